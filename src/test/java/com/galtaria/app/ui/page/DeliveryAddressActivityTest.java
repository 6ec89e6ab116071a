/*
 * Tests the delivery address page under Robolectric for the signed-in account. The test waits for
 * the saved addresses to load, adds addresses through the new-address dialog, and picks one from
 * the list. newAddress opens the dialog from the menu, fills both fields and presses the positive
 * button, so each call acts on the latest dialog.
 */
package com.galtaria.app.ui.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.common.data.model.DeliveryAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressActivityTest {
  @Test public void aNewAddressIsListedAndPickedButAnEmptyOneSendsNothing() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    DeliveryAddressActivity page = Robolectric.buildActivity(DeliveryAddressActivity.class).setup().visible().get();
    Jobs.waitUntil(() -> page.adapter.getCount() > 0);
    int count = page.adapter.getCount();
    assertEquals("静安花园3号楼201室", page.adapter.getItem(0).address);

    // An empty address must be refused before any request starts, which the test checks as
    // progressDialog still being null.
    newAddress(page, "", "13900000008");
    assertNull(page.progressDialog);

    // System.nanoTime makes the address unique, so it cannot match an address left behind by an
    // earlier run.
    String address = "静安花园9号楼" + System.nanoTime();
    // With the phone left empty, the added address must carry the account's own phone, Jobs.PHONE.
    newAddress(page, address, "");
    Jobs.waitUntil(() -> page.adapter.getCount() == count + 1);
    DeliveryAddress added = page.adapter.getItem(count);
    assertEquals(address, added.address);
    assertEquals(Jobs.PHONE, added.mobilePhone);

    // Tapping the new row at index count must finish the page with RESULT_OK and return that same
    // address, matched by id, under RESULT_ADDRESS.
    page.listView.performItemClick(null, count, count);
    assertTrue(page.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    DeliveryAddress picked = shadowOf(page).getResultIntent().getParcelableExtra(DeliveryAddressActivity.RESULT_ADDRESS);
    assertEquals(added.id, picked.id);
  }

  private static void newAddress(DeliveryAddressActivity page, String address, String phone) {
    shadowOf(page).clickMenuItem(R.id.action_new);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.deliveryAddressEt)).setText(address);
    ((EditText) dialog.findViewById(R.id.mobilePhoneEt)).setText(phone);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }
}
