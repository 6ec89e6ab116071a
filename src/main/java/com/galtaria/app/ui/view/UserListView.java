/*
 * Shows a list of users that AutoLoadListView fills from Data.loadOnlineUsers. Each row is
 * inflated from common_list_item and bound to a User's avatar, name and signature. Picasso and
 * Data are injected in the constructor, and the adapter and the loader read them later.
 */
package com.galtaria.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.common.data.model.User;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public class UserListView extends AutoLoadListView<User> {
	@Inject
	Picasso picasso;
	@Inject
	Data data;

	public UserListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Injection runs only after the super constructor returns, so picasso and data are set
		// once construction finishes.
		App.get(context).inject(this);
	}

	@Override
	protected BindableListAdapter<User> createAdapter() {
		return new BindableListAdapter<User>() {
			@Override
			public View newView(LayoutInflater inflater, int position, ViewGroup container) {
				return inflater.inflate(R.layout.common_list_item, container, false);
			}

			@Override
			public void bindView(User t, int position, View view) {
				// A new holder is made on every bind, so each call looks up the row's four child
				// views again.
				UserHolder h = new UserHolder(view);

				ImageUtils.showAvatar(UserListView.this.getContext(), h.avatarIv, picasso, t);
				h.titleTv.setText(t.name);
				h.contentTv.setText(t.signature);
			}
		};
	}

	@Override
	protected List<User> getLocalData() {
		return null;
	}

	@Override
	protected Subscription loadOnline(YObserver<List<User>> ob) {
		// The Subscription comes straight from Data, which delivers the user list to the given
		// observer.
		return data.loadOnlineUsers(ob);
	}

	@Override
	protected Subscription loadMoreOnline(YObserver<List<User>> ob) {
		return null;
	}

	class UserHolder {
		@InjectView(R.id.avatarIv)
		ImageView avatarIv;

		@InjectView(R.id.titleTv)
		TextView titleTv;

		@InjectView(R.id.contentTv)
		TextView contentTv;

		@InjectView(R.id.timeTv)
		TextView timeTv;

		UserHolder(View root) {
			ButterKnife.inject(this, root);
		}
	}
}
