package com.galtaria.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class YellowPageItemView$$ViewInjector<T extends YellowPageItemView> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.likeTv, "field 'likeCountTv'");
    target.likeCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.dislikeTv, "field 'dislikeCountTv'");
    target.dislikeCountTv = (TextView) view;
  }

  public void reset(T target) {
    target.titleTv = null;
    target.likeCountTv = null;
    target.dislikeCountTv = null;
  }
}
