/*
 * Walks from the main page's menu to the property services page, and from there to its phone
 * pages, its notices page and one yellow page category. follow takes the next intent the given
 * activity started, checks its target class and builds that activity. Each click must be followed
 * before the next one, because getNextStartedActivity removes the intent it returns. The
 * categories load from the server, which open waits for.
 */
package com.galtaria.app.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PMManagerActivityTest {
  /** Opens the page of the intent that the activity started last. */
  static <T extends Activity> T follow(Activity from, Class<T> type) {
    Intent next = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(type, next).setup().get();
  }

  /** The property services page with its yellow page categories loaded from the server. */
  static PMManagerActivity open() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Calls the menu handler directly with a fake item that carries the action's id.
    main.onOptionsItemSelected(new RoboMenuItem(R.id.action_pm));
    PMManagerActivity page = follow(main, PMManagerActivity.class);
    ListView categories = (ListView) page.findViewById(android.R.id.list);
    Jobs.waitUntil(() -> categories.getCount() > 0);
    return page;
  }

  @Test public void theMenuOpensThePhonesTheNoticesAndTheYellowPageCategories() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    PMManagerActivity page = open();
    ListView categories = (ListView) page.findViewById(android.R.id.list);
    // Five categories are expected from the server, with 搬家 at index 3.
    assertEquals(5, categories.getCount());
    assertEquals("搬家", categories.getItemAtPosition(3));

    page.findViewById(R.id.repairsTv).performClick();
    assertTrue(StartApp.screen(follow(page, RepairsActivity.class)).contains("021-62581234"));
    page.findViewById(R.id.complaintTv).performClick();
    assertTrue(StartApp.screen(follow(page, ComplaintActivity.class)).contains("021-62585678"));
    page.findViewById(R.id.pmMessageTv).performClick();
    follow(page, PmMessageActivity.class);

    // Clicking index 3 opens that category's list, which should be titled with the category and
    // hold one entry.
    shadowOf(categories).performItemClick(3);
    YellowPageListActivity list = follow(page, YellowPageListActivity.class);
    assertEquals("搬家", list.getSupportActionBar().getTitle());
    ListView entries = (ListView) list.findViewById(android.R.id.list);
    assertEquals(1, entries.getCount());
    assertTrue(StartApp.screen(list).contains("顺达搬家"));
  }
}
