/*
 * Covers the community's shop list: the main menu opens it, its rows show name, hours, distance
 * and delivery terms, a tapped row opens ShopActivity with that shop's id, and its menu opens the
 * order list. A second test checks that a shop request repeated while one is pending joins it, and
 * that the cancelled caller gets nothing. `into` is the list-collecting observer that both this
 * test and ShopActivityTest use.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.common.data.model.Shop;
import com.galtaria.common.data.rx.YObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {
  @Test public void theMainMenuOpensTheCommunitysShopsWhichOpenAShopAndTheOrders() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The menu click must start ShopListActivity; the recorded intent is then used to build the
    // list page exactly as the app would.
    shadowOf(main).clickMenuItem(R.id.action_shop);
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(ShopListActivity.class.getName(), next.getComponent().getClassName());

    ShopListActivity page = Robolectric.buildActivity(ShopListActivity.class, next).setup().visible().get();
    ListView list = (ListView) page.findViewById(android.R.id.list);
    // Shops arrive asynchronously, so the test waits for both before reading row 0.
    Jobs.waitUntil(() -> list.getCount() == 2);
    View row = list.getAdapter().getView(0, null, list);
    assertEquals("邻家便利店", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
    assertEquals("08:00-22:00 73米", ((TextView) row.findViewById(R.id.subtitleTv)).getText().toString());
    assertEquals("起送价20元 配送费5元 满50元免配送费",
        ((TextView) row.findViewById(R.id.secondarySubtitleTv)).getText().toString());

    row.performClick();
    Intent shop = shadowOf(page).getNextStartedActivity();
    assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
    // The default of -1 makes a missing extra fail instead of matching a shop id.
    assertEquals(((Shop) list.getItemAtPosition(0)).shopId, shop.getIntExtra(ShopActivity.PARAM_SHOP_ID, -1));

    shadowOf(page).clickMenuItem(R.id.action_order_list);
    assertEquals(OrderListActivity.class.getName(),
        shadowOf(page).getNextStartedActivity().getComponent().getClassName());
  }

  /** Asked again while a request is pending, the shops come from it, to a caller who can cancel. */
  @Test public void shopsAskedAgainWhilePendingJoinTheRequest() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Data data = Jobs.get(Data.class);
    List<List<Shop>> first = new ArrayList<>(), second = new ArrayList<>();
    // Passing null here works just like the page's own request; only the pending-request behaviour
    // is under test.
    data.getShops(null, into(first));
    data.getShops(null, into(second)).unsubscribe();
    Jobs.waitUntil(() -> !first.isEmpty());
    // Flushes main-thread deliveries so the cancelled second observer would have been called by
    // now if it were going to be.
    ShadowLooper.idleMainLooper();
    assertEquals(2, first.get(0).size());
    assertTrue(second.isEmpty());
  }

  /** An observer that keeps what it is given. */
  static <T> YObserver<T> into(List<T> got) {
    // Only onSuccess is overridden, so each success appends its value and every other callback
    // keeps YObserver's behaviour.
    return new YObserver<T>() {
      @Override public void onSuccess(T data) {
        got.add(data);
      }
    };
  }
}
