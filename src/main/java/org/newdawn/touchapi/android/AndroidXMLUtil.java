package org.newdawn.touchapi.android;

import org.newdawn.touchapi.xml.XMLUtil;

/**
 * The XML utility on Android
 * 
 */
public class AndroidXMLUtil implements XMLUtil {
}
