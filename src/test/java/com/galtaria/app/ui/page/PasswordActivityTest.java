/*
 * Tests changing the password of a newly registered account, opened by the @Before method from the
 * main page's menu. change fills the three fields and clicks the button. The outcome is read from
 * the toast, the page, the local account through Dao, and a fresh login through Api. The tests
 * take secret9 as the password given at registration, since the refused change expects it to stay
 * stored unchanged.
 */
package com.galtaria.app.ui.page;

import android.widget.EditText;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user changes the password, from the main page's menu. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
  /**
   * These fields are set again for each test by openFromTheMainPage.
   */
  String phone;
  int userId;
  PasswordActivity page;

  @Before public void openFromTheMainPage() throws Exception {
    Account account = Jobs.register(1);
    phone = account.mobilePhone;
    userId = account.userId;
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // clickMenuItem goes through the activity's own menu handling.
    shadowOf(main).clickMenuItem(R.id.action_password);
    page = Jobs.follow(main, PasswordActivity.class);
  }

  void change(String old, String password, String confirmation) {
    ((EditText) page.findViewById(R.id.oldPasswordEt)).setText(old);
    ((EditText) page.findViewById(R.id.newPasswordEt)).setText(password);
    ((EditText) page.findViewById(R.id.confirmPasswordEt)).setText(confirmation);
    page.findViewById(R.id.changePasswordBt).performClick();
  }

  /**
   * Reads the password kept in the local account row, not on the server.
   */
  String storedPassword() {
    return Jobs.get(Dao.class).getAccount(userId).password;
  }

  @Test public void theNewPasswordIsKeptAndLogsIn() throws Exception {
    change("secret9", "secret7", "secret7");
    Jobs.waitUntil(page::isFinishing);
    // Finishing with a toast is the success path; the login below confirms that the server took
    // the new password too.
    assertEquals(page.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
    assertEquals("secret7", storedPassword());
    assertTrue(Jobs.get(Api.class).login(phone, "secret7").toBlocking().first().result);
  }

  @Test public void aWrongOldPasswordShowsTheServersAnswer() throws Exception {
    change("secret8", "secret7", "secret7");
    Jobs.waitUntil(() -> StartApp.screen(page).contains("原密码错误"));
    assertFalse(page.isFinishing());
    assertEquals("secret9", storedPassword());
  }

  @Test public void anEmptyOrUnconfirmedPasswordIsRefusedAndNothingSent() {
    // An empty new password is caught on the page and shown as the field's error.
    change("secret9", "", "");
    assertEquals(page.getString(R.string.password_required),
        ((EditText) page.findViewById(R.id.newPasswordEt)).getError().toString());
    change("secret9", "secret7", "secret6");
    assertEquals(page.getString(R.string.passwords_inconsistent),
        ((EditText) page.findViewById(R.id.confirmPasswordEt)).getError().toString());
    // No dialog having been shown is taken to mean that neither attempt sent a request.
    assertNull(ShadowDialog.getLatestDialog());
  }
}
