package org.newdawn.touchapi;

/**
 * A listener notified of text input
 * 
 */
public interface TextInputListener {
}
