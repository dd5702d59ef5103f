package org.newdawn.touchapi.http;

/**
 * The platform's utility for posting HTTP requests
 * 
 */
public interface HttpPoster {
}
