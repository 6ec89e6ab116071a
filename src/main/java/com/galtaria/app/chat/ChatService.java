/*
 * An Android service that holds one XMPP connection (Smack) for the signed-in account and logs in
 * on a worker thread. It stores every sent and received chat message through Dao and posts a
 * ChatAddedEvent for it on the Otto bus. For incoming messages it shows a notification unless the
 * user is already chatting with the sender. onCreate injects the fields, builds the connection
 * with its listeners, then calls init, which starts the login. The service joins the bus only
 * after authentication and leaves it when the connection closes. chattingUserId, set by the chat
 * started and ended events, decides both whether a notification is suppressed and the read status
 * of incoming messages.
 */
package com.galtaria.app.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.galtaria.app.App;
import com.galtaria.app.BuildConfig;
import com.galtaria.app.R;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Chat;
import com.galtaria.app.event.ChatAddedEvent;
import com.galtaria.app.event.ChatEndedEvent;
import com.galtaria.app.event.ChatStartedEvent;
import com.galtaria.app.ui.page.ChatActivity;
import com.galtaria.common.data.model.Image;
import com.galtaria.common.data.model.User;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.Date;

import javax.inject.Inject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ChatService extends Service {

    @Inject Dao dao;
    @Inject Bus bus;
    @Inject Account account;

    public static final String HOST = "chat.example";
    public static final int PORT = 5222;
    /**
     * SERVER is both the domain of every user address and the namespace of the user_info
     * extension; SOURCE is the resource used at login and in recipient addresses.
     */
    public static final String SERVER = "chat.example";
    public static final String SOURCE = "app-client";

    /**
     * 连接XMPP服务器
     */
    XMPPTCPConnection connection;
    /**
     * 当当前连接断开后，一次重连的时长
     */
    int countDownSeconds;

    ServiceBinder binder = new ServiceBinder();

    /**
     * The user whose message last raised the notification, 0 when none; clearNotificationUser
     * resets it together with cancelling the notification.
     */
    int notificationUserId = 0;
    /**
     * 0 means no chat screen is open; a real user id is assumed to be non-zero.
     */
    private int chattingUserId = 0;

    @Subscribe
    public void onChatStarted(ChatStartedEvent event) {
        chattingUserId = event.userId;
    }

    @Subscribe
    public void onChatEnded(ChatEndedEvent event) {
        chattingUserId = 0;
    }

    @Subscribe
    public void onChatAdded(ChatAddedEvent event) {
        Chat chat = event.chat;
        // The sender may not be saved yet, in which case the notification has no title.
        User user = dao.queryUser(chat.userId);
        // && binds tighter than ||, so the check reads (open chat is this sender) or outgoing. For
        // example, with chattingUserId 7, a message from user 7 is skipped; with chattingUserId 0,
        // only outgoing messages are skipped.
        if (chattingUserId != 0 && chattingUserId == chat.userId || chat.isOut) {
            return;
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(user != null ? user.name : null)
                        .setContentText(chat.msg)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true);


        Intent resultIntent = new Intent(this, ChatActivity.class);
        resultIntent.putExtra("user_id", chat.userId);

        // addNextIntentWithParentStack adds ChatActivity's declared parents, so Back from the
        // notification leads into the app rather than out of it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the notification always opens the latest sender's chat.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 5 is fixed, so each new message replaces the previous notification;
        // clearNotificationUser cancels the same id.
        mNotificationManager.notify(5, mBuilder.build());
        setNotificationUser(chat.userId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come first: the listeners and init below use account and bus.
        App.get(this).inject(this);

        ConnectionConfiguration configuration = new ConnectionConfiguration(HOST, PORT, SERVER);
        // Login fails unless the server offers TLS.
        configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        connection = new XMPPTCPConnection(configuration);
        configuration.setReconnectionAllowed(true);
        // Every message packet reaches onMessageReceived on Smack's own thread, not the main
        // thread.
        connection.addPacketListener(
                (packet) -> onMessageReceived((Message) packet),
                PacketTypeFilter.MESSAGE);
        connection.addConnectionListener(new ConnectionListener() {
            @Override
            public void connected(XMPPConnection xmppConnection) {
                Timber.d("连接状态改变:连接成功");
            }

            @Override
            public void authenticated(XMPPConnection xmppConnection) {
                // Registering only after login means ChatAddedEvents posted before then, such as
                // offline sends, raise no notification.
                Observable.just(bus)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bus -> bus.register(ChatService.this));
                Timber.d("连接状态改变:登录成功");
            }

            @Override
            public void connectionClosed() {
                Timber.d("连接状态改变:关闭");
                unregisterOnMainThread();
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                Timber.d("连接状态改变:发生错误导致关闭");
                unregisterOnMainThread();
            }

            @Override
            public void reconnectingIn(int i) {
                // Smack counts the delay down from its full value, so a value larger than the last
                // one marks a new countdown. For example 10 after 1 is logged, while 9 after 10 is
                // not.
                if (countDownSeconds < i) {
                    Timber.d("连接状态改变:重连准备开始，倒计时时长：%s秒", i);
                }
                countDownSeconds = i;
            }

            @Override
            public void reconnectionSuccessful() {
                Timber.d("连接状态改变:重连成功");
            }

            @Override
            public void reconnectionFailed(Exception e) {
                Timber.d("连接状态改变:重连失败");
            }
        });
        // Uses the injected account; a null account leaves the service without a login.
        init(account);
    }

    /**
     * Smack calls the listener on its own thread, and the bus takes only the main one, where
     * authenticated registers this service.
     */
    private void unregisterOnMainThread() {
        Observable.just(bus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bus -> {
                    // Otto throws when unregistering an object that is not registered, which
                    // happens when the connection closes before authentication.
                    try {
                        bus.unregister(ChatService.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY has the system recreate the service after it is killed, so onCreate logs in
        // again.
        return START_STICKY;
    }

    public void login() {
        // Network calls must stay off the main thread. connect is skipped when the socket is
        // already open, so a repeated login reuses it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (!connection.isConnected()) {
                        connection.connect();
                    }
                    // The XMPP username is the numeric user id as text.
                    connection.login(String.valueOf(account.userId), account.password, ChatService.SOURCE);
                    Timber.d("XMPP登录成功");
                } catch (XMPPException | SmackException | IOException e) {
                    Timber.d("XMPP登录失败");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void sendMessage(User user, String content) {
        sendMessage(user.userId, content);
    }

    public void sendMessage(int userId, String content) {
        Message message = new Message(userId + "@" + ChatService.SERVER + "/" + ChatService.SOURCE, Message.Type.chat);
        message.setBody(content);
        // When logged in, the row is stored as sent before sendPacket runs. Otherwise it is stored
        // as new and nothing goes out.
        if (loginned()) {
            addChatMessageToDB(true, userId, content, Chat.STATUS_SENT_OR_READ, System.currentTimeMillis(), message.getPacketID());
            // Carries the sender's id, name and avatar so the receiver can create a User record;
            // onMessageReceived reads the same keys.
            DefaultPacketExtension userInfo = new DefaultPacketExtension("user_info", ChatService.SERVER);
            userInfo.setValue("user_id", account.userId + "");
            userInfo.setValue("name", account.name);
            userInfo.setValue("avatar_thumb", account.avatar != null ? account.avatar.thumbnail : "");
            message.addExtension(userInfo);
            // Asks the recipient's client to send back a delivery receipt for this packet id.
            message.addExtension(new DeliveryReceiptRequest());
            try {
                connection.sendPacket(message);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        } else {
            addChatMessageToDB(true, userId, content, Chat.STATUS_NEW, System.currentTimeMillis(), message.getPacketID());
        }
    }

    private void onMessageReceived(Message message) {
        Timber.d("收到消息：%s", message);
        int userId;
        DefaultPacketExtension userInfo = (DefaultPacketExtension) message.getExtension("user_info", SERVER);
        if (userInfo != null) {
            // A missing or non-numeric user_id makes parseInt throw, and the message is not
            // stored.
            userId = Integer.parseInt(userInfo.getValue("user_id"));
            // The server stamps the sender's address: a user_info naming another user is dropped.
            if (!message.getFrom().startsWith(userId + "@")) {
                return;
            }
            String name = userInfo.getValue("name");
            String avatarThumb = userInfo.getValue("avatar_thumb");
            // The user is saved only the first time it is seen, so later name or avatar changes
            // are not applied.
            if (dao.queryUser(userId) == null) {
                User user = new User();
                user.userId = userId;
                user.name = name;
                user.avatar = new Image(avatarThumb, avatarThumb, 500, 500);
                dao.saveUser(user);
            }
        } else {
            // Messages without user_info are dropped in every build type except release.
            if (!"release".equals(BuildConfig.BUILD_TYPE)) {
                return;
            }
            String from = message.getFrom();
            // A message of the server itself has no user in its address.
            if (from.indexOf('@') < 0) {
                return;
            }
            userId = Integer.parseInt(from.substring(0, from.indexOf('@')));
        }

        String content = message.getBody();
        // A message from the open chat's user is stored as read; any other is stored as new.
        addChatMessageToDB(false, userId, content, chattingUserId == userId ? Chat.STATUS_SENT_OR_READ : Chat.STATUS_NEW, System.currentTimeMillis(), message.getPacketID());
    }

    private boolean loginned() {
        // Both connected and authenticated are required; an open but unauthenticated socket counts
        // as logged out.
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * Public so bound clients can switch accounts. A null account is only logged and leaves the
     * current one in place.
     */
    public void init(Account account) {
        if (account == null) {
            Timber.d("登录聊天时account为空");
        } else {
            this.account = account;
            if (!loginned()) {
                login();
            }
        }
    }

    private void addChatMessageToDB(boolean isOut, int userId, String msg, String status, long ts, String packetId) {
        Chat chat = new Chat();
        chat.isOut = isOut;
        chat.userId = userId;
        chat.msg = msg;
        chat.status = status;
        chat.date = new Date(ts);
        chat.packetId = packetId;
        // Saving comes before posting, so subscribers to ChatAddedEvent can already find the row
        // through Dao.
        dao.saveChat(chat);
        bus.post(new ChatAddedEvent(chat));
    }

    public void stop() {
        // Only an open connection is disconnected; Smack's close then reaches connectionClosed,
        // which unregisters from the bus.
        if (connection != null && connection.isConnected()) {
            try {
                connection.disconnect();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    public int getNotificationUser() {
        return notificationUserId;
    }

    public void setNotificationUser(int userId) {
        notificationUserId = userId;
    }

    public void clearNotificationUser() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 5 matches the id passed to notify in onChatAdded.
        mNotificationManager.cancel(5);
        setNotificationUser(0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Gives clients bound in the same process a direct reference to the running service.
     */
    public class ServiceBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }
}
