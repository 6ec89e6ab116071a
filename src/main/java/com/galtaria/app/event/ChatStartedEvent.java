/*
 * Event carrying one user id, set by the constructor.
 */
package com.galtaria.app.event;

public class ChatStartedEvent {
    public int userId;

    public ChatStartedEvent(int userId) {
        this.userId = userId;
    }
}
