package com.galtaria.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.User;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collection;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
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

  private static int registered;

  /** Registers a new user with a fresh phone, who joins the community, and signs in as them. */
  public static Account register(int community) throws Exception {
    Backend.start();
    Api api = get(Api.class);
    String phone = String.format("139%08d", (System.currentTimeMillis() + ++registered) % 100000000L);
    YResponse sent = answer(callback -> api.getVerificationCode(phone, "register", callback));
    assertTrue(api.verify(phone, (String) sent.data).toBlocking().first().result);
    YResponse<User> user = answer(callback -> api.register(phone, "secret9", "邻居" + phone.substring(3), 1, callback));
    assertTrue(user.msg, user.result);
    api.getUsers(community).toBlocking().first();
    return signIn(phone, "secret9");
  }

  /** What the server answers to a call of the Api that takes a Callback. */
  @SuppressWarnings("unchecked")
  public static <T> T answer(Consumer<Callback<T>> call) throws InterruptedException {
    AtomicReference<Object> answer = new AtomicReference<>();
    call.accept(new Callback<T>() {
      @Override public void success(T t, Response response) {
        answer.set(t);
      }

      @Override public void failure(RetrofitError error) {
        answer.set(error);
      }
    });
    waitUntil(() -> answer.get() != null);
    if (answer.get() instanceof RetrofitError) {
      throw (RetrofitError) answer.get();
    }
    return (T) answer.get();
  }

  /** A small PNG file, as the user picks or uploads one. */
  public static File png() throws Exception {
    File file = File.createTempFile("image", ".png", app().getCacheDir());
    Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAMAAAAoLQ9TAAAABlBMVEUufTL"
        + "////DH+/PAAAAG0lEQVR4XmNgoBwwwgkg+A/ETAg5CKCPADUAAMhUARDxph7tAAAAAElFTkSuQmCC"));
    return file;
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

  /** Waits for the page to start another, and checks that it is of the type given. */
  public static Intent next(Activity from, Class<? extends Activity> type) throws InterruptedException {
    Intent[] next = new Intent[1];
    waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
    assertEquals(type.getName(), next[0].getComponent().getClassName());
    return next[0];
  }

  /** Waits for the page to start another of the type given, and opens it. */
  public static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
    return Robolectric.buildActivity(type, next(from, type)).setup().get();
  }

  /** A phone number that no user has yet. */
  public static String freshPhone() {
    return String.format("139%08d", new Random().nextInt(100000000));
  }

  /** The last verification code that the server sent to the phone, as the SMS brings it. */
  public static String sentCode(String phone) {
    return backend.State.code(Backend.server, phone);
  }

  /** The rows of a table of the server, e.g. "community_requests" or "profiles". */
  public static Collection<JsonObject> rows(String table) {
    return backend.State.rows(Backend.server, table);
  }

  /** Answers the pages' bindService for ChatService with the service, as the system does. */
  public static ChatService bindChatService() {
    ChatService service = Robolectric.setupService(ChatService.class);
    shadowOf(app()).setComponentNameAndServiceForBindService(
        new ComponentName(app(), ChatService.class), service.onBind(null));
    return service;
  }

  private Jobs() {
  }
}
