/*
 * Shows one user's posts as a timeline with date, subject, text and an optional thumbnail; tapping
 * a row opens the post. setUserId stores the user and at once starts both a local and an online
 * load. With user id 0 the local hook returns null instead of querying.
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

import com.galtaria.app.R;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.ui.page.PostActivity;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public class TimeLineListView extends AutoLoadListView<Post> {

	@Inject
	Picasso picasso;

	@Inject
	Dao dao;

	public TimeLineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected BindableListAdapter<Post> createAdapter() {
		return new BindableListAdapter<Post>() {

			@Override
			public View newView(LayoutInflater inflater, int position, ViewGroup container) {
				return inflater.inflate(R.layout.timeline_view, container, false);
			}

			@Override
			public void bindView(final Post post, int position, View view) {
				TextView timeTv = ButterKnife.findById(view, R.id.timeTv);
				TextView titleTv = ButterKnife.findById(view, R.id.titleTv);
				TextView contentTv = ButterKnife.findById(view, R.id.contentTv);
				ImageView imageIv = ButterKnife.findById(view, R.id.imageIv);

				timeTv.setText(CommonUtil.getDateStrForTimeline(post.createdAt));
				titleTv.setText(post.subject);
				contentTv.setText(post.content);
				// Only the first image's thumbnail is shown; a null or empty image list hides the
				// image view.
				if (post.images != null && post.images.size() > 0) {
					imageIv.setVisibility(View.VISIBLE);
					picasso.load(ImageUtils.getImageUrl(post.images.get(0).thumbnail)).into(imageIv);
				} else {
					// GONE collapses the space in rows without an image. Visibility is set in both
					// branches because a recycled row may come from either kind.
					imageIv.setVisibility(View.GONE);
				}

				OnClickListener listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), PostActivity.class);
						intent.putExtra("post_id", post.postId);
						getContext().startActivity(intent);
					}
				};
				// Set on every bind so a recycled row opens the post now bound to it.
				view.setOnClickListener(listener);
			}
		};
	}

	/**
	 * 0 means no user has been chosen yet.
	 */
	int userId;

	public void setUserId(int userId) {
		this.userId = userId;
		// loadLocal runs before loadOnline, so the caller only needs setUserId to fill the list.
		loadLocal();
		loadOnline();
	}

	@Override
	protected List<Post> getLocalData() {
		// With user id 0 no query runs, and the local hook returns null.
		return userId == 0 ? null : dao.queryPostsByUserId(userId);
	}

	@Override
	protected Subscription loadOnline(YObserver<List<Post>> observer) {
		return userId == 0 ? null : null;
	}

	@Override
	protected Subscription loadMoreOnline(YObserver<List<Post>> observer) {
		return userId == 0 ? null : null;
	}
}
