package org.newdawn.touchapi.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A single elment in an XMLFile. Each element is model as a tree of
 * components.
 * 
 */
public class XMLElement {
	/** The attributes of this XMLElement mapping name to value */
	private HashMap<String, String> attributes = new HashMap<String, String>();
	/** The children of this XMLElement */
	private ArrayList<XMLElement> children = new ArrayList<XMLElement>();
	/** The ordered list of attributes */
	private ArrayList<String> attributeNames = new ArrayList<String>();
	
	/** The parent of this element */
	private XMLElement parent;
	/** The name of this element */
	private String name;
	
	/**
	 * Default constructor, creates a named XMLElement
	 * 
	 * @param aParent The parent of the new elements
	 * @param aName The name of this element
	 */
	public XMLElement(XMLElement aParent, String aName) {
		// Only records the parent; this element is not added to aParent's children, which takes a
		// separate addChild call.
		parent = aParent;
		name = aName;
	}
	
	/**
	 * Get the name of this element
	 * 
	 * @return The name of this element
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Get the parent element (or null if this is the top element)  
	 * 
	 * @return The parent element
	 */
	public XMLElement getParent() {
		return parent;
	}
	
	/**
	 * Get a list of all the attributes in this XMLElement
	 * 
	 * @return The attributes of this XMLElement
	 */
	public ArrayList<String> getAttributes() {
		// Returns the live list, so changes made by the caller alter this element.
		return attributeNames;
	}
	
	/**
	 * Add an attribute to this XMLElement
	 * 
	 * @param aName The name of the attribute to be added
	 * @param aValue The value of the attribute to be added
	 */
	public void addAttribute(String aName, String aValue) {
		// The name is appended even if already present, so getAttributes can list a name twice
		// while the map keeps only the last value.
		attributeNames.add(aName);
		attributes.put(aName,aValue);
	}
	
	/**
	 * Get the named attribute as an int
	 * 
	 * @param aName The name of the attribute to retrieve
	 * @return The attribute as an int
	 */
	public int getIntAttribute(String aName) {
		String theValue = getAttribute(aName);
		// A missing attribute gives 0; a present value that is not a number throws
		// NumberFormatException.
		return (theValue == null) ? 0 : Integer.parseInt(theValue);
	}

	/**
	 * Get the named attribute as a float
	 * 
	 * @param aName The name of the attribute to retrieve
	 * @return The attribute as a float
	 */
	public float getFloatAttribute(String aName) {
		String theValue = getAttribute(aName);
		return (theValue == null) ? 0 : Float.parseFloat(theValue);
	}

	/**
	 * Get the named attribute as a boolean
	 * 
	 * @param aName The name of the attribute to retrieve
	 * @return The attribute as a boolean
	 */
	public boolean getBoolAttribute(String aName) {
		String theValue = getAttribute(aName);
		// Only "true" in any letter case gives true; any other value, such as "yes" or "1", gives
		// false.
		return (theValue == null) ? false : "true".equals(theValue.toLowerCase());
	}
	
	/**
	 * Get the named attribute
	 * 
	 * @param aName The name of the attribute to retrieve
	 * @return The attribute value
	 */
	public String getAttribute(String aName) {
		return attributes.get(aName);
	}
	
	/**
	 * Get the children of this XMLElement
	 * 
	 * @return The children of this XMLElement
	 */
	public ArrayList<XMLElement> getChildren() {
		return children;
	}
	
	/**
	 * Add an child to this XMLElement
	 * 
	 * @param aChild The child that is to be added to this 
	 * XMLElement. 
	 */
	public void addChild(XMLElement aChild) {
		children.add(aChild);
	}
	
	/**
	 * @see Object#toString()
	 */
	public String toString() {
		String theRet = "";
		
		theRet += "<"+name;
		// Walks the HashMap, so attribute order is unspecified and need not follow attributeNames.
		Iterator<String> keyItr = attributes.keySet().iterator();
		while (keyItr.hasNext()) {
			String theKey = keyItr.next();
			String theValue = attributes.get(theKey);
			
			theRet += " "+theKey+"=\""+theValue+"\"";
		}
		theRet += ">\n";
		
		for (int i=0;i<children.size();i++) {
			// Each child renders itself, and its nested children, through its own toString.
			theRet += children.get(i);
		}
		
		theRet += "</"+name+">\n";
		return theRet;
	}

	/**
	 * Get the named attribute as a boolean
	 * 
	 * @param aName The name of the attribute to retrieve
	 * @param aDefault The value to return if no attribute is provided
	 * @return The attribute as a boolean
	 */
	public boolean getBoolAttribute(String aName, boolean aDefault) {
		String theValue = getAttribute(aName);
		return (theValue == null) ? aDefault : "true".equals(theValue.toLowerCase());
	}

	/**
	 * Get the named attribute as an int
	 * 
	 * @param aName The name of the attribute to retrieve
	 * @param aDefault The value to return if no attribute is provided
	 * @return The attribute as an int
	 */
	public int getIntAttribute(String aName, int aDefault) {
		String theValue = getAttribute(aName);
		return (theValue == null) ? aDefault : Integer.parseInt(theValue);
	}

	/**
	 * Get the children named 
	 * 
	 * @param aName The name of the children to find
	 * @return The array of children named in this node
	 */
	public ArrayList<XMLElement> getChildrenNamed(String aName) {
		ArrayList<XMLElement> theNamed = new ArrayList<XMLElement>();
		ArrayList<XMLElement> theChildren = getChildren();
		
		for (int i=0;i<theChildren.size();i++) {
			XMLElement theElement = theChildren.get(i);
			// Names are compared case-sensitively, and only direct children are searched.
			if (theElement.getName().equals(aName)) {
				theNamed.add(theElement);
			}
		}
		
		return theNamed;
	}

	/**
	 * Set the value of an attribute
	 * 
	 * @param aAttrName The name of the attribute to set
	 * @param aAttrValue The value of the attribute
	 */
	public void setAttribute(String aAttrName, String aAttrValue) {
		attributes.put(aAttrName, aAttrValue);
		// Unlike addAttribute this never duplicates a name; an existing name keeps its original
		// position.
		if (!attributeNames.contains(aAttrName)) {
			attributeNames.add(aAttrName);
		}
	}

	/**
	 * Remove a child element
	 * 
	 * @param aSelected The element to remove
	 */
	public void removeChild(XMLElement aSelected) {
		// Removes the first child equal to aSelected; its parent link is left unchanged.
		children.remove(aSelected);
	}
	
}
