/*
 * Lists the replies of one post through AutoLoadListView's loading hooks: a local database query
 * first, then network loads with paging. The local query, the first online load and load-more all
 * key on the stored post id, so setPostId should be called before loading starts. While attached
 * to a window, the view listens on the event bus and swaps changed replies into its adapter.
 */
package com.galtaria.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.Reply;
import com.galtaria.app.event.ReplyChangedEvent;
import com.galtaria.app.ui.page.UserActivity;
import com.galtaria.app.util.AppImageUtils;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

@AutoLoadListView.AutoLoadMore
public class ReplyListView extends AutoLoadListView<Reply> {

	@Inject
	Picasso picasso;

	@Inject
	Data data;

	@Inject
	Dao dao;

	@Inject
	Bus bus;

	@Inject
	Gson gson;

	/**
	 * Otto calls this only while the view is registered, and the attach and detach hooks set that
	 * window. The adapter may still be null, so both checks guard the replace.
	 */
	@Subscribe
	public void onReplyChanged(ReplyChangedEvent event) {
		if (event.reply != null && adapter != null) {
			adapter.replace(event.reply);
		}
	}

	public ReplyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected BindableListAdapter<Reply> createAdapter() {
		return new BindableListAdapter<Reply>() {

			@Override
			public View newView(LayoutInflater inflater, int position, ViewGroup container) {
				return inflater.inflate(R.layout.reply_view, container, false);
			}

			@Override
			public void bindView(final Reply reply, int position, View view) {
				ImageView avatarIv = ButterKnife.findById(view, R.id.avatarIv);
				TextView titleTv = ButterKnife.findById(view, R.id.titleTv);
				TextView contentTv = ButterKnife.findById(view, R.id.contentTv);
				LikeButton likeBt = ButterKnife.findById(view, R.id.likeBt);

				// Rows are recycled, so every widget is rebound from the current reply and nothing
				// is left over from an earlier one.
				AppImageUtils.showAvatar(getContext(), avatarIv, picasso, reply);
				titleTv.setText(reply.user != null ? reply.user.name : null);
				contentTv.setText(reply.content);
				likeBt.setLiked(reply.liked);
				// The empty-string concatenation makes the argument a String, so setText shows the
				// value as text instead of resolving a numeric argument as a resource id.
				likeBt.setText("" + reply.likedCount);
				// The listener is attached again on every bind so it captures this reply rather
				// than the one first bound to the recycled row.
				view.findViewById(R.id.likeBt).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						data.switchLikeReply(reply);
					}
				});

				if (reply.user != null) {
					avatarIv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), UserActivity.class);
							intent.putExtra("user_id", reply.user.userId);
							getContext().startActivity(intent);
						}
					});
				} else {
					// Clearing the listener when there is no user stops a recycled row from
					// opening a previous reply's profile.
					avatarIv.setOnClickListener(null);
				}
			}
		};
	}

	/**
	 * Post whose replies are listed; stays 0 until setPostId is called.
	 */
	private int postId;

	public void setPostId(int postId) {
		this.postId = postId;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is paired with unregistering on detach, so the bus stops holding and
		// calling the view once it leaves the window.
		bus.register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		bus.unregister(this);
	}

	@Override
	protected List<Reply> getLocalData() {
		// Uses the same post id as the online loads, so cached and fetched replies belong to the
		// same post.
		return dao.queryReplies(postId);
	}

	@Override
	protected Subscription loadOnline(YObserver<List<Reply>> observer) {
		return data.loadOnlineReplies(postId, observer);
	}

	@Override
	protected Subscription loadMoreOnline(YObserver<List<Reply>> observer) {
		// The last reply shown, serialized via Gson, is the cursor for the next page. This needs
		// at least one item: with 20 rows it reads item 19.
		return data.loadMoreReplies(postId, adapter.getItem(adapter.getCount() - 1).getCreateStr(gson), observer);
	}
}
