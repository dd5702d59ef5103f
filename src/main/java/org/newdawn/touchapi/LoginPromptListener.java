package org.newdawn.touchapi;

/**
 * A listener notified of the result of a login prompt
 * 
 */
public interface LoginPromptListener {
	/**
	 * Notification that the user asked to log in
	 * 
	 * @param user The user name entered
	 * @param pass The password entered
	 */
	public void loginRequested(String user, String pass);
	
	/**
	 * Notification that the user cancelled the login
	 */
	public void loginCancelled();
}
