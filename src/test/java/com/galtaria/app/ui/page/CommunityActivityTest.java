/*
 * Covers the community page opened from the main page's menu: what it shows, leaving the
 * community, owner verification that passes or fails, a tenant's photo proof, and the map's
 * release with the page. Before each test a fresh user is registered and the page is opened
 * through MainActivity. The controller is kept so tests can drive the page's lifecycle.
 * onTheServer reads the user back through the API to check server state. dialog waits for the
 * first dialog that is not a progress dialog, and confirm presses its positive button and runs the
 * main looper so the button's work completes.
 */
package com.galtaria.app.ui.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.User;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import retrofit.mime.TypedFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community page of the main page's menu: the community, leaving it, and the two verifications. */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {
  int userId;
  ActivityController<CommunityActivity> controller;
  CommunityActivity page;

  @Before public void openFromTheMainPage() throws Exception {
    // The refused-leave test expects this user to be in community 1.
    userId = Jobs.register(1).userId;
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(main).clickMenuItem(R.id.action_community);
    controller = Robolectric.buildActivity(CommunityActivity.class, Jobs.next(main, CommunityActivity.class)).setup();
    page = controller.get();
  }

  User onTheServer() {
    return Jobs.get(Api.class).getUser(null).toBlocking().first().data;
  }

  /** The latest dialog other than a progress dialog. */
  static AlertDialog dialog() throws Exception {
    // A ProgressDialog is also an AlertDialog, so it is skipped while the wait goes on.
    Jobs.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  static void confirm(AlertDialog dialog) {
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  @Test public void theCommunityIsShownWithTheVerifyButtons() throws Exception {
    assertEquals("静安花园", ((TextView) page.findViewById(R.id.communityNameTv)).getText().toString());
    assertEquals("上海市静安区南京西路1000弄", ((TextView) page.findViewById(R.id.addressTv)).getText().toString());
    // The map shows exactly one overlay.
    assertEquals(1, ((MapView) page.findViewById(R.id.map_view)).getOverlays().size());
    ImageView logo = (ImageView) page.findViewById(R.id.avatarIv);
    // Picasso hands its images over after a delay, which passes as the clock does.
    for (int i = 0; i < 100 && logo.getDrawable() == null; i++) {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      Thread.sleep(50);
    }
    assertNotNull(logo.getDrawable());
    // A new user is unverified, so the verify buttons show.
    assertEquals(View.VISIBLE, page.findViewById(R.id.verifyLl).getVisibility());
  }

  @Test public void aConfirmedNeighbourHasNoVerifyButtons() throws Exception {
    // The seeded account is already confirmed, so a page built for it hides the buttons.
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    CommunityActivity confirmed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
    assertEquals(View.GONE, confirmed.findViewById(R.id.verifyLl).getVisibility());
  }

  @Test public void leavingTheCommunityClearsItAndOpensLocating() throws Exception {
    // Confirming the leave clears the community id both locally and on the server, and opens the
    // locating page.
    shadowOf(page).clickMenuItem(R.id.action_unbind_community);
    confirm(dialog());
    Jobs.next(page, LocatingActivity.class);
    assertEquals(0, Jobs.get(Dao.class).getAccount(userId).communityId);
    assertEquals(0, onTheServer().communityId);
  }

  /**
   * Fills the owner form and submits it. The owner page is returned still open, so tests can check
   * whether it finishes.
   */
  VerifyOwnerActivity verifyAsOwner(String name, String card) throws Exception {
    page.findViewById(R.id.verifyAsOwnerBt).performClick();
    VerifyOwnerActivity owner = Jobs.follow(page, VerifyOwnerActivity.class);
    ((EditText) owner.findViewById(R.id.ownerNameEt)).setText(name);
    ((EditText) owner.findViewById(R.id.ownerCardIdEt)).setText(card);
    owner.findViewById(R.id.submitToAuthenticateBt).performClick();
    return owner;
  }

  @Test public void anOwnerIsVerified() throws Exception {
    VerifyOwnerActivity owner = verifyAsOwner("张伟", "31010619850202456X");
    Jobs.waitUntil(owner::isFinishing);
    assertEquals(page.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
    assertTrue(onTheServer().communityConfirmed);
    // The page goes through stop and back to resume, so it shows the new confirmed state.
    controller.pause().stop().restart().start().resume();
    assertEquals(View.GONE, page.findViewById(R.id.verifyLl).getVisibility());
  }

  @Test public void anOwnerNotFoundIsTold() throws Exception {
    // For a card number the server cannot match, a dialog titled "not found" appears. The page
    // stays open and the user stays unconfirmed.
    VerifyOwnerActivity owner = verifyAsOwner("张伟", "310106198502024561");
    assertEquals(owner.getString(R.string.not_found_your_info), shadowOf(dialog()).getTitle());
    assertFalse(owner.isFinishing());
    assertFalse(onTheServer().communityConfirmed);
  }

  @Test public void aTenantsProofIsUploaded() throws Exception {
    page.findViewById(R.id.verifyNotAsOwnerBt).performClick();
    VerifyNotOwnerActivity tenant = Jobs.follow(page, VerifyNotOwnerActivity.class);
    tenant.findViewById(R.id.authImageIv).performClick();
    // The photo tap starts a pick for result. The picked content URI is then fed back, and its
    // stream is the test PNG.
    ShadowActivity.IntentForResult pick = shadowOf(tenant).getNextStartedActivityForResult();
    Uri photo = Uri.parse("content://media/external/images/media/7");
    shadowOf(tenant.getContentResolver()).registerInputStream(photo, new FileInputStream(Jobs.png()));
    shadowOf(tenant).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
    tenant.findViewById(R.id.submitToAuthenticateBt).performClick();
    AlertDialog done = dialog();
    assertEquals(tenant.getString(R.string.please_wait_for_identity_authenticatiion), shadowOf(done).getMessage());
    // The server's profiles rows must hold this user's proof under an "upload/" path.
    assertTrue(Jobs.rows("profiles").stream().anyMatch((JsonObject p) -> p.get("user_id").getAsInt() == userId
        && p.getAsJsonObject("proof").get("path").getAsString().startsWith("upload/")));
    // Confirming the wait dialog closes the tenant page.
    confirm(done);
    assertTrue(tenant.isFinishing());
  }

  @Test public void theServersMessageCodesAreRead() throws Exception {
    Api api = Jobs.get(Api.class);
    TypedFile proof = new TypedFile("image/png", Jobs.png());
    // Calls the API directly: the photo proof is answered with MSG_PROFILE_SAVED, and the name and
    // card with MSG_PROFILE_APPROVED.
    YResponse saved = Jobs.<YResponse>answer(callback -> api.authenticate(1, proof, callback));
    assertEquals(YResponse.Code.MSG_PROFILE_SAVED, saved.code);
    YResponse approved = Jobs.<YResponse>answer(callback -> api.authenticate(1, "张伟", "31010619850202456X", callback));
    assertEquals(YResponse.Code.MSG_PROFILE_APPROVED, approved.code);
  }

  @Test public void aRefusedLeaveIsShownAndKeepsTheCommunity() throws Exception {
    Jobs.<YResponse>answer(callback -> Jobs.get(Api.class).logout(callback)); // the session has ended
    // With the session ended, the server refuses to let the user leave. The page shows the
    // refusal, opens no page and keeps community 1 locally.
    shadowOf(page).clickMenuItem(R.id.action_unbind_community);
    confirm(dialog());
    Jobs.waitUntil(() -> StartApp.screen(page).contains("请先登录"));
    assertNull(shadowOf(page).getNextStartedActivity());
    assertEquals(1, Jobs.get(Dao.class).getAccount(userId).communityId);
  }

  @Test public void theMapIsReleasedWithThePage() {
    MapView map = (MapView) page.findViewById(R.id.map_view);
    // Destroying the page empties the map's overlays.
    controller.pause().stop().destroy();
    assertTrue(map.getOverlays().isEmpty());
  }

  @Test public void aTenantWithoutAPhotoIsAskedForOneAndNothingIsSent() throws Exception {
    page.findViewById(R.id.verifyNotAsOwnerBt).performClick();
    VerifyNotOwnerActivity tenant = Jobs.follow(page, VerifyNotOwnerActivity.class);
    tenant.findViewById(R.id.submitToAuthenticateBt).performClick();
    Thread.sleep(500); // what the server would answer
    ShadowLooper.idleMainLooper();
    // With no photo chosen, the submit button stays enabled and the server gets no profile row for
    // this user.
    assertTrue(tenant.findViewById(R.id.submitToAuthenticateBt).isEnabled());
    assertFalse(Jobs.rows("profiles").stream().anyMatch((JsonObject p) -> p.get("user_id").getAsInt() == userId));
  }
}
