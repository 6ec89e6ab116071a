/*
 * Provides, each as a singleton, the stored user id preference, the Gson set up for the server's
 * JSON, and the Picasso image loader. The Application they need must come from another module in
 * the graph.
 */
package com.galtaria.common.data;

import android.app.Application;
import android.content.Context;

import com.galtaria.common.data.api.RetrofitModule;
import com.galtaria.common.data.prefs.IntPreference;
import com.galtaria.common.data.prefs.annotation.UserId;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The stored user id, Gson for the server's JSON, Picasso, and through RetrofitModule the
 * RestAdapter.
 */
@dagger.Module(library = true, complete = false, includes = RetrofitModule.class)
public final class DataModule {

  @Provides @Singleton @UserId IntPreference provideUserId(Application app) {
    // Stores the id in the private "data" preferences file under "user_id".
    return new IntPreference(app.getSharedPreferences("data", Context.MODE_PRIVATE), "user_id");
  }

  @Provides @Singleton Gson provideGson() {
    // Maps Java field names to underscored JSON names, for example communityId to community_id.
    // Dates are read and written as year-month-day, then 24-hour hour, minute and second.
    return new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .setDateFormat("yyyy-MM-dd HH:mm:ss")
        .create();
  }

  @Provides @Singleton Picasso providePicasso(Application app) {
    return new Picasso.Builder(app).build();
  }
}
