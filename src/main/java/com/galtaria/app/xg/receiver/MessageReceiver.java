/*
 * Receives pushes from the Tencent XG push service; only onTextMessage does real work, and
 * onSetTagResult just logs. onTextMessage takes the payload, injects dependencies from the App
 * graph, and joins the Otto bus while it handles the push. It parses the payload as JSON and acts
 * only when it targets the current account. Then, by message type, it saves a Message or PmMessage
 * through Dao and posts the matching event. It leaves the bus at the end even when parsing fails.
 */
package com.galtaria.app.xg.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galtaria.app.App;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.PmMessage;
import com.galtaria.app.event.AccountChangedEvent;
import com.galtaria.app.event.MessageChangedEvent;
import com.galtaria.app.event.OrderStateChangedEvent;
import com.galtaria.app.event.PmMessageChangedEvent;
import com.galtaria.common.data.model.Message;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * The remaining push callbacks are left empty on purpose, so tag deletion, clicks and
     * registration results are ignored.
     */
    @Override public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {}
    @Override public void onSetTagResult(Context context, int errorCode, String tagName) {
        Timber.d("errorCode:%s, tagName:%s", errorCode, tagName);
    }
    @Override public void onDeleteTagResult(Context context, int errorCode, String tagName) {}
    @Override public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {}
    @Override public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {}
    @Override public void onUnregisterResult(Context context, int errorCode) {}

    /**
     * These fields stay null until the inject call in onTextMessage fills them through the
     * generated adapter.
     */
    @Inject App app;
    @Inject Bus bus;
    @Inject Account account;
    @Inject Dao dao;
    @Inject Gson gson;
    /**
     * Guards bus.register so a receiver that is already on the bus is not registered twice; it is
     * cleared after unregistering.
     */
    boolean registered;

    /**
     * Re-injects on account change so the account field points at the new account. This only runs
     * while onTextMessage has this receiver on the bus.
     */
    @Subscribe
    public void onAccountChanged(AccountChangedEvent event) {
        app.inject(this);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Timber.d("收到推送了");
        String customContent = message.getCustomContent();
        // TextUtils.isEmpty treats null and "" alike, so the plain content is used whenever the
        // custom content is missing.
        if (TextUtils.isEmpty(customContent)) customContent = message.getContent();
        // If both payload fields are empty, the method does nothing: no injection and no change to
        // the bus.
        if (!TextUtils.isEmpty(customContent)) {
            Timber.d("收到消息了：%s", customContent);
            // Injection must come before any use of bus, gson or account, because those fields are
            // null until then.
            App.get(context).inject(this);
            if (!registered) bus.register(this);
            registered = true;
            try {
                JsonObject jsonObject = gson.fromJson(customContent, JsonObject.class);
                // The push is handled if either the user_id matches account.userId or the
                // community_id matches account.communityId. For example, {"user_id":5} passes for
                // userId 5 whatever the community is. Any other payload is dropped silently.
                if ((jsonObject.has("user_id") && jsonObject.get("user_id").getAsInt() == account.userId)
                        || (jsonObject.has("community_id") && jsonObject.get("community_id").getAsInt() == account.communityId)) {
                    String type;
                    // Two key schemes are accepted: long keys (type, date) and short keys (t, d).
                    // Whether "type" is present also picks the date key below.
                    if(jsonObject.has("type")) {
                        type = jsonObject.get("type").getAsString();
                    } else {
                        type = jsonObject.get("t").getAsString();
                    }
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String content;
                    Date dt = new Date();
                    // An unparsable date keeps dt at the current time, but a missing date key is
                    // not a ParseException and ends handling in the outer catch.
                    try {
                        if (jsonObject.has("type")) {
                            dt = df.parse(jsonObject.get("date").getAsString());
                        } else {
                            dt = df.parse(jsonObject.get("d").getAsString());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Types not listed here fall through without saving or posting anything.
                    switch (type) {
                        case "auth_result":
                            //社区认证结果
                            boolean success = jsonObject.get("success").getAsBoolean();
                            // Sets the confirmation flag on the injected Account object in memory.
                            account.communityConfirmed = success;
                            content = success ? "您的认证已通过" : "您的认证未通过";
                            // The raw payload string is stored as the last argument, so the full
                            // JSON is kept with the message.
                            dao.saveMessage(new Message("auth_result", "认证结果通知", content, dt, customContent));
                            bus.post(new MessageChangedEvent());
                            break;
                        case "post_reply":
                            //帖子被回复
                            content = jsonObject.get("content").getAsString();
                            dao.saveMessage(new Message("post_reply", "贴子回复通知", content, dt, customContent));
                            bus.post(new MessageChangedEvent());
                            break;
                        case "message":
                            //私信消息
                            String title = jsonObject.get("title").getAsString();
                            content = jsonObject.get("content").getAsString();
                            int id = jsonObject.get("id").getAsInt();
                            PmMessage pmMessage = new PmMessage(id, title, content, dt);
                            dao.savePmMessage(pmMessage);
                            // The App is told about the private message after it is saved and
                            // before the bus event is posted.
                            App.get(context).onPmMessageReceived(pmMessage);
                            bus.post(new PmMessageChangedEvent());
                            break;
                        case "order_state_changed":
                            Timber.d("order_state_changed:%s", jsonObject);
                            // Gson maps the whole payload object onto the event's fields.
                            OrderStateChangedEvent event = gson.fromJson(jsonObject, OrderStateChangedEvent.class);
                            bus.post(event);
                            Timber.d("event:%s", event);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The system makes a receiver for each push, so this one leaves the bus when done.
            bus.unregister(this);
            registered = false;
        }
    }
}
