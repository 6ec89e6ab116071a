/*
 * Builds the singleton RestAdapter with the endpoint in apiUrl, Gson conversion and a client that
 * carries one session cookie. CookieClient reads the stored cookie before each request, adds it as
 * a header, and stores the name=value part of any Set-Cookie reply in the "cookies" preferences.
 */
package com.galtaria.common.data.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.Provides;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;

/**
 * The RestAdapter for the server at apiUrl. The session cookie the server sets is kept in
 * SharedPreferences, so the server still knows the user after a restart.
 */
@dagger.Module(library = true, complete = false)
public final class RetrofitModule {
  /**
   * Read once when the singleton RestAdapter is built, so it must be changed before the first
   * injection to have any effect.
   */
  public static String apiUrl = "http://api.galtaria.example:8080/";

  @Provides @Singleton RestAdapter provideRestAdapter(Application app, Gson gson) {
    return new RestAdapter.Builder()
        .setEndpoint(apiUrl)
        .setClient(new CookieClient(app.getSharedPreferences("cookies", Context.MODE_PRIVATE)))
        .setConverter(new GsonConverter(gson))
        .build();
  }

  /**
   * The stored cookie is shared by every request made through this adapter.
   */
  static final class CookieClient extends UrlConnectionClient {
    private static final String COOKIE = "cookie";
    private final SharedPreferences preferences;

    CookieClient(SharedPreferences preferences) {
      this.preferences = preferences;
    }

    @Override public Response execute(Request request) throws IOException {
      // Copies the headers into a new list so the cookie can be added, then sends a new Request
      // built from that list.
      List<Header> headers = new ArrayList<>(request.getHeaders());
      String cookie = preferences.getString(COOKIE, null);
      // Before any Set-Cookie has been seen, the request goes out with only its own headers.
      if (cookie != null) {
        headers.add(new Header("Cookie", cookie));
      }
      Response response = super.execute(
          new Request(request.getMethod(), request.getUrl(), headers, request.getBody()));
      for (Header header : response.getHeaders()) {
        // The header name is compared without regard to case. Each match overwrites the stored
        // value, so with several Set-Cookie headers the last one is kept.
        if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
          // Keeps only the name=value part, for example "sid=abc; Path=/" becomes "sid=abc".
          // apply() writes in the background.
          preferences.edit().putString(COOKIE, header.getValue().split(";")[0]).apply();
        }
      }
      return response;
    }
  }
}
