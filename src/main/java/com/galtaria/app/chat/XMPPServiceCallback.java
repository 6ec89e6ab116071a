/*
 * Calls a connection adapter makes to its owner for incoming messages, message errors, roster
 * changes and connection state changes.
 */
package com.galtaria.app.chat;

public interface XMPPServiceCallback {
	void newMessage(String from, String message, boolean silent_notification);
	void messageError(String from, String error, boolean silent_notification);
	void rosterChanged();
	void connectionStateChanged();
}
