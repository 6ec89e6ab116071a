/*
 * Covers the chat list: one row per conversation with the name, the latest message and an unread
 * badge, plus the menu path to a new chat. Each test signs in, connects the neighbour's client
 * from Xmpp and starts the chat service. The after step stops that service unconditionally, so
 * every test must set it.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.chat.ChatService;
import com.galtaria.app.chat.Xmpp;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.ui.view.UserListView;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chats: each conversation's latest message and unread count, and starting a new chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {
  XMPPTCPConnection peer;
  ChatService service;

  @Before public void signIn() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    peer = Xmpp.peer();
  }

  @After public void stop() throws Exception {
    service.stop();
    peer.disconnect();
  }

  @Test public void theChatsShowTheLatestAndTheUnreadUntilRead() throws Exception {
    // These two chats are sent before the service logs in. The wait below lasts until both are
    // stored.
    Xmpp.send(peer, 1, "第一条");
    Xmpp.send(peer, 1, "第二条");
    service = Xmpp.chatService();
    Jobs.waitUntil(() -> Jobs.get(Dao.class).queryChatsByUserId(Xmpp.PEER).size() == 2);

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(main).clickMenuItem(R.id.action_chats);
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(ChatListActivity.class.getName(), intent.getComponent().getClassName());
    ChatListActivity chats = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
    // Two chats from one neighbour make a single row.
    assertEquals(1, chats.adapter.getCount());
    View row = row(chats);
    assertEquals(Xmpp.PEER_NAME, text(row, R.id.titleTv));
    assertEquals("第二条", text(row, R.id.contentTv));
    // The badge shows the two unread chats.
    assertEquals("2", text(row, R.id.badge));

    // Opening the conversation marks its chats read, and the badge is then hidden.
    chats.listView.performItemClick(null, 0, 0);
    Robolectric.buildActivity(ChatActivity.class, shadowOf(chats).getNextStartedActivity()).setup();
    assertEquals(View.GONE, row(chats).findViewById(R.id.badge).getVisibility());
  }

  /**
   * The new-chat menu opens the neighbours list. Picking the neighbour starts ChatActivity with
   * the neighbour's id and finishes the list.
   */
  @Test public void newChatOpensTheNeighboursToPickSomeone() throws Exception {
    service = Xmpp.chatService();
    ChatListActivity chats = Robolectric.buildActivity(ChatListActivity.class).setup().get();
    shadowOf(chats).clickMenuItem(R.id.menu_new_chat);
    NeighborsActivity neighbors = Robolectric.buildActivity(NeighborsActivity.class,
        shadowOf(chats).getNextStartedActivity()).setup().get();
    UserListView users = (UserListView) neighbors.findViewById(android.R.id.list);
    Jobs.waitUntil(() -> users.getAdapter().getCount() > 0);
    int position = 0;
    while (users.getItem(position).userId != Xmpp.PEER) position++;
    users.performItemClick(null, position, 0);
    Intent chat = shadowOf(neighbors).getNextStartedActivity();
    assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    assertEquals(Xmpp.PEER, chat.getIntExtra(ChatActivity.PARAM_USER_ID, 0));
    assertTrue(neighbors.isFinishing());
  }

  /**
   * Asks the adapter for a new view of row 0, so each check sees the adapter's current data.
   */
  private static View row(ChatListActivity chats) {
    return chats.adapter.getView(0, null, chats.listView);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }
}
