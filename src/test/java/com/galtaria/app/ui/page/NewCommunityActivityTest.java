/*
 * Tests the page for asking for a missing community. The before hook registers a user, sets a
 * location through system properties, picks a city on SelectCommunityActivity and taps the list's
 * footer to reach NewCommunityActivity; the after hook clears the location. Tests check that a
 * request with a name and a map point reaches the server with its city and coordinates, and that a
 * missing name or point is refused without a dialog. A further test checks that a page destroyed
 * before a location arrives keeps none.
 */
package com.galtaria.app.ui.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.Constants;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user who does not find the community asks for it: its name and its point on the map. */
@RunWith(RobolectricTestRunner.class)
public class NewCommunityActivityTest {
  NewCommunityActivity page;

  @Before public void openFromTheCommunityList() throws Exception {
    Jobs.register(0);
    System.setProperty("baidu.location.latitude", "31.2400");
    System.setProperty("baidu.location.longitude", "121.4700");
    SelectCommunityActivity select = Robolectric.buildActivity(SelectCommunityActivity.class).setup().get();
    int shanghai = Arrays.asList(Constants.CITIES).indexOf("上海");
    ((ListView) select.findViewById(android.R.id.list)).performItemClick(null, shanghai, shanghai);
    ShadowLooper.idleMainLooper();
    ListView list = (ListView) select.findViewById(R.id.communityLv);
    // The footer is the list's last item, and it must be visible because the page is opened from
    // it.
    View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
    assertEquals(View.VISIBLE, footer.getVisibility());
    footer.performClick();
    page = Jobs.follow(select, NewCommunityActivity.class);
  }

  @After public void forgetTheLocation() {
    System.clearProperty("baidu.location.latitude");
    System.clearProperty("baidu.location.longitude");
  }

  void tapTheMapAtItsCenter() {
    // A single ACTION_UP at half the map's width and height stands for a tap at its centre. The
    // request is then expected to carry the location set above, 31.24 and 121.47, within 0.001.
    View map = page.findViewById(R.id.newCommunityLocationMv);
    map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
  }

  @Test public void theRequestReachesTheServer() throws Exception {
    ((EditText) page.findViewById(R.id.newCommunityNameEt)).setText("新华苑");
    tapTheMapAtItsCenter();
    shadowOf(page).clickMenuItem(R.id.action_submit);
    Jobs.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    // The request is picked out by its name because community_requests may hold other rows.
    JsonObject request = Jobs.rows("community_requests").stream()
        .filter(r -> r.get("name").getAsString().equals("新华苑")).findFirst().get();
    assertEquals("上海", request.get("city").getAsString());
    assertEquals(121.47, request.get("longitude").getAsDouble(), 0.001);
    assertEquals(31.24, request.get("latitude").getAsDouble(), 0.001);
    AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(page.getString(R.string.please_wait_for_community), shadowOf(done).getMessage());
    // Confirming the done dialog must finish the page, and idling lets that work run.
    done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(page.isFinishing());
  }

  @Test public void anEmptyNameOrNoPointIsRefused() throws Exception {
    shadowOf(page).clickMenuItem(R.id.action_submit);
    Jobs.waitUntil(() -> StartApp.screen(page).contains(page.getString(R.string.input_community_name)));
    // The main looper is advanced 10 seconds past the first refusal before the next submit.
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    ((EditText) page.findViewById(R.id.newCommunityNameEt)).setText("新华苑");
    shadowOf(page).clickMenuItem(R.id.action_submit);
    // The page's own hint says it once; the refusal says it again.
    Jobs.waitUntil(() -> StartApp.screen(page).split(page.getString(R.string.select_a_point_on_map), -1).length == 3);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test public void aPageLeftBeforeItsLocationArrivesTakesNone() {
    // Only create runs before destroy, so a location answer arriving afterwards must leave
    // locData.latitude at 0.
    ActivityController<NewCommunityActivity> controller = Robolectric.buildActivity(NewCommunityActivity.class).create();
    controller.destroy();
    ShadowLooper.idleMainLooper();
    assertEquals(0, controller.get().locData.latitude, 0);
  }
}
