/*
 * Binds ShopActivity's view fields to the views in the layout passed as source, and wires the done
 * button's click to the activity's done method. Each lookup is required, so a layout missing any
 * of these ids makes inject fail rather than leave a field null. reset clears the same fields so
 * the activity stops holding its views.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ShopActivity$$ViewInjector {
  public static void reset(ShopActivity target) {
    target.avatarIv = null;
    target.titleTv = null;
    target.subtitleTv = null;
    target.categoriesLv = null;
    target.productLv = null;
    target.bottomBar = null;
    target.totalPriceTv = null;
    target.doneBt = null;
  }

  public static void inject(final ButterKnife.Finder finder, final ShopActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'");
    target.avatarIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.subtitleTv, "field 'subtitleTv'");
    target.subtitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.categoriesLv, "field 'categoriesLv'");
    target.categoriesLv = (ListView) view;
    // The field productLv is bound to the view whose id is goodsLv.
    view = finder.findRequiredView(source, R.id.goodsLv, "field 'productLv'");
    target.productLv = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
    target.bottomBar = view;
    view = finder.findRequiredView(source, R.id.totalPriceTv, "field 'totalPriceTv'");
    target.totalPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.doneBt, "field 'doneBt' and method 'done'");
    target.doneBt = (Button) view;
    // The listener captures target, so each click on the done button calls done on that activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.done();
        }
      });
  }
}
