/*
 * Event wrapping one Post, assigned by the constructor.
 */
package com.galtaria.app.event;

import com.galtaria.app.data.model.database.Post;

public class PostChangedEvent {

    public Post post;

    public PostChangedEvent(Post post) {
        this.post = post;
    }

}
