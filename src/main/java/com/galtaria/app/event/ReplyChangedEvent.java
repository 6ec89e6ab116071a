/*
 * Event wrapping one Reply, assigned by the constructor.
 */
package com.galtaria.app.event;

import com.galtaria.app.data.model.database.Reply;

public class ReplyChangedEvent {

    public Reply reply;

    public ReplyChangedEvent(Reply reply) {
        this.reply = reply;
    }

}
