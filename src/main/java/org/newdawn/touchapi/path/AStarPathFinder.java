package org.newdawn.touchapi.path;

import java.util.ArrayList;

/**
 * A path finder implementation that uses the AStar heuristic based algorithm
 * to determine a path. 
 * 
 */
public class AStarPathFinder implements PathFinder {
	/** The pool of node objects available for reuse */
	private ArrayList<Node> objectPool = new ArrayList<Node>();
	/** The nodes still to be searched, ordered by heuristic */
	private ArrayList<Node> openList = new ArrayList<Node>();
	/** The map being searched */
	private PathFinderMap map;
	/** The maximum depth of search we're willing to accept before giving up */
	private int maxSearchDistance;
	/** Marks locations placed on the open list during the current search */
	private int[] open;
	/** Marks locations closed during the current search */
	private int[] closed;
	/** The identifier of the current search, used to mark open and closed locations */
	private int pathFindCounter = 1;
	/** The width of the map */
	private int width;
	/** The height of the map */
	private int height;
	/** The mover we're searching for a path for */
	private PathMover mover;
	/** True if the final path location should ignore any occupation */
	private boolean ignoreFinalOccupation;
	/** The observer watching the pathfinding */
	private PathFindingObserver ob;
	/** The target of the path finding search */
	private int tx;
	/** The target of the path finding search */
	private int ty;
	
	/**
	 * Create a path finder 
	 * 
	 * @param map The map that will be searched
	 */
	public AStarPathFinder(PathFinderMap map) {
		this.width = map.getWidth();
		this.height = map.getHeight();
		this.map = map;
		
		// open and closed are indexed as width*y+x and are never wiped; a cell counts as open or
		// closed only while it holds the current pathFindCounter, so raising the counter resets
		// both arrays at once.
		open = new int[width * height];
		closed = new int[width * height];
	}

	/**
	 * @see PathFinder#clear()
	 */
	public void clear() {
		// Nodes still on the open list go back to the pool for reuse; raising the counter then
		// invalidates every mark from the previous search.
		objectPool.addAll(openList);
		openList.clear();
		pathFindCounter++;
	}
	
	/**
	 * Generate a path by walking backwards from the target node
	 * 
	 * @param aCurrentNode
	 */
	private Path generatePath(Node aCurrentNode) {
		// Built by following parent links from the reached node, so the first entry is the reached
		// location and the last is the mover's start.
		Path theReversePath = new Path();
		
		Node thePreviousNode = aCurrentNode;
		while(thePreviousNode != null) {
			theReversePath.add(thePreviousNode.x, thePreviousNode.y);
			thePreviousNode = thePreviousNode.parent;
		}
			
		return theReversePath;
	}
	
	/**
	 * Query the state of a location
	 * 
	 * @param aX The X position of the location to query
	 * @param aY The Y position of the location to query
	 * @return True if the location is blocked
	 */
	private boolean blocked(int aX, int aY) {
		boolean theAllowAnyOccupation = false;
		// if the target is where we want to move ignore occupation. this allows
		// units to move into spots occupied by units that are moving if required
		if ((ignoreFinalOccupation) && (atTarget(aX, aY))) {
			theAllowAnyOccupation = true;
		}
			
		// An undiscovered location counts as blocked whatever the occupation rules say.
		if (!map.discovered(aX, aY)) {
			return true;
		}
		
		return map.blocked(mover, null, aX, aY, theAllowAnyOccupation);
	}
	
