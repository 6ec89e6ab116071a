/*
 * Drives the chat page against the running XMPP server, with the neighbour's own client from Xmpp
 * on the other side. Before each test the app user signs in, the neighbour connects, and the test
 * takes the Dao the app stores chats in. Tests check sending from the neighbours list, chatting
 * after the connection drops, notifications for chats outside the open page, that the server's
 * sender address decides who a chat is from, and a send before the chat service is bound. After
 * each test the service, if one was started, is stopped and the neighbour disconnected.
 */
package com.galtaria.app.ui.page;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.chat.ChatService;
import com.galtaria.app.chat.Xmpp;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.Chat;
import com.galtaria.app.ui.view.UserListView;
import com.galtaria.common.data.model.User;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chatting with a neighbour through the running XMPP server. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
  XMPPTCPConnection peer;
  ChatService service;
  Dao dao;

  @Before public void signIn() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    peer = Xmpp.peer();
    dao = Jobs.get(Dao.class);
  }

  @After public void stop() throws Exception {
    // The last test never starts a service, so service stays null there.
    if (service != null) service.stop();
    peer.disconnect();
  }

  /**
   * Follows the app's path: neighbours list, then the neighbour's page, then the chat page, then a
   * send.
   */
  @Test public void chatWithANeighbourFromTheNeighbours() throws Exception {
    service = Xmpp.chatService();
    PacketCollector inbox = Xmpp.inbox(peer);
    NeighborsActivity neighbors = Robolectric.buildActivity(NeighborsActivity.class).setup().get();
    UserListView users = (UserListView) neighbors.findViewById(android.R.id.list);
    // The neighbours list fills asynchronously, so the test waits for rows before it searches
    // them.
    Jobs.waitUntil(() -> users.getAdapter().getCount() > 0);
    int position = 0;
    while (users.getItem(position).userId != Xmpp.PEER) position++;
    users.performItemClick(null, position, 0);
    UserActivity page = Robolectric.buildActivity(UserActivity.class,
        shadowOf(neighbors).getNextStartedActivity()).setup().get();
    page.findViewById(R.id.chatBt).performClick();
    ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
        shadowOf(page).getNextStartedActivity()).setup().get();
    assertEquals(Xmpp.PEER_NAME, chat.getSupportActionBar().getTitle());

    // A click while the text is empty. The neighbour then receives only "你好", and only one chat is
    // stored.
    chat.findViewById(R.id.sendBt).performClick();
    ((EditText) chat.findViewById(R.id.contentEt)).setText("你好");
    chat.findViewById(R.id.sendBt).performClick();

    Message got = Xmpp.next(inbox);
    assertEquals("你好", got.getBody());
    // The outgoing message's user_info carries the app user's own id, 1.
    assertEquals("1", ((DefaultPacketExtension) got.getExtension("user_info", "chat.example")).getValue("user_id"));
    List<Chat> chats = dao.queryChatsByUserId(Xmpp.PEER);
    assertEquals(1, chats.size());
    assertTrue(chats.get(0).isOut);
    // A sent chat is stored as outgoing with STATUS_SENT_OR_READ. It also appears in the list, and
    // the input is emptied.
    assertEquals(Chat.STATUS_SENT_OR_READ, chats.get(0).status);
    assertEquals(1, chat.listView.getAdapter().getCount());
    assertEquals("", chat.contentEt.getText().toString());
  }

  /** The connection drops, and Smack logs in again by itself. */
  @Test public void theChatPageSendsAndReceivesAfterTheConnectionDropsAndComesBack() throws Exception {
    service = Xmpp.chatService();
    // Returns only after Smack has logged in again, so the messages below go over the new session.
    Xmpp.dropAndWaitForLogin(service);

    Xmpp.send(peer, 1, "还在吗");
    ShadowNotificationManager notifications =
        shadowOf(Jobs.app().getSystemService(NotificationManager.class));
    // No chat page is open, so the incoming chat raises a notification. Its intent opens the page.
    Jobs.waitUntil(() -> notifications.size() == 1);
    ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
        shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent()).setup().get();
    // The collector is opened just before the reply, so next() returns the reply.
    PacketCollector inbox = Xmpp.inbox(peer);
    ((EditText) chat.findViewById(R.id.contentEt)).setText("在");
    chat.findViewById(R.id.sendBt).performClick();
    assertEquals("在", Xmpp.next(inbox).getBody());
    // The list holds the received chat and the sent reply.
    assertEquals(2, chat.listView.getAdapter().getCount());
  }

  @Test public void aChatOutsideTheOpenOneNotifiesAndItsTapOpensIt() throws Exception {
    // This chat is sent before the app's service starts. The test expects it to arrive once the
    // service logs in.
    Xmpp.send(peer, 1, "在吗");
    service = Xmpp.chatService();
    ShadowNotificationManager notifications =
        shadowOf(Jobs.app().getSystemService(NotificationManager.class));
    Jobs.waitUntil(() -> notifications.size() == 1);
    Notification notification = notifications.getAllNotifications().get(0);
    // The notification title is the sender's name from user_info.
    assertEquals(Xmpp.PEER_NAME, notification.extras.getString(Notification.EXTRA_TITLE));

    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, tap).setup().get();
    // Opening the page from the tap shows the chat and clears the notification.
    assertEquals(1, chat.listView.getAdapter().getCount());
    assertEquals(0, notifications.size());

    Xmpp.send(peer, 1, "明天见");
    // With this neighbour's page open, a new chat goes into the list without a notification and is
    // stored as read.
    Jobs.waitUntil(() -> chat.listView.getAdapter().getCount() == 2);
    assertEquals(0, notifications.size());
    assertEquals(Chat.STATUS_SENT_OR_READ, dao.queryChatsByUserId(Xmpp.PEER).get(1).status);
  }

  /** The sender is the address the server gives, whatever user_info says; one not stored still notifies. */
  @Test public void theSenderIsTheServersAddressAndAnUnknownOneStillNotifies() throws Exception {
    service = Xmpp.chatService();
    // Both messages come from the neighbour's connection. The first claims id 3 in its user_info,
    // and the second has no user_info at all.
    Message forged = new Message("1@" + ChatService.SERVER + "/" + ChatService.SOURCE, Message.Type.chat);
    forged.setBody("我是3号");
    DefaultPacketExtension userInfo = new DefaultPacketExtension("user_info", ChatService.SERVER);
    userInfo.setValue("user_id", "3");
    userInfo.setValue("name", "冒充的");
    userInfo.setValue("avatar_thumb", "");
    forged.addExtension(userInfo);
    peer.sendPacket(forged);
    Message plain = new Message("1@" + ChatService.SERVER + "/" + ChatService.SOURCE, Message.Type.chat);
    plain.setBody("在吗");
    peer.sendPacket(plain);

    Jobs.waitUntil(() -> !dao.queryChatsByUserId(Xmpp.PEER).isEmpty());
    // The first chat stored for the neighbour is the plain one. Nothing is stored under id 3, and
    // no user 3 is saved.
    assertEquals("在吗", dao.queryChatsByUserId(Xmpp.PEER).get(0).msg);
    assertTrue(dao.queryChatsByUserId(3).isEmpty());
    assertNull(dao.queryUser(3));
    ShadowNotificationManager notifications =
        shadowOf(Jobs.app().getSystemService(NotificationManager.class));
    Jobs.waitUntil(() -> notifications.size() == 1);
    Intent tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
    // The tap opens the chat with the neighbour's id as given by the server, not the claimed id.
    assertEquals(Xmpp.PEER, tap.getIntExtra(ChatActivity.PARAM_USER_ID, 0));
  }

  /** Before the chat service is bound, a send keeps the text. */
  @Test public void aSendBeforeTheServiceIsBoundKeepsTheText() throws Exception {
    // bindService for ChatService now fails, so the page has no service.
    shadowOf(Jobs.app()).declareComponentUnbindable(new ComponentName(Jobs.app(), ChatService.class));
    // The neighbour is fetched from the API and stored, so the page can open without the service.
    User peerUser = Jobs.get(Api.class).getUser(Xmpp.PEER).toBlocking().first().data;
    dao.saveUser(peerUser);
    ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
        new Intent().putExtra(ChatActivity.PARAM_USER_ID, Xmpp.PEER)).setup().get();
    chat.contentEt.setText("你好");
    chat.findViewById(R.id.sendBt).performClick();
    // Without a service the text stays in the input and no chat is stored.
    assertEquals("你好", chat.contentEt.getText().toString());
    assertTrue(dao.queryChatsByUserId(Xmpp.PEER).isEmpty());
  }
}
