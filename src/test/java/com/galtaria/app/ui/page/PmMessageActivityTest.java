/*
 * Tests the property notices page. Stored notices are shown and marked read, and a notice stored
 * without content gets it from the server. A notice pushed while the page is open is added at once
 * and counted as read. Notices are either stored through Dao before the page opens or pushed by
 * calling MessageReceiver directly with the push's JSON.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.widget.ListView;

import com.galtaria.app.Jobs;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.PmMessage;
import com.galtaria.app.xg.receiver.MessageReceiver;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PmMessageActivityTest {
  /**
   * The content the server is expected to return for the notice that is stored empty.
   */
  static final String SEEDED = "因管道检修，本周六上午9点至12点小区停水，请提前储水。";
  Dao dao;

  @Before public void signIn() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    dao = Jobs.get(Dao.class);
  }

  @Test public void theNoticesAreShownReadAndAPushedOneGetsItsContentFromTheServer() throws Exception {
    // Stored with empty content and the older date, so the page has to fetch its content.
    dao.savePmMessage(new PmMessage(1, "停水通知", "", new Date(1000)));
    dao.savePmMessage(new PmMessage(0, "电梯保养", "明天上午电梯保养", new Date(2000)));
    PmMessageActivity page = Robolectric.buildActivity(PmMessageActivity.class).setup().get();
    Jobs.waitUntil(() -> StartApp.screen(page).contains(SEEDED));
    List<PmMessage> stored = dao.queryPmMessages();
    // The notices read back newest first: the Date(2000) notice comes before the Date(1000) one.
    assertEquals("电梯保养", stored.get(0).title);
    assertEquals(SEEDED, stored.get(1).content);
    assertTrue(stored.get(0).read && stored.get(1).read);
    assertEquals(0, dao.getUnreadPmMessageCount());
    assertTrue(StartApp.screen(page).contains("明天上午电梯保养"));
  }

  @Test public void aNoticePushedWhileThePageIsOpenIsShownRead() {
    PmMessageActivity page = Robolectric.buildActivity(PmMessageActivity.class).setup().get();
    ListView list = (ListView) page.findViewById(android.R.id.list);
    assertEquals(0, list.getCount());
    // The receiver runs on this thread, so the list count is checked right after it without
    // waiting.
    new MessageReceiver().onReceive(Jobs.app(), new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("custom_content",
        "{\"community_id\":1,\"t\":\"message\",\"d\":\"2014-10-22 08:00:00\",\"title\":\"停电通知\",\"content\":\"周日停电\",\"id\":2}"));
    assertEquals(1, list.getCount());
    assertEquals(0, dao.getUnreadPmMessageCount());
  }
}
