/*
 * Checks a yellow-page entry opened from its category list. `openAnEntry` signs in, taps the first
 * service, then the first entry, and keeps both the list and the entry page, so tests can check
 * the list row as well as the page. The tests cover dialling, likes and dislikes that update the
 * list row and the server, a comment posted and stored, a detached and reattached row following
 * change events, a like lost on the network, an empty comment refused, and an unknown id that does
 * nothing.
 */
package com.galtaria.app.ui.page;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.database.Comment;
import com.galtaria.app.data.model.database.YellowPage;
import com.galtaria.app.event.YellowPageChangedEvent;
import com.galtaria.app.ui.view.YellowPageItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import retrofit.RestAdapter;

import static com.galtaria.app.ui.page.PMManagerActivityTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YellowPageActivityTest {
  YellowPageListActivity list;
  YellowPageActivity page;

  /** The first category's list, and its entry 安心开锁 opened from it. */
  @Before public void openAnEntry() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    PMManagerActivity services = PMManagerActivityTest.open();
    shadowOf((ListView) services.findViewById(android.R.id.list)).performItemClick(0);
    // `follow` turns the activity the tap started into a live page, so each step needs the intent
    // from the step before it.
    list = follow(services, YellowPageListActivity.class);
    shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
    page = follow(list, YellowPageActivity.class);
  }

  /**
   * Reads the text of a child view under any parent, whether a window's decor view or a list row.
   */
  static String text(android.view.View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  @Test public void anEntryDialsLikesInStepWithItsListAndTakesAComment() throws Exception {
    assertEquals("南京西路1000弄3号", text(page.getWindow().getDecorView(), R.id.addressTv));
    page.findViewById(R.id.callBt).performClick();
    Intent dial = shadowOf(page).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:13900000011", dial.getDataString());

    // The list's first row shows the same entry, so it can be checked alongside the page.
    YellowPageItemView row = (YellowPageItemView) ((ListView) list.findViewById(android.R.id.list)).getChildAt(0);
    TextView like = (TextView) page.findViewById(R.id.likeTv);
    TextView dislike = (TextView) page.findViewById(R.id.dislikeTv);
    int likes = Integer.parseInt(like.getText().toString());
    int dislikes = Integer.parseInt(dislike.getText().toString());
    like.performClick();
    // The count updates asynchronously; the list row must then show the same value, with no
    // separate wait.
    Jobs.waitUntil(() -> like.getText().toString().equals("" + (likes + 1)));
    assertEquals("" + (likes + 1), text(row, R.id.likeTv));
    dislike.performClick();
    Jobs.waitUntil(() -> dislike.getText().toString().equals("" + (dislikes + 1)));
    // A dislike replaces the earlier like, so the like count drops back to its starting value on
    // both the page and the row.
    assertEquals("" + likes, like.getText().toString());
    assertEquals("" + likes, text(row, R.id.likeTv));
    assertEquals("" + (dislikes + 1), text(row, R.id.dislikeTv));
    YellowPage stored = Jobs.get(Api.class).getYellowPages(1).toBlocking().first().data.get(0);
    assertEquals(dislikes + 1, stored.dislikedCount);
    // On the server the entry now holds one extra dislike, with -1 as its like state after the
    // dislike.
    assertEquals(-1, stored.likeState);

    // The nano time makes the content unique, so the wait below can match only this comment.
    String content = "师傅很快 " + System.nanoTime();
    ((EditText) page.findViewById(R.id.contentEt)).setText(content);
    page.findViewById(R.id.sendBt).performClick();
    ListView comments = (ListView) page.findViewById(android.R.id.list);
    // Position 0 is not a comment, so the new comment is expected at position 1, first after it.
    Jobs.waitUntil(() -> comments.getCount() > 1 && content.equals(((Comment) comments.getItemAtPosition(1)).content));
    assertEquals("王明", ((Comment) comments.getItemAtPosition(1)).user.name);
    // The latest dialog is the send's progress dialog, which must be closed once the comment is
    // added.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    List<Comment> held = Jobs.get(Api.class).getYellowPageComments(1).toBlocking().first().data;
    assertEquals(content, held.get(0).content);
  }

  /** A row of the list, taken off the window and put back, follows its entry and comes off again. */
  @Test public void aListRowPutBackFollowsItsEntry() throws Exception {
    ListView entries = (ListView) list.findViewById(android.R.id.list);
    YellowPageItemView row = (YellowPageItemView) entries.getChildAt(0);
    ViewGroup parent = (ViewGroup) entries.getParent();
    // Detaching and reattaching the list takes the row off the window and puts it back, which must
    // keep its event subscription.
    parent.removeView(entries);
    parent.addView(entries);
    YellowPage entry = Jobs.get(Api.class).getYellowPages(1).toBlocking().first().data.get(0);
    entry.likedCount = 1000;
    page.bus.post(new YellowPageChangedEvent(entry));
    // Asserted with no wait: the posted change reaches the row at once.
    assertEquals("1000", text(row, R.id.likeTv));
    // Takes the list off the window again, so the row also goes through detaching after the event.
    parent.removeView(entries);
  }

  /** A like or dislike lost on the network leaves the entry as it was. */
  @Test public void aLikeOrDislikeLostOnTheNetworkLeavesTheEntry() throws Exception {
    TextView like = (TextView) page.findViewById(R.id.likeTv);
    String likes = like.getText().toString();
    // A Data wired to an endpoint on port 1, with inline executors, makes like requests fail right
    // away on the calling thread.
    page.data = new Data(new RestAdapter.Builder().setEndpoint("http://api.galtaria.example:1/")
        .setExecutors(Runnable::run, Runnable::run).build().create(Api.class),
        new Account(), page.bus, page.dao);
    like.performClick();
    page.findViewById(R.id.dislikeTv).performClick();
    ShadowLooper.idleMainLooper();
    // After both failed requests, the like count shown is the one from before the clicks.
    assertEquals(likes, like.getText().toString());
  }

  @Test public void anEmptyCommentIsRefusedAndNothingIsAdded() throws Exception {
    int before = Jobs.get(Api.class).getYellowPageComments(1).toBlocking().first().data.size();
    ListView comments = (ListView) page.findViewById(android.R.id.list);
    page.findViewById(R.id.sendBt).performClick();
    // Even an empty comment shows a progress dialog first; the test waits for it to close, then
    // checks that nothing was added.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());
    Jobs.waitUntil(() -> !progress.isShowing());
    // Starts after the header rows, so only comment rows are cast to Comment.
    for (int i = comments.getHeaderViewsCount(); i < comments.getCount(); i++) {
      assertFalse(((Comment) comments.getItemAtPosition(i)).content.isEmpty());
    }
    assertEquals(before, Jobs.get(Api.class).getYellowPageComments(1).toBlocking().first().data.size());
  }

  @Test public void anIdWithNoEntryNeitherDialsNorSends() throws Exception {
    // Id 999 has no entry, so the page has nothing to dial and nothing to comment on.
    YellowPageActivity none = Robolectric.buildActivity(YellowPageActivity.class,
        new Intent().putExtra(YellowPageActivity.PARAM_ID, 999)).setup().get();
    none.findViewById(R.id.callBt).performClick();
    assertNull(shadowOf(none).getNextStartedActivity());
    ((EditText) none.findViewById(R.id.contentEt)).setText("师傅很快");
    none.findViewById(R.id.sendBt).performClick();
    ShadowLooper.idleMainLooper();
    Dialog latest = ShadowDialog.getLatestDialog();
    // A send on a missing entry either opens no dialog at all or leaves none showing.
    assertTrue(latest == null || !latest.isShowing());
  }
}
