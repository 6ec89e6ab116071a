/*
 * Tests the login flow. The before hook starts Backend, binds the chat service, opens
 * IntroActivity and follows its login button to LoginActivity, which every test then drives
 * through logIn. Tests cover a login that reaches MainActivity, a user without a community sent to
 * LocatingActivity, local input checks that send nothing, a wrong password answered by the server,
 * and the three-page password reset that ends back on the login page.
 */
package com.galtaria.app.ui.page;

import android.widget.EditText;

import com.galtaria.app.Backend;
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
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the intro, and resetting a forgotten password from the login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  /**
   * The login page reached from the intro; it is set anew before each test.
   */
  LoginActivity login;

  @Before public void openLogin() throws Exception {
    Backend.start();
    Jobs.bindChatService();
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    intro.findViewById(R.id.loginBt).performClick();
    login = Jobs.follow(intro, LoginActivity.class);
  }

  /**
   * Fills in phone and password and presses the login button. Each test then reads field errors,
   * dialogs or the next started activity.
   */
  void logIn(String phone, String password) {
    ((EditText) login.findViewById(R.id.mobilePhoneEt)).setText(phone);
    ((EditText) login.findViewById(R.id.passwordEt)).setText(password);
    login.findViewById(R.id.login_bt).performClick();
  }

  @Test public void aNeighbourLogsInToTheMainPage() throws Exception {
    logIn(Jobs.PHONE, Jobs.PASSWORD);
    Jobs.next(login, MainActivity.class);
    Account account = Jobs.get(Dao.class).getAccount(1);
    assertEquals(Jobs.PASSWORD, account.password);
    assertEquals("静安花园", account.community.name);
    // The signed-in user id is kept under user_id in the data preferences; it is 1 for this
    // account.
    assertEquals(1, login.getSharedPreferences("data", 0).getInt("user_id", 0));
  }

  @Test public void aUserWithoutCommunityIsSentToLocating() throws Exception {
    // A freshly registered user has no community yet, so logging in leads to LocatingActivity
    // instead of the main page.
    logIn(Jobs.register(0).mobilePhone, "secret9");
    Jobs.next(login, LocatingActivity.class);
  }

  @Test public void wrongInputIsRefusedAndNothingSent() {
    // A ten-digit phone number, and then a password containing a space, must each be refused
    // locally with an error on the field. No dialog may appear, which shows that no request went
    // out.
    logIn("2380000000", Jobs.PASSWORD);
    assertEquals(login.getString(R.string.error_input_correct_phone_number),
        ((EditText) login.findViewById(R.id.mobilePhoneEt)).getError().toString());
    logIn(Jobs.PHONE, "secret 1");
    assertEquals(login.getString(R.string.error_input_password),
        ((EditText) login.findViewById(R.id.passwordEt)).getError().toString());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test public void aWrongPasswordShowsTheServersAnswer() throws Exception {
    logIn(Jobs.PHONE, "secret8");
    // The wait polls the screen text until the server's message appears. By then the progress
    // dialog must be closed and no page may have been started.
    Jobs.waitUntil(() -> StartApp.screen(login).contains("密码错误"));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertNull(shadowOf(login).getNextStartedActivity());
  }

  @Test public void aForgottenPasswordIsResetAndThenLogsIn() throws Exception {
    // The code typed on the second page is read back with Jobs.sentCode for this phone. The reset
    // only counts as done if a login with the new password then succeeds at the API.
    String phone = Jobs.register(0).mobilePhone;
    login.findViewById(R.id.forgottenPasswordTv).performClick();
    ResetPasswordMobilePhoneActivity phonePage = Jobs.follow(login, ResetPasswordMobilePhoneActivity.class);
    ((EditText) phonePage.findViewById(R.id.mobilePhoneEt)).setText(phone);
    phonePage.findViewById(R.id.GetVerificationCodeBt).performClick();
    ResetPasswordVerifyVerificationCodeActivity codePage =
        Jobs.follow(phonePage, ResetPasswordVerifyVerificationCodeActivity.class);
    ((EditText) codePage.findViewById(R.id.verificationCodeEt)).setText(Jobs.sentCode(phone));
    codePage.findViewById(R.id.nextStepBt).performClick();
    ResetPasswordActivity resetPage = Jobs.follow(codePage, ResetPasswordActivity.class);
    ((EditText) resetPage.findViewById(R.id.passwordEt)).setText("renewed");
    ((EditText) resetPage.findViewById(R.id.confirmPasswordEt)).setText("renewed");
    resetPage.findViewById(R.id.resetPasswordBt).performClick();
    Jobs.follow(resetPage, LoginActivity.class);
    assertTrue(Jobs.get(Api.class).login(phone, "renewed").toBlocking().first().result);
  }

  @Test public void aResetWithUnequalPasswordsIsRefused() {
    // The page is opened directly, without the code pages, because unequal passwords must be
    // refused before any request is made.
    ResetPasswordActivity resetPage = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
    ((EditText) resetPage.findViewById(R.id.passwordEt)).setText("renewed");
    ((EditText) resetPage.findViewById(R.id.confirmPasswordEt)).setText("renewes");
    resetPage.findViewById(R.id.resetPasswordBt).performClick();
    // Idling runs any work posted by the click before the error and the dialog are checked.
    ShadowLooper.idleMainLooper();
    assertEquals(resetPage.getString(R.string.password_not_match),
        ((EditText) resetPage.findViewById(R.id.confirmPasswordEt)).getError().toString());
    assertNull(ShadowDialog.getLatestDialog());
  }
}
