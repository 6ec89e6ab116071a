/*
 * Shows one stored post, chosen by the int extra post_id, above its reply list, and lets the user
 * like it or send a reply. onCreate loads the post from the database and, only when one is found,
 * adds the post view as the list header and wires the send box to data.sendReply. refreshPostView
 * fills that header from the post field, and onPostChanged reruns it when the bus reports a new
 * version of the same post. A sent reply comes back to replyObserver, which puts it at the top of
 * the list.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.collect.Lists;
import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.data.model.database.Reply;
import com.galtaria.app.event.PostChangedEvent;
import com.galtaria.app.ui.view.LikeButton;
import com.galtaria.app.ui.view.ReplyListView;
import com.galtaria.app.ui.view.SendContentView;
import com.galtaria.app.util.AppImageUtils;
import com.galtaria.common.data.model.Image;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.AutoSizedGridView;
import com.galtaria.common.ui.misc.AutoSizedImage;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class PostActivity extends BaseActivity {
  /**
   * Intent extra key for the post id; onCreate reads it with -1 as the default when the extra is
   * absent.
   */
  public static final String PARAM_POST_ID = "post_id";

  @Inject Data data;
  @Inject Account account;
  @Inject Dao dao;
  @Inject Bus bus;
  @Inject Picasso picasso;

  @InjectView(android.R.id.list) ReplyListView replyListView;
  @InjectView(R.id.sendView) SendContentView sendView;

  Post post;
  View postView;

  @Subscribe
  public void onPostChanged(PostChangedEvent event) {
    // Null events, events without a post and events about another post are ignored, as they are
    // while this page has no post.
    if (event != null && event.post != null && post != null && event.post.postId == post.postId) {
      // Keeping the new object matters because the click listeners and the images adapter read the
      // post when they run.
      this.post = event.post;
      refreshPostView();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_post);
    // The bus field stays null until App injection, so register has to come after it.
    App.get(this).inject(this);
    ButterKnife.inject(this);
    bus.register(this);
    sendView.setHint(R.string.input_reply_content);
    sendView.setButtonText(R.string.send);

    int postId = getIntent().getIntExtra(PARAM_POST_ID, -1);
    post = dao.queryPost(postId);
    // Without a matching post, the reply list gets no post id or header and the send view no
    // listener.
    if (post != null) {
      replyListView.setPostId(postId);
      // postView must be set before refreshPostView, which builds its ViewHolder from it.
      postView = getLayoutInflater().inflate(R.layout.post_view, null);
      refreshPostView();
      replyListView.addHeaderView(postView);

      sendView.setOnSendListener(new SendContentView.OnSendListener() {
        @Override
        public void onSend(String content) {
          hideSoftKeyboard();
          getProgressDialog().setMessage(getString(R.string.sending));
          getProgressDialog().show();
          // The post id is read from the post field at send time; replyObserver is already set by
          // its field initializer before onCreate runs.
          data.sendReply(post.postId, content, replyObserver);
        }
      });
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    bus.unregister(this);
  }

  void refreshPostView() {
    // A fresh holder is bound on each call, but the views are reused, so state such as the grid
    // adapter carries over between refreshes.
    ViewHolder holder = new ViewHolder(postView);
    AppImageUtils.showAvatar(this, holder.avatarIv, picasso, post);

    holder.titleTv.setText(post.subject);
    holder.contentTv.setText(post.content);
    if (post.user != null) {
      holder.subtitleTv.setText(post.user.name);
    }

    holder.likeBt.setLiked(post.liked);
    // Concatenating with an empty string passes text, since TextView.setText given an int would
    // look it up as a string resource id.
    holder.likeBt.setText("" + post.likedCount);
    holder.replyCountTv.setText("" + post.replyCount);

    ImagesAdapter imagesAdapter;
    if (holder.imagesGv.getAdapter() == null) {
      imagesAdapter = new ImagesAdapter();
      holder.imagesGv.setAdapter(imagesAdapter);
    } else {
      imagesAdapter = (ImagesAdapter) holder.imagesGv.getAdapter();
    }
    imagesAdapter.post = post;
    // One image gets a single column and any other count gets three; with null images the column
    // count is left as it was.
    if (post.images != null) {
      if (post.images.size() == 1) {
        holder.imagesGv.setNumColumns(1);
      } else {
        holder.imagesGv.setNumColumns(3);
      }
    }
    imagesAdapter.replace(post.images);

    if (post.user != null) {
      holder.avatarIv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(PostActivity.this, UserActivity.class);
          intent.putExtra("user_id", post.user.userId);
          startActivity(intent);
        }
      });
    }

    // switchLikePost receives the post held at click time, not at bind time, because the listener
    // reads the field.
    holder.likeBt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        data.switchLikePost(post);
      }
    });
  }

  static class ViewHolder {
    @InjectView(R.id.avatarIv) ImageView avatarIv;
    @InjectView(R.id.titleTv) TextView titleTv;
    @InjectView(R.id.subtitleTv) TextView subtitleTv;
    @InjectView(R.id.contentTv) TextView contentTv;
    @InjectView(R.id.imagesGv) AutoSizedGridView imagesGv;
    @InjectView(R.id.likeBt) LikeButton likeBt;
    @InjectView(R.id.replyIv) ImageView replyIv;
    @InjectView(R.id.replyCountTv) TextView replyCountTv;

    ViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }

  class ImagesAdapter extends BindableListAdapter<Image> {
    Post post;

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
      return new AutoSizedImage(PostActivity.this, null);
    }

    @Override
    public void bindView(Image item, final int position, View view) {
      AutoSizedImage autoSizedImage = (AutoSizedImage) view;
      autoSizedImage.setSquare(getCount() != 1);
      autoSizedImage.bindTo(item, picasso);
      autoSizedImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(PostActivity.this, ImageActivity.class);
          // The image page receives the post id under the key topic and the tapped position under
          // index.
          intent.putExtra("topic", post.postId);
          intent.putExtra("index", position);
          startActivity(intent);
        }
      });
    }
  }

  YObserver<Reply> replyObserver = new YObserver<Reply>(this) {
    @Override
    public void onSuccess(Reply reply) {
      // The injected account becomes the reply's user so the new row can show its author.
      reply.user = account;
      replyListView.addAll(0, Lists.newArrayList(reply));
      // Position 0 is the post header, so 1 is the reply just inserted at the top.
      replyListView.smoothScrollToPosition(1);
    }

    @Override
    public void onEnd() {
      // Closes the progress dialog that onSend opened.
      dismissProgress();
    }
  };
}
