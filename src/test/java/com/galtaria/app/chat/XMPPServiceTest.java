/*
 * Each test signs in the seeded account and creates XMPPService, which is destroyed afterwards.
 * The tests check four things. A start connects and sends a message that the peer receives with a
 * user_info extension, and the chat is marked sent. Each forced disconnect schedules a reconnect
 * alarm whose delay doubles and drops back after a reconnect. Losing the network schedules no
 * alarm, and its return reconnects. A message sent offline is stored as new.
 */
package com.galtaria.app.chat;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtaria.app.Jobs;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.Chat;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The XMPP connection service against the running XMPP server. */
@RunWith(RobolectricTestRunner.class)
public class XMPPServiceTest {
  ServiceController<XMPPService> controller;
  XMPPService service;
  ShadowAlarmManager alarms;

  @Before public void signIn() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    // The shadow lets the test read and fire the alarms the service schedules.
    alarms = shadowOf(Jobs.app().getSystemService(AlarmManager.class));
    controller = Robolectric.buildService(XMPPService.class).create();
    service = controller.get();
  }

  @After public void stop() {
    controller.destroy();
  }

  @Test public void onStartItConnectsAsTheAccountAndSendsThroughTheServer() throws Exception {
    // resolveService returns null unless the manifest declares the service.
    assertNotNull(Jobs.app().getPackageManager().resolveService(new Intent(Jobs.app(), XMPPService.class), 0));
    XMPPTCPConnection peer = Xmpp.peer();
    // The collector exists before the service connects, so the message cannot arrive before it is
    // listening.
    PacketCollector inbox = Xmpp.inbox(peer);
    controller.startCommand(0, 1);
    Jobs.waitUntil(this::online);
    service.onStartCommand(new Intent("ping"), 0, 2);
    service.sendMessage(Xmpp.PEER, "你好");

    Message got = Xmpp.next(inbox);
    peer.disconnect();
    assertEquals("你好", got.getBody());
    // The sender's extension sits under the "chat.example" namespace and is expected to carry
    // user_id "1".
    assertEquals("1", ((DefaultPacketExtension) got.getExtension("user_info", "chat.example")).getValue("user_id"));
    // Once delivered, the stored chat for the peer is marked sent.
    assertEquals(Chat.STATUS_SENT_OR_READ, Jobs.get(Dao.class).queryChatsByUserId(Xmpp.PEER).get(0).status);
  }

  @Test public void aFailureReconnectsAfterAGrowingDelay() throws Exception {
    controller.startCommand(0, 1);
    Jobs.waitUntil(this::online);
    // First failure: about 5000 ms, give or take 1000 for the time spent between reading now and
    // scheduling.
    assertEquals(5000, failureToAlarm(), 1000);
    // A second failure without a reconnect doubles the delay to about 10000 ms.
    assertEquals(10000, failureToAlarm(), 1000);
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    Jobs.waitUntil(this::online);
    // After the alarm fires and the service is online again, the delay is back to about 5000 ms.
    assertEquals(5000, failureToAlarm(), 1000);
  }

  @Test public void withoutNetworkItWaitsUntilTheNetworkComesBack() throws Exception {
    controller.startCommand(0, 1);
    Jobs.waitUntil(this::online);
    ConnectivityManager connectivity = Jobs.app().getSystemService(ConnectivityManager.class);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    // A null active network is how the shadow reports being offline.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    service.onStartCommand(networkChange(), 0, 2);
    assertFalse(online());
    // Offline, no reconnect alarm is scheduled; the service waits for the next network change.
    assertNull(alarms.peekNextScheduledAlarm());
    shadowOf(connectivity).setActiveNetworkInfo(network);
    service.onStartCommand(networkChange(), 0, 3);
    Jobs.waitUntil(this::online);
  }

  @Test public void sendMessageWithoutAConnectionStoresTheChat() {
    service.sendMessage(Xmpp.PEER, "稍后");
    Chat chat = Jobs.get(Dao.class).queryChatsByUserId(Xmpp.PEER).get(0);
    assertEquals(Chat.STATUS_NEW, chat.status);
    assertEquals("稍后", chat.msg);
  }

  private boolean online() {
    try {
      return service.isAuthenticated();
    } catch (Exception e) {
      // Wrapped so the check can run inside waitUntil's BooleanSupplier, which cannot throw
      // checked exceptions.
      throw new AssertionError(e);
    }
  }

  /** Fails the connection and returns in how many milliseconds the reconnect alarm goes off. */
  private long failureToAlarm() {
    // now is read before the disconnect, so the result is the delay plus the time spent failing.
    long now = System.currentTimeMillis();
    service.onStartCommand(new Intent("disconnect"), 0, 2);
    assertFalse(online());
    // triggerAtTime is absolute, so subtracting now gives the delay.
    return alarms.peekNextScheduledAlarm().triggerAtTime - now;
  }

  /** What ChatBroadcastReceiver asks of the service when the network changes. */
  private static Intent networkChange() {
    // Runs the receiver for a connectivity broadcast and returns the Intent it started the service
    // with; the test then passes that Intent to onStartCommand itself.
    new ChatBroadcastReceiver().onReceive(Jobs.app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    return shadowOf(Jobs.app()).getNextStartedService();
  }
}
