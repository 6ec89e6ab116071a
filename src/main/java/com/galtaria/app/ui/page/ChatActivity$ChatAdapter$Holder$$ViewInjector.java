package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class ChatActivity$ChatAdapter$Holder$$ViewInjector<T extends ChatActivity.ChatAdapter.Holder> implements ButterKnife.Injector<T> {
  /**
   * All five ids are required. If list_item_chat lacks any of them, inject throws before the row
   * is bound.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chatTimeTv, "field 'chatTimeTv'");
    target.chatTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.outAvatarIv, "field 'outAvatarIv'");
    target.outAvatarIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.outBodyTv, "field 'outBodyTv'");
    target.outBodyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.inAvatarIv, "field 'inAvatarIv'");
    target.inAvatarIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.inBodyTv, "field 'inBodyTv'");
    target.inBodyTv = (TextView) view;
  }

  /**
   * This drops the holder's references only. The views themselves are left unchanged.
   */
  public void reset(T target) {
    target.chatTimeTv = null;
    target.outAvatarIv = null;
    target.outBodyTv = null;
    target.inAvatarIv = null;
    target.inBodyTv = null;
  }
}
