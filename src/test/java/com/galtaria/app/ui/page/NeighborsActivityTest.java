/*
 * Tests the neighbours list in both of its modes. Normally a tap opens that user's page. With
 * PARAM_SELECT_CHATTER the page shows the select-chatter title, a tap starts a chat with that
 * user, and the list page finishes. The tap helper handles the wait, the row checks and the click
 * for both modes.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.ui.view.UserListView;
import com.galtaria.common.data.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NeighborsActivityTest {
  @Test public void aNeighbourOpensTheirPageOrAChat() throws Exception {
    int me = Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD).userId;
    NeighborsActivity page = Robolectric.buildActivity(NeighborsActivity.class).setup().get();
    int li = tap(page, me);
    Intent next = shadowOf(page).getNextStartedActivity();
    assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(li, next.getIntExtra(UserActivity.PARAM_USER_ID, 0));

    page = Robolectric.buildActivity(NeighborsActivity.class, new Intent()
        .putExtra(NeighborsActivity.PARAM_SELECT_CHATTER, true)).setup().get();
    assertEquals(page.getString(R.string.select_chatter), page.getSupportActionBar().getTitle().toString());
    tap(page, me);
    next = shadowOf(page).getNextStartedActivity();
    assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(li, next.getIntExtra(ChatActivity.PARAM_USER_ID, 0));
    assertTrue(page.isFinishing());
  }

  /** Taps 李华, after checking that the list holds the community's users but not oneself. */
  static int tap(NeighborsActivity page, int me) throws Exception {
    UserListView list = (UserListView) page.findViewById(android.R.id.list);
    Jobs.waitUntil(() -> list.getCount() > 0);
    // Every row is checked against the user's own id before a match is kept; if several rows share
    // the name, the last one is tapped.
    int position = -1;
    for (int i = 0; i < list.getCount(); i++) {
      assertNotEquals(me, list.getItem(i).userId);
      if ("李华".equals(list.getItem(i).name)) {
        position = i;
      }
    }
    User user = list.getItem(position);
    // The click passes a row view built by the adapter, so a handler that reads the clicked view
    // receives one.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    return user.userId;
  }
}
