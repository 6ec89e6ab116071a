/*
 * Lists shops of the injected Account's community, loaded only from the network. Each fetched page
 * is passed to dao.saveShops through a Preprocessor. The first page is requested with a null
 * offset and later pages with the number of rows already shown, so paging relies on the adapter
 * holding every shop fetched so far. Tapping a row opens that shop's detail page.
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
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.ui.page.ShopActivity;
import com.galtaria.common.data.model.Shop;
import com.galtaria.common.data.rx.Preprocessor;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

@AutoLoadListView.AutoLoadMore
public class ShopListView extends AutoLoadListView<Shop> {

	@Inject
	Api api;

	@Inject
	Dao dao;

	@Inject
	Account account;

	@Inject
	Picasso picasso;

	public ShopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected BindableListAdapter<Shop> createAdapter() {
		return new BindableListAdapter<Shop>() {

			@Override
			public View newView(LayoutInflater inflater, int position, ViewGroup container) {
				return inflater.inflate(R.layout.shop_list_item, container, false);
			}

			@Override
			public void bindView(final Shop shop, int position, View view) {
				ImageView avatarIv = ButterKnife.findById(view, R.id.avatarIv);
				TextView titleTv = ButterKnife.findById(view, R.id.titleTv);
				TextView subtitleTv = ButterKnife.findById(view, R.id.subtitleTv);
				TextView secondarySubtitleTv = ButterKnife.findById(view, R.id.secondarySubtitleTv);

				// Every field is rebound on each call, since rows are recycled between shops.
				ImageUtils.showAvatar(getContext(), avatarIv, picasso, shop.avatar);
				titleTv.setText(shop.name);
				// The distance follows the business hours with a metre unit (米) appended.
				subtitleTv.setText(shop.getBusinessHours() + " " + shop.distance + "米");
				secondarySubtitleTv.setText(shop.getFeeAndPrices());

				// The whole row is the tap target, and the listener is set again on each bind so a
				// recycled row opens its current shop.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), ShopActivity.class);
						intent.putExtra("param_shop_id", shop.shopId);
						getContext().startActivity(intent);
					}
				});
			}
		};
	}

	@Override
	protected List<Shop> getLocalData() {
		// No cached copy is read, so the list starts empty until the first online page arrives,
		// even though each load saves shops to the database.
		return null;
	}

	@Override
	protected Subscription loadOnline(YObserver<List<Shop>> observer) {
		// A null offset requests the first page, and the Preprocessor passes the received shops to
		// the dao.
		return CommonUtil.subscribe(api.getShops(account.communityId, null), new Preprocessor<List<Shop>>() {

			@Override
			public void preprocess(List<Shop> data) {
				dao.saveShops(data);
			}
		}, observer);
	}

	@Override
	protected Subscription loadMoreOnline(YObserver<List<Shop>> observer) {
		// The offset is the current row count, so with 20 shops shown the next request starts at
		// 20.
		return CommonUtil.subscribe(api.getShops(account.communityId, getCount()), new Preprocessor<List<Shop>>() {

			@Override
			public void preprocess(List<Shop> data) {
				dao.saveShops(data);
			}
		}, observer);
	}
}
