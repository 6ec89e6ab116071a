/*
 * Holds one XMPP TCP connection and a ConnectionState that callers move with
 * requestConnectionState. An ONLINE request starts a connect and login on a separate thread, whose
 * result comes back through the synchronized connected method. That method only settles on ONLINE
 * if the state is still CONNECTING. Incoming messages arrive through the packet listener in
 * onMessage and outgoing ones go through sendMessage; both end in saveChat, which writes the row
 * through Dao and then posts a ChatAddedEvent on the bus. Every state change, and each received
 * message or message error, is passed to the registered callback if one is set.
 */
package com.galtaria.app.chat;

import android.content.Context;

import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Chat;
import com.galtaria.app.event.ChatAddedEvent;
import com.galtaria.common.data.model.Image;
import com.galtaria.common.data.model.User;
import com.galtaria.common.util.Injector;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.Date;

import javax.inject.Inject;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingManager;

import timber.log.Timber;

/**
 * The XMPP connection that XMPPService drives: connects to chat.example with TLS required, logs in
 * as the account, sends and stores chats, and tells the callback of every state change.
 */
public class SmackableImp {
    /**
     * These three fields are filled by the application's injector in the constructor and again on
     * each ONLINE request, so account can differ from one connect to the next.
     */
    @Inject Dao dao;
    @Inject Bus bus;
    @Inject Account account;

    private final Context context;
    /**
     * Built once in the constructor and reused by every later connect and disconnect of this
     * instance.
     */
    private final XMPPTCPConnection connection;
    private XMPPServiceCallback callback;
    /**
     * Every write goes through updateState, which is called only from the two synchronized
     * methods, so state changes happen under this object's lock.
     */
    private ConnectionState state = ConnectionState.OFFLINE;

