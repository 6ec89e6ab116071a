package com.galtaria.app;

import android.content.ComponentName;
import android.content.Context;

import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the backend stand-in, a signed-in user, and waiting for the server.
 */
public final class Jobs {
  /** A seeded neighbour with a confirmed community (stubs/backend/seed.json). */
  public static final String PHONE = "13800000001";
  public static final String PASSWORD = "secret1";

  public static App app() {
    return (App) RuntimeEnvironment.getApplication();
  }

  /** The Api, Dao or Gson of the app's own object graph. */
  public static <T> T get(Class<T> type) {
    return app().getObjectGraph().plus(new TestModule()).get(type);
  }

  /** Signs in on the server and stores the account as LoginActivity does. */
  public static Account signIn(String phone, String password) throws Exception {
    Backend.start();
    YResponse<User> response = get(Api.class).login(phone, password).toBlocking().first();
    assertTrue(response.msg, response.result);
    Account account = new Account();
    account.setUser(response.data);
    account.password = password;
    get(Dao.class).saveAccount(account);
    app().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
        .putInt("user_id", account.userId).commit();
    return account;
  }

  /** Runs the main looper until the condition holds, while the server answers on its threads. */
  public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
  }

  /** Answers the pages' bindService for ChatService with the service, as the system does. */
  public static void bindChatService() {
    ChatService service = Robolectric.setupService(ChatService.class);
    shadowOf(app()).setComponentNameAndServiceForBindService(
        new ComponentName(app(), ChatService.class), service.onBind(null));
  }

  private Jobs() {
  }
}
