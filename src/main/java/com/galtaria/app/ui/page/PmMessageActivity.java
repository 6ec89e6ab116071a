/*
 * Shows the stored private messages in a list and marks them read each time it loads them.
 * onCreate injects views and dependencies, registers on the bus and builds the adapter before the
 * first refreshData, which needs all of these. refreshData replaces the list from the database,
 * then asks the api for the content of pushed messages that arrived without it. It writes each
 * answer to the database and into the shown list. A PmMessageChangedEvent reloads the list only
 * while unread messages exist.
 */
package com.galtaria.app.ui.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.PmMessage;
import com.galtaria.app.event.PmMessageChangedEvent;
import com.galtaria.app.ui.misc.CommonListAdapter;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.CircleTransformation;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PmMessageActivity extends BaseActivity {
  @Inject Picasso picasso;
  @Inject Bus bus;
  @Inject Dao dao;
  @Inject Api api;
  @InjectView(android.R.id.list) ListView listView;

  PmMessageAdapter adapter;
  List<PmMessage> messages;

  @Subscribe
  public void onPmMessageUpdated(PmMessageChangedEvent event) {
    // refreshData posts this same event, and with the activity registered it also arrives here;
    // the unread check decides whether another reload runs.
    int count = dao.getUnreadPmMessageCount();
    if (count > 0) {
      refreshData();
    }
  }
  
  private void refreshData() {
    dao.setPmMessagesRead();
    bus.post(new PmMessageChangedEvent());
    messages = dao.queryPmMessages();
    adapter.replace(messages);
    // Fetch the content of pushed messages that have not been loaded yet
    Observable.from(messages).filter(new Func1<PmMessage, Boolean>() {
      @Override
      public Boolean call(PmMessage pmMessage) {
        // TextUtils.isEmpty is true for null and for an empty string, so a message with
        // pushMessageId 12 and null content is fetched, while one with pushMessageId 0 never is.
        return pmMessage.pushMessageId != 0 && TextUtils.isEmpty(pmMessage.content);
      }
    }).doOnNext(new Action1<PmMessage>() {
      @Override
      public void call(final PmMessage pmMessage) {
        CommonUtil.subscribe(api.getPmMessage(pmMessage.pushMessageId), new YObserver<PmMessage>() {
          @Override
          public void onSuccess(PmMessage data) {
            dao.updatePmMessage(data);
            // indexOf matches with PmMessage.equals; when no loaded message matches, only the
            // database row is updated.
            int index = messages.indexOf(data);
            if (index != -1) {
              PmMessage message = messages.get(index);
              message.title = data.title;
              message.content = data.content;
              adapter.notifyDataSetChanged();
            }
          }

          // A failed fetch leaves both the database and the shown list as they were.
          @Override public void onFail(YResponse.Code code, String msg) {
          }
        });
      }
    }).subscribe();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_list);
    ButterKnife.inject(this);
    App.get(this).inject(this);
    bus.register(this);
    // The adapter must exist before refreshData, which hands the queried messages to it.
    adapter = new PmMessageAdapter(picasso);
    listView.setAdapter(adapter);
    refreshData();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    bus.unregister(this);
  }

  class PmMessageAdapter extends CommonListAdapter<PmMessage> {

    public PmMessageAdapter(Picasso picasso) {
      super(picasso);
    }

    @Override
    protected void bindView(PmMessage message, int position, View view, ViewHolder holder) {
      holder.titleTv.setText(message.title);
      holder.contentTv.setSingleLine(false);
      holder.contentTv.setText(message.content);
      picasso.load(com.galtaria.app.R.drawable.ic_pmcompany_avatar).fit().centerCrop().transform(new CircleTransformation()).into(holder.avatarIv);
      holder.timeTv.setText(CommonUtil.getDateStr(message.date));
    }
  }
}