    public SmackableImp(Context context) {
        this.context = context;
        ((Injector) context.getApplicationContext()).inject(this);
        ConnectionConfiguration configuration = new ConnectionConfiguration(ChatService.HOST, ChatService.PORT, ChatService.SERVER);
        configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // XMPPService schedules the reconnects itself.
        configuration.setReconnectionAllowed(false);
        connection = new XMPPTCPConnection(configuration);
        // The filter lets only message packets through, so the cast to Message holds.
        connection.addPacketListener(packet -> onMessage((Message) packet), PacketTypeFilter.MESSAGE);
        // Only a close caused by an error lands here; a close made by disconnect() does not. The
        // DISCONNECTED request that follows calls disconnect() again, which does nothing once the
        // connection is closed.
        connection.addConnectionListener(new AbstractConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                requestConnectionState(ConnectionState.DISCONNECTED);
            }
        });
    }

    /**
     * Stores a chat that could not go out; its status stays "new".
     */
    public static void sendOfflineMessage(Context context, int userId, String message) {
        // A new instance is built only to reach the injected dao and bus; its connection is never
        // opened. Packet.nextID supplies a packet id, so this row has an id like chats that were
        // actually sent.
        new SmackableImp(context).saveChat(true, userId, message, Chat.STATUS_NEW, Packet.nextID());
    }

    public void registerCallback(XMPPServiceCallback callback) {
        this.callback = callback;
    }

    public void unRegisterCallback() {
        // Later state changes and messages still happen, but no one is told about them.
        callback = null;
    }

    public ConnectionState getConnectionState() {
        return state;
    }

    public boolean isAuthenticated() {
        // Read from the connection itself rather than from state; sendMessage uses it to decide
        // whether to send at all.
        return connection.isAuthenticated();
    }

    public void requestConnectionState(ConnectionState newState) {
        // Same as asking with createAccount false.
        requestConnectionState(newState, false);
    }

    /**
     * ONLINE connects and logs in on a thread of its own; OFFLINE and DISCONNECTED close the
     * connection. The backend makes each XMPP account, so createAccount asks nothing more.
     */
    public synchronized void requestConnectionState(ConnectionState newState, boolean createAccount) {
        // Any state besides ONLINE, OFFLINE and DISCONNECTED is only recorded and reported, and
        // the connection is left as it is.
        switch (newState) {
            case ONLINE:
                // Drops a repeated ONLINE request while already CONNECTING or ONLINE, so those
                // states do not start a second connect.
                if (state == ConnectionState.CONNECTING || state == ConnectionState.ONLINE) return;
                // Picks up the account signed in now.
                ((Injector) context.getApplicationContext()).inject(this);
                updateState(ConnectionState.CONNECTING);
                // connect blocks on the network, so it runs on a new thread, and this method
                // returns with the lock released at once.
                new Thread(this::connect).start();
                break;
            case OFFLINE:
            case DISCONNECTED:
                disconnect();
                updateState(newState);
                break;
            default:
                updateState(newState);
                break;
        }
    }

    private void connect() {
        boolean online = false;
        try {
            // A missing account takes the same failure path as a network error and ends in
            // connected(false).
            if (account == null) throw new IOException("no account");
            // Each step is skipped when it is already done, so a retry after a failed login reuses
            // a socket that is still open.
            if (!connection.isConnected()) connection.connect();
            if (!connection.isAuthenticated()) {
                // Logs in with the user id as the name, the stored password, and
                // ChatService.SOURCE as the resource.
                connection.login(String.valueOf(account.userId), account.password, ChatService.SOURCE);
            }
            online = true;
        } catch (SmackException | IOException | XMPPException e) {
            Timber.d("XMPP登录失败：%s", e);
        }
        // Runs on the connect thread and takes the lock, so it sees any state that a request set
        // while the login was under way.
        connected(online);
    }

    private synchronized void connected(boolean online) {
        // Example: ONLINE is requested, then OFFLINE is requested before the login ends. state is
        // now OFFLINE, so even a successful login is closed here and the state stays OFFLINE.
        if (online && state == ConnectionState.CONNECTING) {
            updateState(ConnectionState.ONLINE);
        } else {
            // Closes the connection after a failed connect or a called-off one, so no half-open
            // connection is kept.
            disconnect();
            // A connect that was called off keeps the state asked for since.
            if (state == ConnectionState.CONNECTING) updateState(ConnectionState.DISCONNECTED);
        }
    }

    private void disconnect() {
        // Only an open connection is closed, so OFFLINE on a fresh instance does nothing on the
        // network.
        if (connection.isConnected()) {
            try {
                connection.disconnect();
            } catch (SmackException.NotConnectedException e) {
                Timber.d("XMPP已断开");
            }
        }
    }

    private void updateState(ConnectionState newState) {
        state = newState;
        // The field is set before the callback runs, so the callback reads the new value through
        // getConnectionState.
        if (callback != null) callback.connectionStateChanged();
    }

    public void sendServerPing() {
        // pingMyServer waits for the server's answer, so it runs on its own thread.
        new Thread(() -> {
            try {
                // Returns without doing anything when not ONLINE or when the server answers. A
                // false answer or a NotConnectedException falls through to the DISCONNECTED
                // request below.
                if (state != ConnectionState.ONLINE || PingManager.getInstanceFor(connection).pingMyServer()) return;
            } catch (SmackException.NotConnectedException e) {
                Timber.d("XMPP ping失败");
            }
            requestConnectionState(ConnectionState.DISCONNECTED);
        }).start();
    }

    /**
     * Sends to the user's chat address with the sender's user_info, as ChatService does; without a
     * logged-in connection the chat is stored as "new".
     */
    public void sendMessage(int userId, String text) {
        // The address is built as "<userId>@SERVER/SOURCE"; for example, user 42 gives "42@" +
        // SERVER + "/" + SOURCE.
        Message message = new Message(userId + "@" + ChatService.SERVER + "/" + ChatService.SOURCE, Message.Type.chat);
        message.setBody(text);
        DefaultPacketExtension userInfo = new DefaultPacketExtension("user_info", ChatService.SERVER);
        userInfo.setValue("user_id", account.userId + "");
        userInfo.setValue("name", account.name + "");
        // Without an avatar, an empty thumb value is sent.
        userInfo.setValue("avatar_thumb", account.avatar != null ? account.avatar.thumbnail : "");
        message.addExtension(userInfo);
        // The status stays "new" when not logged in or when sending throws. The chat is stored in
        // either case, under the message's own packet id.
        String status = Chat.STATUS_NEW;
        if (isAuthenticated()) {
            try {
                connection.sendPacket(message);
                status = Chat.STATUS_SENT_OR_READ;
            } catch (SmackException.NotConnectedException e) {
                Timber.d("XMPP发送失败");
            }
        }
        saveChat(true, userId, text, status, message.getPacketID());
    }

    private void onMessage(Message message) {
        String from = message.getFrom();
        // Error messages are handed to the callback and are not stored.
        if (message.getType() == Message.Type.error) {
            if (callback != null) callback.messageError(from, message.getError() + "", false);
            return;
        }
        // Receipts and chat states carry no body.
        if (message.getBody() == null || from == null || from.indexOf('@') < 0) return;
        // The sender's id is the part before '@'; for example, "42@host/res" gives 42.
        int userId = Integer.parseInt(from.substring(0, from.indexOf('@')));
        DefaultPacketExtension userInfo = (DefaultPacketExtension) message.getExtension("user_info", ChatService.SERVER);
        // user_info only fills in a user that is not stored yet; a stored user keeps its row. The
        // thumbnail url is used for both image urls.
        if (userInfo != null && dao.queryUser(userId) == null) {
            User user = new User();
            user.userId = userId;
            user.name = userInfo.getValue("name");
            String thumb = userInfo.getValue("avatar_thumb");
            user.avatar = new Image(thumb, thumb, 500, 500);
            dao.saveUser(user);
        }
        // Incoming chats are stored as "new"; Dao.setChatsRead later marks them read.
        saveChat(false, userId, message.getBody(), Chat.STATUS_NEW, message.getPacketID());
        if (callback != null) callback.newMessage(from, message.getBody(), false);
    }

    private void saveChat(boolean isOut, int userId, String msg, String status, String packetId) {
        Chat chat = new Chat();
        chat.isOut = isOut;
        chat.userId = userId;
        chat.msg = msg;
        chat.status = status;
        chat.date = new Date();
        chat.packetId = packetId;
        // The row is written before the event is posted, so a subscriber that queries Dao on the
        // event finds the new chat.
        dao.saveChat(chat);
        bus.post(new ChatAddedEvent(chat));
    }
}