	/**
	 * True if the target falls anywhere in the mover's getWidth by getHeight footprint with its
	 * lowest corner at aX, aY; e.g. a 2 by 2 mover at (4,4) covers a target at (5,5).
	 */
	private boolean atTarget(int aX, int aY) {
		for (int x=0;x<mover.getWidth();x++) {
			for (int y=0;y<mover.getHeight();y++) {
				if ((aX+x == tx) && (aY+y == ty)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * @see PathFinder#findPath(PathMover, int, int, int, boolean, boolean)
	 */
	public Path findPath(PathMover aMover, int aTX, int aTY,
							 int aMaxSearchDistance, boolean aIgnoreFinalOccupation, boolean aRunAway) {

		this.maxSearchDistance = aMaxSearchDistance;
		this.ignoreFinalOccupation = aIgnoreFinalOccupation;
		this.mover = aMover;
		this.tx = aTX;
		this.ty = aTY;
		
		if (ob != null) {
			ob.startFind();
		}
		
		// easy first check, if the destination is blocked, we can't get there
		if (blocked(aTX, aTY)) {
			return null;
		}
		
		clear();
		addLocation(null, aMover.getX(), aMover.getY());
		
		while (openList.size() > 0) {
			// The open list is kept sorted by heuristic, so index 0 is the node nearest the
			// target; distance already travelled plays no part in the ordering.
			Node theCurrentNode = openList.remove(0);
			
			// if we've reached our destination stop
			if (atTarget(theCurrentNode.x, theCurrentNode.y)) {
				return generatePath(theCurrentNode); 
			}
			
			// Only the four orthogonal neighbours are expanded; there are no diagonal steps.
			addLocation(theCurrentNode, theCurrentNode.x+1, theCurrentNode.y);
			addLocation(theCurrentNode, theCurrentNode.x-1, theCurrentNode.y);
			addLocation(theCurrentNode, theCurrentNode.x, theCurrentNode.y+1);
			addLocation(theCurrentNode, theCurrentNode.x, theCurrentNode.y-1);
		}

		// failed to find a path
		return null;
	}

	/**
	 * Add a location to the open list, if it still makes sense
	 * 
	 * @param aCurrentNode The node we're coming from
	 * @param aX The x coordinate of the node being added
	 * @param aY The y coordinate of the node being added
	 */
	private void addLocation(Node aCurrentNode, int aX, int aY) {
		if (!map.validLocation(aX, aY)) {
			return;
		}
		
		if (ob != null) {
			ob.visited(aX, aY);
		}
		
		// A cell already opened or closed in this search is skipped, so each cell gets at most one
		// node per search.
		if ((open[(width*aY)+aX] != pathFindCounter) && (closed[(width*aY)+aX] != pathFindCounter)) {
			if (!map.discovered(aX, aY)) {
				closed[(width*aY)+aX] = pathFindCounter;			
				return;
			} else if (blocked(aX, aY)) {
				closed[(width*aY)+aX] = pathFindCounter;			
				return;
			}
		} else {
			return;
		}
		
		// The start node has no parent and is always queued; a child is refused only when its
		// parent is deeper than maxSearchDistance, so queued nodes reach at most depth
		// maxSearchDistance + 1.
		if ((aCurrentNode != null) && (aCurrentNode.depth > maxSearchDistance)) {
			closed[(width*aY)+aX] = pathFindCounter;			
			return;
		}
		
		open[(width*aY)+aX] = pathFindCounter;
		Node theNewNode = createNode(aX, aY, aCurrentNode, getHeuristic(aX,aY));
		
		
		// Inserts before the first node with a strictly larger heuristic, so nodes with equal
		// values keep their arrival order.
		for (int i=0;i<openList.size();i++) {
			Node theTest = openList.get(i);
			if (theTest.h > theNewNode.h) {
				openList.add(i, theNewNode);
				return;
			}
		}
		
		openList.add(theNewNode);
	}

	/**
	 * Retrieve the cost heuristic for arriving at the given 
	 * location
	 * 
	 * @param aX The X coordinate of the new location
	 * @param aY The Y coordinate of the new location
	 * @return The cost associated with the given location
	 */
	private float getHeuristic(int aX, int aY) {
		// Squared straight-line distance, with no square root since only the ordering matters;
		// e.g. target (5,5) seen from (2,1) gives 9 + 16 = 25.
		float theX = Math.abs(tx - aX);
		float theY = Math.abs(ty - aY);
		
		return (theX*theX) + (theY*theY);
	}

	/**
	 * @see PathFinder#setObserver(PathFindingObserver)
	 */
	public void setObserver(PathFindingObserver aOb) {
		ob = aOb;
	}
	
	/**
	 * Create a new search node
	 * 
	 * @param aX 
	 * @param aY 
	 * @param aParent
	 * @return The new node
	 */
	private Node createNode(int aX, int aY, Node aParent, float aHeuristic) {
		// The pool grows on demand; every field of the reused node is overwritten below.
		if (objectPool.size() == 0) {
			objectPool.add(new Node());
		}
		
		
		Node theNode = objectPool.remove(0);
		theNode.x = aX;
		theNode.y = aY;
		theNode.parent = aParent;
		theNode.h = aHeuristic;
		if (aParent != null) { 
			theNode.depth = aParent.depth+1;
		} else {
			theNode.depth = 0;
		}
		
		return theNode;
	}

	/**
	 * A single node in the search graph
	 */
	private class Node {
		/** The x coordinate the node represents */
		private int x;
		/** The y coordinate the node represents */
		private int y;
		/** The parent of this node, how we reached it in the search */
		private Node parent;
		/** The heuristic cost of this node */
		private float h;
		/** The depth we are through the search */
		private int depth;
	}
}
