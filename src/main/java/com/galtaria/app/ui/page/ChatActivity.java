/*
 * Shows one conversation with the user whose id arrives in the intent extra, and sends new
 * messages through a bound chat service. onCreate injects dependencies and views, loads the user
 * and their stored chats into the adapter, marks them read and posts that change on the bus, then
 * registers on the bus and binds the service. Incoming chats arrive as bus events and are appended
 * only when they belong to this user. onStart and onStop post events marking the conversation as
 * shown or left, and each row shows its message on the outgoing or incoming side.
 */
package com.galtaria.app.ui.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Chat;
import com.galtaria.app.event.ChatAddedEvent;
import com.galtaria.app.event.ChatEndedEvent;
import com.galtaria.app.event.ChatStartedEvent;
import com.galtaria.app.event.MessageChangedEvent;
import com.galtaria.common.data.model.User;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.ImageUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChatActivity extends BaseActivity {

  /**
   * Intent extra key holding the other user's integer id; when the extra is missing, onCreate
   * reads 0.
   */
  public static final String PARAM_USER_ID = "user_id";

  @InjectView(R.id.contentEt) EditText contentEt;

  @InjectView(android.R.id.list) ListView listView;

  @OnClick(R.id.sendBt)
  void send() {
    String msg = contentEt.getText().toString();
    // Empty input, or input while no chat service is bound, sends nothing and leaves the field as
    // it is.
    if (!TextUtils.isEmpty(msg) && chatService != null) {
      contentEt.setText(null);
      contentEt.clearFocus();
      hideSoftKeyboard();
      chatService.sendMessage(user, msg);
    }
  }

  ChatAdapter mAdapter;
  /**
   * Null until the service connects and again after it disconnects; send() checks for null before
   * using it.
   */
  ChatService chatService;

  ServiceConnection serviceConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      chatService = ((ChatService.ServiceBinder) service).getService();
      // Clears the service's notification user only when it is this conversation's user.
      if (user != null && chatService.getNotificationUser() == user.userId) {
        chatService.clearNotificationUser();
      }
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      chatService = null;
    }
  };

  @Subscribe public void onEvent(ChatAddedEvent event) {
    Chat chat = event.chat;
    // Chats for other users are ignored, and the null check also guards mAdapter, which onCreate
    // creates only when a user was found.
    if (user != null && chat.userId == user.userId) {
      mAdapter.addAll(Lists.newArrayList(event.chat));
    }
  }

  @Inject Bus bus;
  @Inject Picasso picasso;
  @Inject Account account;
  @Inject Dao   dao;

  /**
   * Loaded once in onCreate; null when no stored user has the given id, in which case no adapter
   * is set and the list stays empty.
   */
  User user;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_chat);
    // Injection must come before the later uses of dao and bus in this method.
    App.get(this).inject(this);
    ButterKnife.inject(this);

    int userId = getIntent().getIntExtra(PARAM_USER_ID, 0);
    user = dao.queryUser(userId);
    if (user != null) {
      getSupportActionBar().setTitle(user.name);

      mAdapter = new ChatAdapter();
      listView.setAdapter(mAdapter);

      // 更新未读消息数
      dao.setChatsRead(user.userId);
      // Posted after marking the chats read, so subscribers such as the chat list reload with the
      // updated unread counts.
      bus.post(new MessageChangedEvent());

      List<Chat> chats = dao.queryChatsByUserId(user.userId);
      // A null result becomes an empty list, so replace always receives a list.
      if (chats == null) {
        chats = new ArrayList<>();
      }
      mAdapter.replace(chats);
    }

    // Registration comes after loading, so ChatAddedEvents posted earlier are not delivered to
    // this activity.
    bus.register(this);

    bindChatService();
  }

  private void bindChatService() {
    // BIND_AUTO_CREATE starts the service if needed; chatService stays null until
    // onServiceConnected runs.
    bindService(new Intent(getApplicationContext(), ChatService.class), serviceConnection,
        Context.BIND_AUTO_CREATE);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate.
    bus.unregister(this);
    unbindChatService();
  }

  private void unbindChatService() {
    // Any exception from unbindService, such as when no binding exists, is printed and otherwise
    // ignored.
    try {
      unbindService(serviceConnection);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onStart() {
    super.onStart();
    if (user != null) {
      // Posted only with a loaded user, while onStop posts ChatEndedEvent in every case.
      bus.post(new ChatStartedEvent(user.userId));
    }
  }

  @Override protected void onStop() {
    super.onStop();
    bus.post(new ChatEndedEvent());
  }

  // ============================================
  // Adapter
  // ============================================

  class ChatAdapter extends BindableListAdapter<Chat> {
    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
      return inflater.inflate(R.layout.list_item_chat, container, false);
    }

    @Override
    public void bindView(Chat chat, int position, View view) {
      // A new Holder is built on every bind, so the row's views are looked up again each time,
      // even for recycled rows.
      Holder holder = new Holder(view);
      holder.chatTimeTv.setText(CommonUtil.getDateStr(chat.date));
      if (chat.isOut) {
        // Both sides are set explicitly because a recycled row may have shown the other direction
        // before.
        holder.outAvatarIv.setVisibility(View.VISIBLE);
        holder.outBodyTv.setVisibility(View.VISIBLE);
        holder.inAvatarIv.setVisibility(View.GONE);
        holder.inBodyTv.setVisibility(View.GONE);

        // Concatenating with an empty string converts msg to its string form, and a null msg gives
        // "null".
        holder.outBodyTv.setText(chat.msg + "");

        // Outgoing rows use the injected account's avatar. Incoming rows run a user query for each
        // bind.
        ImageUtils.showAvatar(ChatActivity.this, holder.outAvatarIv, picasso, account.avatar);
      } else {
        holder.outAvatarIv.setVisibility(View.GONE);
        holder.outBodyTv.setVisibility(View.GONE);
        holder.inAvatarIv.setVisibility(View.VISIBLE);
        holder.inBodyTv.setVisibility(View.VISIBLE);

        holder.inBodyTv.setText(chat.msg + "");

        ImageUtils.showAvatar(ChatActivity.this, holder.inAvatarIv, picasso, dao.queryUser(chat.userId));
      }
    }

    class Holder {

      @InjectView(R.id.chatTimeTv) TextView  chatTimeTv;
      @InjectView(R.id.outAvatarIv) ImageView outAvatarIv;
      @InjectView(R.id.outBodyTv) TextView  outBodyTv;
      @InjectView(R.id.inAvatarIv) ImageView inAvatarIv;
      @InjectView(R.id.inBodyTv) TextView  inBodyTv;

      public Holder(View view) {
        ButterKnife.inject(this, view);
      }
    }
  }
}
