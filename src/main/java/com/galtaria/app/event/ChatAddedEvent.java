/*
 * Event wrapping one Chat, set once by the constructor.
 */
package com.galtaria.app.event;

import com.galtaria.app.data.model.database.Chat;

public class ChatAddedEvent {

    public Chat chat;

    public ChatAddedEvent(Chat chat) {
        this.chat = chat;
    }

}
