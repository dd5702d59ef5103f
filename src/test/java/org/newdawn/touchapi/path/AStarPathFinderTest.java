/*
 * Runs AStarPathFinder over a small grid given as rows of text. The anonymous PathFinderMap reads
 * each cell: a wall is always blocked, an occupied cell only when occupation isn't allowed, and an
 * undiscovered cell is reported as not discovered. Movers come from Fakes.recorder with their
 * position and size as answers, and steps turns a found path into text while checking each step.
 * Paths come out target first and start last.
 */
package org.newdawn.touchapi.path;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.newdawn.touchapi.Fakes;

public class AStarPathFinderTest {
	/** '#' is a wall, '?' undiscovered, 'o' occupied by another unit */
	private String[] rows = {
			"..#..",
			"..#.o",
			"....?",
	};
	/**
	 * The map reads the rows field at each call, so a test that replaces rows changes the map
	 * before a new finder is built.
	 */
	private PathFinderMap map = new PathFinderMap() {
		public int getWidth() {
			return 5;
		}

		public int getHeight() {
			return rows.length;
		}

		public boolean validLocation(int x, int y) {
			return x >= 0 && y >= 0 && x < 5 && y < rows.length;
		}

		public boolean discovered(int x, int y) {
			return at(x, y) != '?';
		}

		// Walls block every mover; the movers passed in are not looked at.
		public boolean blocked(PathMover mover, PathMover other, int x, int y, boolean allowAnyOccupation) {
			return at(x, y) == '#' || (at(x, y) == 'o' && !allowAnyOccupation);
		}
	};
	private AStarPathFinder finder = new AStarPathFinder(map);

	private char at(int x, int y) {
		return rows[y].charAt(x);
	}

	private PathMover mover(int x, int y, int size) {
		// The answers give the position and size, which must be present because a null int return
		// would throw.
		return Fakes.recorder(PathMover.class, new ArrayList<String>(), new HashMap<String, Object>() {
			{
				put("getX", x);
				put("getY", y);
				put("getWidth", size);
				put("getHeight", size);
			}
		});
	}

	/** The path as "x,y x,y ...", checked to be unbroken steps on open ground. */
	private String steps(Path path) {
		String s = "";
		for (int i = 0; i < path.getLength(); i++) {
			assertNotEquals('#', at(path.getX(i), path.getY(i)));
			if (i > 0) {
				// Neighbouring steps differ by exactly 1 in x plus y, so no diagonal or gap.
				assertEquals(1, Math.abs(path.getX(i) - path.getX(i - 1)) + Math.abs(path.getY(i) - path.getY(i - 1)));
			}
			s += (i > 0 ? " " : "") + path.getX(i) + "," + path.getY(i);
		}
		return s;
	}

	@Test
	public void findsAPathAroundAWallFromTargetBackToStart() {
		// The wall in column 2 is open only in row 2, so the path must pass 2,2.
		String path = steps(finder.findPath(mover(0, 0, 1), 3, 0, 20, false, false));
		assertTrue(path, path.startsWith("3,0 ") && path.endsWith(" 0,0"));
		assertTrue(path, path.contains("2,2"));
	}

	@Test
	public void noPathToABlockedOrUndiscoveredTargetOrBeyondTheSearchDistance() {
		// 2,0 is a wall.
		assertNull(finder.findPath(mover(0, 0, 1), 2, 0, 20, false, false));
		// 4,2 is undiscovered.
		assertNull(finder.findPath(mover(0, 0, 1), 4, 2, 20, false, false));
		// The shortest way to 3,0 takes 7 steps, down 2, right 3 and up 2, beyond a limit of 3.
		assertNull(finder.findPath(mover(0, 0, 1), 3, 0, 3, false, false));
		// an occupied target is reached only when final occupation is ignored
		assertNull(finder.findPath(mover(0, 0, 1), 4, 1, 20, false, false));
		assertTrue(steps(finder.findPath(mover(0, 0, 1), 4, 1, 20, true, false)).startsWith("4,1 "));
	}

	@Test
	public void aWideMoverStopsWhereItsFootprintCoversTheTarget() {
		rows = new String[] {"....", "....", "...."};
		// The 2 by 2 mover at 2,1 covers 2 to 3 across and 1 to 2 down, which holds 3,2, so it
		// stops there.
		assertEquals("2,1 1,1 0,1", steps(new AStarPathFinder(map).findPath(mover(0, 1, 2), 3, 2, 20, false, false)));
	}

	@Test
	public void theObserverIsToldOfTheSearch() {
		List<String> calls = new ArrayList<String>();
		finder.setObserver(Fakes.recorder(PathFindingObserver.class, calls, new HashMap<String, Object>()));
		finder.findPath(mover(0, 0, 1), 1, 0, 20, false, false);
		assertEquals("startFind", calls.get(0));
		// Visited cells are recorded as x and y, as the recorder writes arguments.
		assertTrue(calls.contains("visited 0 0") && calls.contains("visited 1 0"));
	}

	@Test
	public void aSecondSearchIsNotConfusedByTheFirst() {
		finder.findPath(mover(0, 0, 1), 3, 0, 20, false, false);
		// Run after a longer search on the same finder, the path straight down from 1,0 to 1,2
		// must still come out.
		assertEquals("1,2 1,1 1,0", steps(finder.findPath(mover(1, 0, 1), 1, 2, 20, false, false)));
		assertTrue(steps(finder.findPath(mover(0, 0, 1), 3, 0, 20, false, false)).endsWith(" 0,0"));
	}
}
