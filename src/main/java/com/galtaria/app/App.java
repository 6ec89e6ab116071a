/*
 * Builds the app-wide Dagger object graph in onCreate and lets any component with a Context reach
 * it through App.get(context).inject(target), so inject only works once onCreate has run. It also
 * turns an incoming PmMessage into a system notification that opens PmMessageActivity for that
 * message. At startup it clears ViewConfiguration's permanent-menu-key flag by reflection.
 */
package com.galtaria.app;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.view.ViewConfiguration;

import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.PmMessage;
import com.galtaria.app.ui.page.PmMessageActivity;
import com.galtaria.common.util.Injector;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import hugo.weaving.DebugLog;

import java.lang.reflect.Field;

import javax.inject.Inject;

public class App extends Application implements Injector {
    public void onPmMessageReceived(PmMessage message) {
        android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("\u7269\u4e1a\u901a\u77e5")
                .setContentText(message.title)
                .setDefaults(android.app.Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Intent intent = new Intent(this, PmMessageActivity.class);
        intent.putExtra("message_id", message.messageId);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras. If messages 101 and then 102 arrive, tapping opens message_id 102. The parent
        // stack gives Back a path out of PmMessageActivity.
        PendingIntent pendingIntent = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes each new message replace the previous notification instead of
        // stacking.
        mNotificationManager.notify(6, mBuilder.build());
    }

    /**
     * App's members injector writes this field and dao directly, so neither may become private.
     */
    @Inject
    Bus bus;

    @Inject
    Dao dao;

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything calls inject, or objectGraph is still null and inject throws
        // NullPointerException.
        initDagger();
        getOverflowMenu();
    }

    @DebugLog
    public void initDagger() {
        objectGraph = ObjectGraph.create(Modules.list(this));
    }

    @Override
    public void inject(Object target) {
        objectGraph.inject(target);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    public static App get(Context context) {
        return (App) context.getApplicationContext();
    }

    private void getOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                // Only this ViewConfiguration instance's flag changes. Any reflection failure is
                // caught and printed, so startup continues.
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
