package org.newdawn.touchapi;

/**
 * A listener notified of the result of a prompt
 * 
 */
public interface PromptListener {
}
