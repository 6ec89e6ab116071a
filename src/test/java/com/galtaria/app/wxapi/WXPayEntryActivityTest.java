/*
 * Drives a WeChat payment end to end under Robolectric: pay() clicks the order row's pay button on
 * OrderListActivity and waits for the dialog to close. It then builds WXPayEntryActivity from the
 * intent the page started. The static WXAPIFactory.paid flag picks the answer. While the flag is
 * false, the entry page finishes and the row stays 待支付. Once it is true, the page also shows 支付成功！
 * and the row becomes 待发货.
 */
package com.galtaria.app.wxapi;

import android.content.Intent;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.ui.page.OrderListActivity;
import com.galtaria.common.data.model.Order;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galtaria.app.ui.page.OrderListActivityTest.message;
import static com.galtaria.app.ui.page.OrderListActivityTest.open;
import static com.galtaria.app.ui.page.OrderListActivityTest.order;
import static com.galtaria.app.ui.page.OrderListActivityTest.row;
import static com.galtaria.app.ui.page.OrderListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
  @Test public void onlyAPaidResponseTellsTheOrdersPageThatTheOrderIsPaid() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Order order = order("wechatpay");
    OrderListActivity page = open();
    assertTrue(pay(page, order).isFinishing());
    assertEquals("待支付", text(row(page, order.orderId), R.id.orderStateTv));

    // The flag is static and outlives this test, so the finally block resets it even when the
    // payment assertion fails.
    WXAPIFactory.paid = true;
    try {
      assertTrue(pay(page, order).isFinishing());
    } finally {
      WXAPIFactory.paid = false;
    }
    assertEquals("支付成功！", message());
    assertEquals("待发货", text(row(page, order.orderId), R.id.orderStateTv));
  }

  /** Pays on the orders page; WeChat answers by opening its entry page. */
  private static WXPayEntryActivity pay(OrderListActivity page, Order order) throws InterruptedException {
    row(page, order.orderId).findViewById(R.id.payBt).performClick();
    // The started intent is read only once the latest dialog, shown by the click, is hidden again.
    Jobs.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    Intent answer = shadowOf(page).getNextStartedActivity();
    assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
    return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
  }
}
