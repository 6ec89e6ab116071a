/*
 * Lists one preview per conversation, read from the DAO, and opens ChatActivity for the user of
 * the tapped row. onCreate binds views, injects dependencies, registers on the bus, fills the list
 * and binds the chat service. ChatAddedEvent and MessageChangedEvent each reload the whole preview
 * list. mList holds the same list the adapter shows, so click positions index into it. The menu's
 * new-chat item opens NeighborsActivity with a select_chatter flag.
 */
package com.galtaria.app.ui.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.ChatPreview;
import com.galtaria.app.event.ChatAddedEvent;
import com.galtaria.app.event.MessageChangedEvent;
import com.galtaria.app.ui.misc.CommonListAdapter;
import com.galtaria.common.data.model.User;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.ImageUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class ChatListActivity extends BaseActivity {

  @InjectView(android.R.id.list) ListView listView;

  ChatRecordAdapter adapter;
  /**
   * Replaced on each refresh; the click handler reads the tapped row's userId from it by position.
   */
  private List<ChatPreview> mList;
  @Inject Picasso picasso;
  @Inject Dao dao;
  @Inject Bus bus;

  ServiceConnection serviceConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      chatService = ((ChatService.ServiceBinder) service).getService();
      // Unlike ChatActivity, this clears the service's notification user without checking which
      // user it is.
      chatService.clearNotificationUser();
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      chatService = null;
    }
  };

  /**
   * Null before the connection and after a disconnection; only serviceConnection assigns it.
   */
  ChatService chatService;

  @Subscribe public void onEvent(ChatAddedEvent event) {
    refresh();
  }

  @Subscribe public void onEvent(MessageChangedEvent event) {
    refresh();
  }

  @Override protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.page_list);
    // Views and dependencies must both be in place before init uses listView, picasso and dao.
    ButterKnife.inject(this);
    App.get(this).inject(this);

    // Registered before the first refresh, so events posted from here on trigger a full reload.
    bus.register(this);

    init();

    bindChatService();
  }

  private void bindChatService() {
    bindService(new Intent(getApplicationContext(), ChatService.class), serviceConnection,
        Context.BIND_AUTO_CREATE);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    bus.unregister(this);
    unbindChatService();
  }

  private void unbindChatService() {
    try {
      unbindService(serviceConnection);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void init() {
    adapter = new ChatRecordAdapter(picasso);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener((parent, view, position, id) -> {
      Intent intent = new Intent(ChatListActivity.this, ChatActivity.class);
      // Position indexes mList, which matches the adapter's rows because refresh sets both from
      // the same query result.
      intent.putExtra(ChatActivity.PARAM_USER_ID, mList.get(position).userId);
      startActivity(intent);
    });

    refresh();
  }

  private void refresh() {
    // Each call runs a new query and replaces every row instead of updating rows in place.
    mList = dao.queryChatPreviews();
    adapter.replace(mList);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.chat_list, menu);
    // Returning true lets the inflated menu be shown.
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Only the new-chat item is handled here, and every item still goes on to the superclass.
      case R.id.menu_new_chat:
        selectChatter();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  private void selectChatter() {
    Intent intent = new Intent(this, NeighborsActivity.class);
    // Boolean extra select_chatter, set to true for NeighborsActivity.
    intent.putExtra("select_chatter", true);
    startActivity(intent);
  }

  // =============================================
  // Adapter
  // =============================================
  class ChatRecordAdapter extends CommonListAdapter<ChatPreview> {

    public ChatRecordAdapter(Picasso picasso) {
      super(picasso);
    }

    @Override protected void bindView(ChatPreview chatPreview, int position, View view, ViewHolder holder) {
      User user = chatPreview.user;
      // A preview without a user shows the default avatar and no title, so a recycled row keeps
      // nothing of another chat.
      ImageUtils.showAvatar(ChatListActivity.this, holder.avatarIv, picasso, user);
      holder.titleTv.setText(user != null ? user.name : null);
      // The badge appears only for a positive count, so a count of 3 shows "3" and a count of 0
      // hides the badge.
      if (chatPreview.unreadCount > 0) {
        holder.badge.setVisibility(View.VISIBLE);
        holder.badge.setText(chatPreview.unreadCount + "");
      } else {
        holder.badge.setVisibility(View.GONE);
      }
      holder.contentTv.setText(chatPreview.latestMsg);
      holder.timeTv.setText(CommonUtil.getDateStr(chatPreview.latestDate));
    }
  }
}
