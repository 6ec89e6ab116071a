/*
 * Checks the order list page: how an order row renders, cancelling, a state change arriving as a
 * push, confirming receipt, and the Alipay and UnionPay answers. Orders are placed straight
 * through Api by the order helper, then the page is opened and waited on until its first order has
 * its shop. Rows are read through row, which asks the adapter for a new view each time, so checks
 * after a change see current data. state reads the order back from the server. Each change is
 * awaited on both sides: first the server's state, then the row's label.
 */
package com.galtaria.app.ui.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.ui.view.OrderListView;
import com.galtaria.common.data.model.Order;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
  @Test public void ordersShowTheirShopProductsAndStateAndAreCancelledPushedAndReceived() throws Exception {
    int user = Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD).userId;
    Order cancelled = order("offline"), received = order("offline");
    OrderListActivity page = open();
    View row = row(page, cancelled.orderId);
    String screen = StartApp.screen(page);
    // The screen text is passed as the assertion message, so a missing fragment reports the whole
    // page.
    assertTrue(screen, screen.contains("待发货\n  邻家便利店\n  021-62580001\n"));
    assertTrue(screen, screen.contains("鲜牛奶 1L\n  x2\n  ￥12.5\n  全麦面包 400g\n  x1\n  ￥9.8\n  总价：39.8元\n"));
    // An order paid offline shows no pay button.
    assertEquals(View.GONE, row.findViewById(R.id.payBt).getVisibility());

    row.findViewById(R.id.cancelOrderBt).performClick();
    // The row is looked up again instead of reusing row, because that view was drawn before the
    // cancel.
    Jobs.waitUntil(() -> state(cancelled.orderId) == Order.State.Canceled);
    Jobs.waitUntil(() -> text(row(page, cancelled.orderId), R.id.orderStateTv).equals("已取消"));
    assertEquals(View.GONE, row(page, cancelled.orderId).findViewById(R.id.cancelOrderBt).getVisibility());

    // The merchant's delivery reaches the app as a push.
    Jobs.app().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(Jobs.app().getPackageName())
        .putExtra("custom_content", "{\"user_id\":" + user + ",\"t\":\"order_state_changed\",\"d\":\"2014-10-01 12:00:00\",\"oid\":"
            + received.orderId + ",\"os\":\"WaitMerchant\",\"ns\":\"OnTheWay\"}"));
    // Waits for the row to take the label of the new state, which the push names as ns for the
    // order named as oid.
    Jobs.waitUntil(() -> text(row(page, received.orderId), R.id.orderStateTv).equals("配送中"));
    row(page, received.orderId).findViewById(R.id.receivedBt).performClick();
    Jobs.waitUntil(() -> state(received.orderId) == Order.State.Complete);
    Jobs.waitUntil(() -> text(row(page, received.orderId), R.id.orderStateTv).equals("已完成"));
  }

  @Test public void alipayAndUnionPayAnsweringUnpaidLeaveTheOrderUnpaid() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Order alipay = order("alipay"), unionpay = order("unionpay");
    OrderListActivity page = open();
    row(page, alipay.orderId).findViewById(R.id.payBt).performClick();
    Jobs.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    // Alipay answers on a thread of the page's; a paid answer would reach the page before it ends.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      // Nested and anonymous classes of OrderListView have names that start with its name, so this
      // matches the page's own threads; joining them lets any answer be posted first.
      if (thread.getClass().getName().startsWith(OrderListView.class.getName())) {
        thread.join();
      }
    }
    // Runs what those threads posted; the latest dialog still being a ProgressDialog shows that no
    // result dialog followed.
    ShadowLooper.idleMainLooper();
    assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

    row(page, unionpay.orderId).findViewById(R.id.payBt).performClick();
    // UnionPay answers with its cancelled message in an alert dialog, which message reads.
    Jobs.waitUntil(() -> "支付已取消".equals(message()));
    for (Order order : Arrays.asList(alipay, unionpay)) {
      assertEquals("待支付", text(row(page, order.orderId), R.id.orderStateTv));
      assertEquals(Order.State.WaitPurchase, state(order.orderId));
    }
  }

  @Test public void aPaidAlipayAnswerMarksTheOrderPaid() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Order order = order("alipay");
    OrderListActivity page = open();
    // A static switch that this test turns on; finally turns it off so that later tests, like the
    // one above, still get the unpaid answer.
    AliPay.paid = true;
    try {
      row(page, order.orderId).findViewById(R.id.payBt).performClick();
      // WaitMerchant on the server is the paid state this test expects.
      Jobs.waitUntil(() -> state(order.orderId) == Order.State.WaitMerchant);
    } finally {
      AliPay.paid = false;
    }
    Jobs.waitUntil(() -> "支付成功！".equals(message()));
    assertEquals("待发货", text(row(page, order.orderId), R.id.orderStateTv));
  }

  /** An order of two products of the first shop, submitted as OrderActivity does. */
  public static Order order(String paymentType) {
    Api api = Jobs.get(Api.class);
    // Each cart call returns the cart row whose id the submit takes: product 1 twice and product 3
    // once, matching the row text checked above.
    long milk = api.addProductToCart(1, 2).toBlocking().first().data.id;
    long bread = api.addProductToCart(3, 1).toBlocking().first().data.id;
    // Takes the first order of the list that the submit returns.
    return api.submitCart(Arrays.asList(milk, bread), 1, paymentType).toBlocking().first().data.get(0);
  }

  public static OrderListActivity open() throws InterruptedException {
    OrderListActivity page = Robolectric.buildActivity(OrderListActivity.class).setup().visible().get();
    // The first item's shop is awaited too, because rows show the shop's name and phone.
    Jobs.waitUntil(() -> page.listView.getCount() > 0 && page.listView.getItem(0).shop != null);
    return page;
  }

  /** The order's row, as the list draws it now. */
  public static View row(OrderListActivity page, int orderId) {
    OrderListView list = page.listView;
    for (int i = 0; i < list.getCount(); i++) {
      if (list.getItem(i).orderId == orderId) {
        // A null convertView makes the adapter build and bind a new row from its current items.
        return list.getAdapter().getView(i, null, list);
      }
    }
    // Fails the test when the list has no such order.
    throw new AssertionError("no order " + orderId);
  }

  public static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  public static Order.State state(int orderId) {
    for (Order order : Jobs.get(Api.class).getOrders().toBlocking().first().data) {
      if (order.orderId == orderId) {
        return order.state;
      }
    }
    // Null when the server has no such order, so waits that compare against a state keep polling.
    return null;
  }

  /** The message of the last dialog shown. */
  public static String message() {
    // String.valueOf turns a null message into the text "null" instead of throwing, so the
    // comparisons simply fail.
    return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
  }
}
