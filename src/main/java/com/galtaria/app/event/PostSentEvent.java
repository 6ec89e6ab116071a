/*
 * Event wrapping one Post, assigned by the constructor.
 */
package com.galtaria.app.event;

import com.galtaria.app.data.model.database.Post;

public class PostSentEvent {

    public Post post;

    public PostSentEvent(Post post) {
        this.post = post;
    }
}
