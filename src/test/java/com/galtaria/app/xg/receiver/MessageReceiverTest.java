/*
 * Tests MessageReceiver on XG push broadcasts whose JSON payload travels in the custom_content or
 * content extra, with short keys (t, d) or long ones (type, date). Community notices become
 * PmMessage rows plus a notification that opens PmMessageActivity. Pushes for the signed-in user
 * change the account, become Message rows or post an OrderStateChangedEvent on the receiver's bus.
 * Pushes for someone else, of unknown type or empty change nothing.
 */
package com.galtaria.app.xg.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtaria.app.Jobs;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.PmMessage;
import com.galtaria.app.event.AccountChangedEvent;
import com.galtaria.app.event.OrderStateChangedEvent;
import com.galtaria.app.ui.page.PmMessageActivity;
import com.galtaria.common.data.model.Message;
import com.galtaria.common.data.model.Order;
import com.squareup.otto.Subscribe;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
  Account account;
  Dao dao;

  /** 李华, of community 1, not yet confirmed. */
  @Before public void signIn() throws Exception {
    account = Jobs.signIn("13800000002", "secret2");
    dao = Jobs.get(Dao.class);
  }

  static Intent push(String extra, String payload) {
    return new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra(extra, payload);
  }

  /** The push service's broadcast, handed to a receiver of its own. */
  static MessageReceiver receive(String payload) {
    MessageReceiver receiver = new MessageReceiver();
    receiver.onReceive(Jobs.app(), push("custom_content", payload));
    return receiver;
  }

  NotificationManager notifications() {
    return (NotificationManager) Jobs.app().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Test public void aNoticeForTheCommunityIsStoredAndItsNotificationOpensTheNotices() {
    Jobs.app().sendBroadcast(push("custom_content", "{\"community_id\":1,\"t\":\"message\","
        + "\"d\":\"2014-10-21 10:02:00\",\"title\":\"停电通知\",\"content\":\"周日上午停电\",\"id\":5}"));
    // Delivery of the broadcast runs on the main looper; idling it lets the receiver store the
    // notice before the DAO is queried.
    ShadowLooper.idleMainLooper();
    PmMessage notice = dao.queryPmMessages().get(0);
    assertEquals(5, notice.pushMessageId);
    assertEquals("周日上午停电", notice.content);
    assertFalse(notice.read);

    Notification notification = shadowOf(notifications()).getNotification(6);
    assertEquals("停电通知", shadowOf(notification).getContentText());
    // The saved intent is what a tap on the notification would send; building PmMessageActivity
    // from it and finding the content on screen shows the tap leads to the notices.
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    PmMessageActivity page = Robolectric.buildActivity(PmMessageActivity.class, tap).setup().get();
    assertTrue(StartApp.screen(page).contains("周日上午停电"));
  }

  /** Robolectric keeps one object for the manifest receiver for every push. */
  @Test public void theUsersPushesToOneReceiverUpdateTheAccountStoreMessagesAndPostTheOrderEvent() {
    List<OrderStateChangedEvent> events = new ArrayList<>();
    MessageReceiver first = receive("{\"user_id\":" + account.userId + ",\"type\":\"auth_result\","
        + "\"date\":\"2014-10-21 10:00:00\",\"success\":true}");
    // The signed-in user starts unconfirmed, so this flag shows the auth_result push with success
    // true reached the account.
    assertTrue(first.account.communityConfirmed);
    // The subscriber can join only after the first push, since the bus is reached through the
    // receiver that handled it.
    first.bus.register(new Object() {
      @Subscribe public void on(OrderStateChangedEvent event) {
        events.add(event);
      }
    });
    first.onReceive(Jobs.app(), push("content", "{\"user_id\":" + account.userId
        + ",\"type\":\"post_reply\",\"date\":\"2014-10-21 10:01:00\",\"content\":\"王明回复了你\",\"post_id\":3}"));
    first.onReceive(Jobs.app(), push("custom_content", "{\"user_id\":" + account.userId
        + ",\"t\":\"order_state_changed\",\"d\":\"2014-10-21 10:03:00\",\"oid\":7,\"os\":\"WaitPurchase\",\"ns\":\"WaitMerchant\"}"));

    List<Message> messages = dao.queryMessages();
    // Only two Message rows: the order_state_changed push goes to the bus, not the table, and the
    // 10:01 reply comes back before the 10:00 auth result.
    assertEquals(2, messages.size());
    assertEquals("贴子回复通知", messages.get(0).title);
    assertEquals("王明回复了你", messages.get(0).content);
    assertEquals("认证结果通知", messages.get(1).title);
    // This text is not in the payload; the receiver writes it for success true.
    assertEquals("您的认证已通过", messages.get(1).content);
    assertEquals(7, events.get(0).orderId);
    assertEquals(Order.State.WaitMerchant, events.get(0).newState);
  }

  /** The system makes a receiver for each push: none stays on the bus once its push is handled. */
  @Test public void aReceiverLeavesTheBusOnceItsPushIsHandled() throws Exception {
    MessageReceiver receiver = receive("{\"user_id\":" + account.userId + ",\"type\":\"post_reply\","
        + "\"date\":\"2014-10-21 10:01:00\",\"content\":\"王明回复了你\",\"post_id\":3}");
    Account handled = receiver.account;
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    // Signing in as another user and posting AccountChangedEvent must leave the receiver holding
    // the very account object it used for its push.
    receiver.bus.post(new AccountChangedEvent());
    assertSame(handled, receiver.account);
  }

  @Test public void pushesForOthersOrOfUnknownTypesChangeNothing() {
    // A user id 1000 above the signed-in one addresses someone else.
    MessageReceiver receiver = receive("{\"user_id\":" + (account.userId + 1000) + ",\"type\":\"auth_result\","
        + "\"date\":\"2014-10-21 10:00:00\",\"success\":true}");
    receive("{\"community_id\":2,\"t\":\"message\",\"d\":\"2014-10-21 10:02:00\",\"title\":\"停电\",\"content\":\"x\",\"id\":6}");
    receive("{\"user_id\":" + account.userId + ",\"type\":\"lottery\",\"date\":\"2014-10-21 10:00:00\"}");
    // An empty payload must be ignored without throwing.
    receive("");
    assertFalse(receiver.account.communityConfirmed);
    assertTrue(dao.queryMessages().isEmpty());
    assertTrue(dao.queryPmMessages().isEmpty());
    assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
  }
}
