/*
 * Shows the avatar of a Post's or Reply's author through ImageUtils.showAvatar; when the author is
 * null, the ImageView is left as it was.
 */
package com.galtaria.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.data.model.database.Reply;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;

/**
 * App specific avatar helpers built on {@link ImageUtils}.
 */

public class AppImageUtils {
	public static void showAvatar(Context context, ImageView avatarIv, Picasso picasso, Post post) {
		// post itself must be non-null; only its user field is checked.
		if (post.user != null) {
			ImageUtils.showAvatar(context, avatarIv, picasso, post.user);
		}
	}

	public static void showAvatar(Context context, ImageView avatarIv, Picasso picasso, Reply reply) {
		if (reply.user != null) {
			ImageUtils.showAvatar(context, avatarIv, picasso, reply.user);
		}
	}
}
