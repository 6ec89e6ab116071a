/*
 * Runs registration from the intro page through the phone number page, the code page, and the
 * name, gender and password page, ending on LocatingActivity. askForCode walks to the code page,
 * enterCode and fill type into the later pages and click on, and Jobs.follow and Jobs.next move
 * between pages. The sent code is read back through Jobs.sentCode, and the account is checked in
 * the local store and by logging in. The other tests open single pages directly to check refusals,
 * a network failure and the resend countdown.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtaria.app.Backend;
import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.api.RetrofitModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering from the intro: the phone number, its code, then name, gender and password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPasswordActivityTest {
  /**
   * A number with no account yet; JUnit builds a new instance for each test, so every test
   * registers its own number.
   */
  final String phone = Jobs.freshPhone();

  @Before public void setUp() throws Exception {
    Backend.start();
    Jobs.bindChatService();
  }

  RegisterVerifyVerificationCodeActivity askForCode() throws Exception {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    intro.findViewById(R.id.registerBt).performClick();
    RegisterMobilePhoneActivity phonePage = Jobs.follow(intro, RegisterMobilePhoneActivity.class);
    ((EditText) phonePage.findViewById(R.id.mobilePhoneEt)).setText(phone.substring(1));
    assertFalse(phonePage.findViewById(R.id.GetVerificationCodeBt).isEnabled());
    ((EditText) phonePage.findViewById(R.id.mobilePhoneEt)).setText(phone);
    phonePage.findViewById(R.id.GetVerificationCodeBt).performClick();
    return Jobs.follow(phonePage, RegisterVerifyVerificationCodeActivity.class);
  }

  static void enterCode(RegisterVerifyVerificationCodeActivity codePage, String code) {
    ((EditText) codePage.findViewById(R.id.verificationCodeEt)).setText(code);
    codePage.findViewById(R.id.nextStepBt).performClick();
  }

  static void fill(RegisterPasswordActivity page, String password, String confirmation) {
    ((EditText) page.findViewById(R.id.nicknameEt)).setText("小芳" + page.mobilePhone.substring(7));
    page.findViewById(R.id.femaleBt).performClick();
    ((EditText) page.findViewById(R.id.passwordEt)).setText(password);
    ((EditText) page.findViewById(R.id.confirmPasswordEt)).setText(confirmation);
    page.findViewById(R.id.registerAndLoginBt).performClick();
  }

  @Test public void aNewUserRegistersAndIsSentToLocating() throws Exception {
    RegisterVerifyVerificationCodeActivity codePage = askForCode();
    assertEquals("验证码已发送至" + phone,
        ((TextView) codePage.findViewById(R.id.verificationCodeSentTv)).getText().toString());
    enterCode(codePage, Jobs.sentCode(phone));
    RegisterPasswordActivity page = Jobs.follow(codePage, RegisterPasswordActivity.class);
    fill(page, "secret5", "secret5");
    Jobs.next(page, LocatingActivity.class);
    Account account = Jobs.get(Dao.class).getAccount(page.userId.get());
    assertEquals(phone, account.mobilePhone);
    // 2 is the gender stored for the female button that fill clicks.
    assertEquals(2, account.gender);
    assertEquals("secret5", account.password);
    assertTrue(Jobs.get(Api.class).login(phone, "secret5").toBlocking().first().result);
  }

  @Test public void aWrongCodeIsRefusedAndTheCodeCanBeAskedAgainAfterTheCountdown() throws Exception {
    RegisterVerifyVerificationCodeActivity codePage = askForCode();
    String code = Jobs.sentCode(phone);
    // The sent code plus one, wrapped at 10000 and padded to four digits: 0123 gives 0124 and 9999
    // gives 0000, so it is never the right code.
    enterCode(codePage, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
    Jobs.waitUntil(() -> StartApp.screen(codePage).contains("验证码错误"));
    assertNull(shadowOf(codePage).getNextStartedActivity());

    Button again = (Button) codePage.findViewById(R.id.getAgainBt);
    assertFalse(again.isEnabled());
    // The countdown starts at 60 seconds once the code has been asked for.
    assertEquals("60秒后重新获取", again.getText().toString());
    // Advances the main looper's clock past the 60 seconds, so the countdown ends and the button
    // shows its get-again text.
    ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
    assertEquals(codePage.getString(R.string.get_again), again.getText().toString());
    again.performClick();
    // The resend's progress dialog closing marks the new code as sent.
    Jobs.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    enterCode(codePage, Jobs.sentCode(phone));
    Jobs.next(codePage, RegisterPasswordActivity.class);
  }

  @Test public void aRegisteredNumberIsRefusedAsTheServerSays() throws Exception {
    RegisterMobilePhoneActivity phonePage = Robolectric.buildActivity(RegisterMobilePhoneActivity.class).setup().get();
    ((EditText) phonePage.findViewById(R.id.mobilePhoneEt)).setText(Jobs.PHONE);
    phonePage.findViewById(R.id.GetVerificationCodeBt).performClick();
    Jobs.waitUntil(() -> StartApp.screen(phonePage).contains("该手机号已注册"));
    // The refusal closes the progress dialog, and no next page is started.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertNull(shadowOf(phonePage).getNextStartedActivity());
  }

  @Test public void aNetworkFailureIsShownAndTheProgressEnds() throws Exception {
    String server = RetrofitModule.apiUrl;
    // Points the static API base at a host and port that cannot answer, so the request fails;
    // finally restores it for the other tests.
    RetrofitModule.apiUrl = "http://api.galtaria.example:1/";
    try {
      RegisterMobilePhoneActivity phonePage = Robolectric.buildActivity(RegisterMobilePhoneActivity.class).setup().get();
      ((EditText) phonePage.findViewById(R.id.mobilePhoneEt)).setText(phone);
      phonePage.findViewById(R.id.GetVerificationCodeBt).performClick();
      Jobs.waitUntil(() -> StartApp.screen(phonePage).contains("网络错误"));
      assertFalse(ShadowDialog.getLatestDialog().isShowing());
    } finally {
      RetrofitModule.apiUrl = server;
    }
  }

  @Test public void unequalPasswordsAreRefused() {
    RegisterPasswordActivity page = Robolectric.buildActivity(RegisterPasswordActivity.class,
        new Intent().putExtra(RegisterPasswordActivity.PHONE_NUMBER, phone)).setup().get();
    fill(page, "secret5", "secret6");
    assertEquals(page.getString(R.string.passwords_inconsistent),
        ((EditText) page.findViewById(R.id.confirmPasswordEt)).getError().toString());
    // No dialog having been shown is taken to mean that nothing was sent.
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test public void theCodeCanBeAskedAgainAfterEachCountdown() throws Exception {
    RegisterVerifyVerificationCodeActivity codePage = askForCode();
    Button again = (Button) codePage.findViewById(R.id.getAgainBt);
    // Two rounds check that the countdown starts again after every resend, not only after the
    // first.
    for (int i = 0; i < 2; i++) {
      ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
      assertTrue(again.isEnabled());
      again.performClick();
      Jobs.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
      assertFalse(again.isEnabled());
    }
  }

  @Test public void aGenderChosenLastEnablesRegister() {
    RegisterPasswordActivity page = Robolectric.buildActivity(RegisterPasswordActivity.class,
        new Intent().putExtra(RegisterPasswordActivity.PHONE_NUMBER, phone)).setup().get();
    ((EditText) page.findViewById(R.id.nicknameEt)).setText("小芳");
    ((EditText) page.findViewById(R.id.passwordEt)).setText("secret5");
    ((EditText) page.findViewById(R.id.confirmPasswordEt)).setText("secret5");
    // With all the text filled in but no gender chosen, register stays disabled.
    assertFalse(page.registerAndLoginBt.isEnabled());
    page.findViewById(R.id.maleBt).performClick();
    assertTrue(page.registerAndLoginBt.isEnabled());
  }
}
