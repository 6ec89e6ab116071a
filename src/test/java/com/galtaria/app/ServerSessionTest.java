/*
 * Each test first signs in the seeded account. One test checks that a freshly built object graph
 * still sends the session cookie kept in the "cookies" preferences, and that the server asks for a
 * login once those preferences are cleared. The other checks that Gson reads a topic reply into
 * Post models.
 */
package com.galtaria.app;

import android.content.Context;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.DeliveryAddress;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import dagger.ObjectGraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's side of the server: its RestAdapter, session cookie and Gson. */
@RunWith(RobolectricTestRunner.class)
public class ServerSessionTest {
  @Before public void signIn() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
  }

  @Test public void theSessionOutlivesARestart() {
    // A new ObjectGraph built from the app's modules stands for a restart: only what was stored in
    // preferences carries over.
    Api restarted = ObjectGraph.create(Modules.list(Jobs.app())).plus(new TestModule()).get(Api.class);
    YResponse<List<DeliveryAddress>> addresses = restarted.getDeliveryAddresses().toBlocking().first();
    assertTrue(addresses.result);

    // commit rather than apply, so the cookies are already cleared when the next graph is built.
    Jobs.app().getSharedPreferences("cookies", Context.MODE_PRIVATE).edit().clear().commit();
    Api signedOut = ObjectGraph.create(Modules.list(Jobs.app())).plus(new TestModule()).get(Api.class);
    assertEquals(YResponse.Code.ERR_LOGIN_NEEDED,
        signedOut.getDeliveryAddresses().toBlocking().first().code);
  }

  @Test public void aReplyIsReadIntoTheModels() {
    List<Post> posts = Jobs.get(Api.class).getTopics(1, null, 10, null).toBlocking().first().data;
    // Checks the last post of the page.
    Post post = posts.get(posts.size() - 1);
    assertTrue(post.postId > 0);
    assertNotNull(post.user.name);
    assertNotNull(post.createdAt);
    // Expects four digits for the year, two each for month and day, then hours, minutes and
    // seconds.
    assertTrue(post.getCreateStr(Jobs.get(Gson.class)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
  }
}
