/*
 * Renders one yellow page entry as its name plus like and dislike counts. While attached to a
 * window it listens on the injected Otto Bus for YellowPageChangedEvent to keep that display
 * current. Views are bound in onFinishInflate, and the bus is registered on attach and
 * unregistered on detach.
 */
package com.galtaria.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.model.database.YellowPage;
import com.galtaria.app.event.YellowPageChangedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class YellowPageItemView extends RelativeLayout {
	@Inject
	Bus bus;

	@InjectView(R.id.titleTv)
	TextView titleTv;

	@InjectView(R.id.likeTv)
	TextView likeCountTv;

	@InjectView(R.id.dislikeTv)
	TextView dislikeCountTv;

	YellowPage yellowPage;

	@Subscribe
	public void onYellowPageChanged(YellowPageChangedEvent e) {
		YellowPage newYellowPage = e.yellowPage;

		// Only an event for the same yellowPageId as the entry already shown refreshes this view;
		// events before any setYellowPage call, or with a null page, are ignored.
		if (yellowPage != null && newYellowPage != null && yellowPage.yellowPageId == newYellowPage.yellowPageId) {
			setYellowPage(newYellowPage);
		}
	}

	public YellowPageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		App.get(context).inject(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ButterKnife.inject(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Registering after the views are bound means a delivered event never reaches null text
		// views. Each attach is paired with the unregister on detach.
		bus.register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		bus.unregister(this);
	}

	/**
	 * yellowPage must be non-null and the views already bound, since its fields are read directly.
	 * The counts are concatenated into strings so that setText receives text and not an int it
	 * would treat as a resource id.
	 */
	public void setYellowPage(YellowPage yellowPage) {
		this.yellowPage = yellowPage;

		titleTv.setText(yellowPage.name);
		likeCountTv.setText(yellowPage.likedCount + "");
		dislikeCountTv.setText(yellowPage.dislikedCount + "");
	}
}
