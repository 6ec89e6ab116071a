package com.galtaria.app.chat;


import com.galtaria.app.Jobs;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import java.lang.reflect.Method;
import java.net.SocketException;

import static org.junit.Assert.assertNotNull;

/**
 * What the chat tests share: the app's ChatService bound as the system binds it, and the seeded
 * neighbour 13800000002 (id 2) chatting from a client of its own on the running XMPP server.
 */
public final class Xmpp {
  public static final int PEER = 2;
  public static final String PEER_NAME = "李华";

  /** Creates ChatService, hands its binder to bindService, and waits until it has logged in. */
  public static ChatService chatService() throws Exception {
    ChatService service = Jobs.bindChatService();
    Jobs.waitUntil(() -> service.connection.isAuthenticated());
    return service;
  }

  /**
   * Breaks the service's connection as Smack's reader does on a network failure, on a thread of
   * its own, and waits until Smack has logged in again.
   */
  public static void dropAndWaitForLogin(ChatService service) throws Exception {
    Method failure = XMPPTCPConnection.class.getDeclaredMethod("notifyConnectionError", Exception.class);
    failure.setAccessible(true);
    Thread reader = new Thread(() -> {
      try {
        failure.invoke(service.connection, new SocketException("Connection reset"));
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
    });
    reader.start();
    reader.join();
    // Smack counts down from 5 to 15 seconds before it connects again: longer than one wait.
    Jobs.waitUntil(() -> service.countDownSeconds > 0 && service.countDownSeconds <= 5);
    Jobs.waitUntil(() -> service.connection.isAuthenticated());
  }

  /** The neighbour's client, logged in as the app logs in; its inbox() collects the chats it gets. */
  public static XMPPTCPConnection peer() throws Exception {
    ConnectionConfiguration configuration =
        new ConnectionConfiguration(ChatService.HOST, ChatService.PORT, ChatService.SERVER);
    configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
    XMPPTCPConnection connection = new XMPPTCPConnection(configuration);
    connection.connect();
    connection.login(String.valueOf(PEER), "secret2", ChatService.SOURCE);
    return connection;
  }

  public static PacketCollector inbox(XMPPTCPConnection peer) {
    return peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
  }

  /** The next chat the collector got, within ten seconds. */
  public static Message next(PacketCollector inbox) {
    Message message = (Message) inbox.nextResult(10000);
    assertNotNull("no chat arrived", message);
    return message;
  }

  /** Sends to the user's app as the app sends, with the sender's user_info. */
  public static void send(XMPPTCPConnection peer, int to, String body) throws Exception {
    Message message = new Message(to + "@" + ChatService.SERVER + "/" + ChatService.SOURCE, Message.Type.chat);
    message.setBody(body);
    DefaultPacketExtension userInfo = new DefaultPacketExtension("user_info", ChatService.SERVER);
    userInfo.setValue("user_id", String.valueOf(PEER));
    userInfo.setValue("name", PEER_NAME);
    userInfo.setValue("avatar_thumb", "");
    message.addExtension(userInfo);
    peer.sendPacket(message);
  }

  private Xmpp() {
  }
}
