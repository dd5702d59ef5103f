package org.newdawn.touchapi.xml;

/**
 * The platform's utility for handling XML
 * 
 */
public interface XMLUtil {
}
