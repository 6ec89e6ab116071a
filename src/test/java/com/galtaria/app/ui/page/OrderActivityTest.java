/*
 * Drives the order confirmation page under Robolectric against the backend reached through Jobs.
 * The page is built from an intent that carries the products to order. Each test signs in or
 * registers a user, opens the page with open, and waits for the addresses to load. It then clicks
 * confirm and checks both the screen and what the server holds: orders through Api and cart rows
 * through carts. Picking an address goes through DeliveryAddressActivity, and the test hands that
 * page's result back to the order page itself.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.api.Api;
import com.galtaria.common.data.model.DeliveryAddress;
import com.galtaria.common.data.model.Order;
import com.galtaria.common.data.model.PaymentType;
import com.galtaria.common.data.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
  @Test public void confirmOrdersTheProductsToThePickedAddressAndOpensTheOrders() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Api api = Jobs.get(Api.class);
    // The nanoTime suffix keeps this address distinct from addresses added by earlier runs, so the
    // id matched below belongs to this run.
    DeliveryAddress other = api.addDeliveryAddress("静安花园7号楼" + System.nanoTime(), "13900000007").toBlocking().first().data;
    // The cart is product 1 twice and product 3 once; the last assertion expects 39.8 as this
    // cart's sum.
    OrderActivity page = open(product(1, 2), product(3, 1));
    Jobs.waitUntil(() -> page.address != null);
    assertEquals("静安花园3号楼201室", page.addressTv.getText().toString());
    assertEquals("货到付款", page.paymentMethodTv.getText().toString());

    page.findViewById(R.id.addressRl).performClick();
    Intent pick = shadowOf(page).getNextStartedActivity();
    DeliveryAddressActivity addresses = Robolectric.buildActivity(DeliveryAddressActivity.class, pick).setup().get();
    // More than one row means the added address has loaded alongside the account's default one.
    Jobs.waitUntil(() -> addresses.adapter.getCount() > 1);
    int position = addresses.adapter.items.indexOf(addresses.adapter.items.stream().filter(a -> a.id == other.id).findFirst().get());
    addresses.listView.performItemClick(null, position, position);
    assertTrue(addresses.isFinishing());
    // Robolectric does not route the result back by itself, so the picker's result code and intent
    // are handed to the page as the answer to the intent it started.
    shadowOf(page).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    assertEquals(other.address, page.addressTv.getText().toString());
    assertEquals("13900000007", page.mobilePhoneTv.getText().toString());

    page.paymentMethodTv.performClick();
    // Picks index 2 of the payment list, expected to be stored on the order as PaymentType.alipay.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    assertEquals("支付宝", page.paymentMethodTv.getText().toString());

    page.findViewById(R.id.confirmBt).performClick();
    Jobs.waitUntil(page::isFinishing);
    assertEquals(OrderListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    // Takes the first order returned as the one just placed, which relies on the server listing
    // the newest first.
    Order order = api.getOrders().toBlocking().first().data.get(0);
    assertEquals(other.id, order.deliveryAddressId);
    assertEquals(PaymentType.alipay, order.paymentType);
    assertEquals(Order.State.WaitPurchase, order.state);
    assertEquals(2, order.items.size());
    assertEquals(2, order.items.get(0).quantity);
    assertEquals(39.8f, order.sumPrice, 0.001);
  }

  @Test public void aProductTheServerRefusesIsShownAndNothingIsOrdered() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    List<Order> before = Jobs.get(Api.class).getOrders().toBlocking().first().data;
    Product offSale = new Product();
    offSale.productId = 6;
    offSale.quantity = 1;
    OrderActivity page = open(offSale);
    Jobs.waitUntil(() -> page.address != null);
    page.findViewById(R.id.confirmBt).performClick();
    // The progress dialog closing marks the server's answer; idling the main looper then lets the
    // posted message reach the screen before it is read.
    Jobs.waitUntil(() -> !page.progressDialog.isShowing());
    ShadowLooper.idleMainLooper();
    assertTrue(StartApp.screen(page).contains("商品已下架"));
    assertFalse(page.isFinishing());
    // An equal order count before and after shows that the refused product produced no order.
    assertEquals(before.size(), Jobs.get(Api.class).getOrders().toBlocking().first().data.size());
  }

  @Test public void withoutAnAddressConfirmAsksForOneAndSendsNothing() throws Exception {
    int me = Jobs.register(1).userId; // a new user, with no delivery address
    OrderActivity page = open(product(1, 2));
    // A user without an address leaves address null, so the wait is on the loaded address list
    // instead.
    Jobs.waitUntil(() -> page.addresses != null);
    page.findViewById(R.id.confirmBt).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(StartApp.screen(page).contains(page.getString(R.string.choose_address)));
    // No cart row for this user shows that confirm sent nothing to the server.
    assertEquals(0, carts(me));
  }

  @Test public void confirmingAgainAfterARefusedProductOrdersNothing() throws Exception {
    int me = Jobs.register(1).userId;
    Api api = Jobs.get(Api.class);
    api.addDeliveryAddress("静安花园9号楼", "13900000009").toBlocking().first();
    OrderActivity page = open(product(1, 2), product(6, 1)); // the second is off sale
    Jobs.waitUntil(() -> page.address != null);
    // In each round the accepted product adds one cart row and product 6 is refused, so round 1
    // waits for 1 row and round 2 for 2; the orders must still be empty at the end.
    for (int round = 1; round <= 2; round++) {
      // Copied because the lambda can only capture an effectively final variable, and round
      // changes.
      int added = round;
      page.findViewById(R.id.confirmBt).performClick();
      Jobs.waitUntil(() -> carts(me) == added);
      Thread.sleep(500); // the answers reach the page
      ShadowLooper.idleMainLooper();
    }
    // Gives any late submission time to reach the server before the orders are read.
    Thread.sleep(500);
    assertTrue(api.getOrders().toBlocking().first().data.isEmpty());
  }

  /**
   * Counts the user's rows in the carts table, read straight from the backend's storage through
   * Jobs.rows.
   */
  static long carts(int user) {
    return Jobs.rows("carts").stream().filter(c -> c.get("user_id").getAsInt() == user).count();
  }

  /**
   * Builds, starts and shows the page with the products as its parcelable list extra.
   */
  private static OrderActivity open(Product... products) {
    ArrayList<Product> list = new ArrayList<>(Arrays.asList(products));
    return Robolectric.buildActivity(OrderActivity.class,
        new Intent().putParcelableArrayListExtra(OrderActivity.PARAM_PRODUCTS, list)).setup().visible().get();
  }

  /**
   * A Product carrying only the id and quantity that the page sends.
   */
  private static Product product(int id, int quantity) {
    Product product = new Product();
    product.productId = id;
    product.quantity = quantity;
    return product;
  }
}
