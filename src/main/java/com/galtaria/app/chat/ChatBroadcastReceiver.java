package com.galtaria.app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows network connectivity for XMPPService: when the network goes the service is told to
 * disconnect, when it comes back to reconnect.
 */
public class ChatBroadcastReceiver extends BroadcastReceiver {
    private static boolean registered;
    private static boolean networkConnected;

    /**
     * Records the current network state and starts listening for its changes.
     */
    public static synchronized void initNetworkStatus(Context context) {
        networkConnected = isConnected(context);
        if (!registered) {
            context.registerReceiver(new ChatBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = isConnected(context);
        if (connected == networkConnected) return;
        networkConnected = connected;
        Intent service = new Intent(context, XMPPService.class);
        service.setAction(connected ? "reconnect" : "disconnect");
        context.startService(service);
    }
}
