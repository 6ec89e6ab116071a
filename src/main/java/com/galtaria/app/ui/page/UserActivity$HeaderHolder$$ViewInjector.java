/*
 * Fills HeaderHolder's six view fields with views looked up by id in source, and routes clicks on
 * chatBt to the holder's chat method. reset nulls the same six fields. Each lookup goes through
 * findRequiredView, so a header layout lacking any of these ids fails during inject, and the
 * quoted string names the field in that failure.
 */
package com.galtaria.app.ui.page;

import android.view.View;

import butterknife.ButterKnife;

import com.galtaria.app.R;

public class UserActivity$HeaderHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galtaria.app.ui.page.UserActivity.HeaderHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'");
    target.avatarIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.userBackgroundIv, "field 'userBackgroundIv'");
    target.userBackgroundIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.addressTv, "field 'addressTv'");
    target.addressTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.signatureTv, "field 'signatureTv'");
    target.signatureTv = (android.widget.TextView) view;
    // The description names both the field and the click method, because this one view feeds two
    // bindings.
    view = finder.findRequiredView(source, R.id.chatBt, "field 'chatBt' and method 'chat'");
    target.chatBt = (android.widget.Button) view;
    // The listener captures target, so a click calls chat on the same holder whose fields were
    // just set. reset nulls the fields but leaves this listener on the view.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.chat();
        }
      });
  }

  public static void reset(com.galtaria.app.ui.page.UserActivity.HeaderHolder target) {
    target.avatarIv = null;
    target.userBackgroundIv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.signatureTv = null;
    target.chatBt = null;
  }
}
