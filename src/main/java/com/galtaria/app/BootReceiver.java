/*
 * On each broadcast it receives, injects the current Account and starts ChatService only when an
 * account exists with a nonzero community id.
 */
package com.galtaria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.model.Account;

import javax.inject.Inject;

public class BootReceiver extends BroadcastReceiver {
    @Inject Account account;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcast receivers are not injected automatically, so account is null until this call.
        App.get(context).inject(this);
        if (account != null && account.communityId != 0) {
            context.startService(new Intent(context.getApplicationContext(), ChatService.class));
        }
    }
}
