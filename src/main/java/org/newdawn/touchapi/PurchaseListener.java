package org.newdawn.touchapi;

/**
 * A listener notified of purchases
 * 
 */
public interface PurchaseListener {
}
