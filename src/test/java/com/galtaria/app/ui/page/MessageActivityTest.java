/*
 * Stores two messages and opens the messages page from the main menu. The newer message must be
 * listed first, opening the page must mark every message read, and only the post-reply message may
 * open a post.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.widget.ListView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.database.Dao;
import com.galtaria.common.data.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Date;

import static com.galtaria.app.ui.page.PMManagerActivityTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
  @Test public void theMenuOpensTheMessagesReadAndAReplyOpensItsPost() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Dao dao = Jobs.get(Dao.class);
    // Dates of 1000 ms and 2000 ms make the reply the newer message, so it must appear before the
    // authentication result on screen.
    dao.saveMessage(new Message("auth_result", "认证结果通知", "您的认证已通过", new Date(1000), "{\"success\":true}"));
    dao.saveMessage(new Message("post_reply", "贴子回复通知", "李华：说得对", new Date(2000), "{\"post_id\":3}"));
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.onOptionsItemSelected(new RoboMenuItem(R.id.action_messages));
    MessageActivity page = follow(main, MessageActivity.class);
    String screen = StartApp.screen(page);
    assertTrue(screen, screen.indexOf("李华：说得对") < screen.indexOf("您的认证已通过"));
    assertEquals(0, dao.getUnreadMessageCount());

    ListView list = (ListView) page.findViewById(android.R.id.list);
    // Row 1 is the authentication result, which starts nothing. Row 0 is the reply, whose post_id
    // of 3 from its JSON must reach PostActivity.
    shadowOf(list).performItemClick(1);
    assertNull(shadowOf(page).getNextStartedActivity());
    shadowOf(list).performItemClick(0);
    Intent post = shadowOf(page).getNextStartedActivity();
    assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
    assertEquals(3, post.getIntExtra("post_id", 0));
  }
}
