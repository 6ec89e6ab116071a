/*
 * Supplies the Retrofit Api, the signed-in Account and a fixed qualified String to the object
 * graph, on top of DataModule's bindings.
 */
package com.galtaria.app.data;

import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.DataModule;
import com.galtaria.common.data.prefs.IntPreference;
import com.galtaria.common.data.prefs.annotation.UnionPayServerMode;
import com.galtaria.common.data.prefs.annotation.UserId;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;

@dagger.Module(library = true, injects = ChatService.class, includes = DataModule.class, complete = false)
public final class AppDataModule {

    @Provides @Singleton Api provideApi(RestAdapter restAdapter) {
        return restAdapter.create(Api.class);
    }

    /**
     * Caches the last loaded account; it lives on the module instance and persists across calls
     * because provideAccount is not a singleton.
     */
    private Account account;
    @Provides Account provideAccount(@UserId IntPreference userIdPref, Dao dao) {
        Account current;
        // A stored id of 0 yields null and leaves the cache untouched.
        if (userIdPref.get() == 0) {
            current = null;
        } else if (account != null && account.userId == userIdPref.get()) {
            current = account;
        } else {
            // If the Dao returns null, the cache becomes null and the next call queries again.
            current = dao.getAccount(userIdPref.get());
            account = current;
        }
        return current;
    }

    @Provides @Singleton @UnionPayServerMode
    String privideUnionPayServerMode() {
    	return "00";
    }
}
