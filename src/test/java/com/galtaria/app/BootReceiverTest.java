/*
 * Sends the boot broadcast three times: with no account, with a signed-in account whose community
 * was cleared, and with a second seeded account signed in. ChatService is expected to start only
 * the third time.
 */
package com.galtaria.app;

import android.content.Intent;

import com.galtaria.app.chat.ChatService;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Chat on boot: ChatService starts for an account with a community, and only then. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
  @Test public void bootStartsChatOnlyForAnAccountWithACommunity() throws Exception {
    assertNull(boot());
    Account account = Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    // Clears the community from the stored account, so this boot must not start chat.
    Jobs.get(Dao.class).clearCommunity(account);
    assertNull(boot());
    Jobs.signIn("13800000002", "secret2");
    assertEquals(ChatService.class.getName(), boot().getComponent().getClassName());
  }

  private static Intent boot() {
    Jobs.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    // Runs the receiver's pending main-thread work before the started service is read;
    // getNextStartedService gives null when none was started.
    ShadowLooper.idleMainLooper();
    return shadowOf(Jobs.app()).getNextStartedService();
  }
}
