/*
 * Drives the shop page end to end under Robolectric: sign in, open the shop list, tap its first
 * shop, and start ShopActivity with the intent the list fired. The first test checks the category
 * list and product headers, the two-way link between tapped categories and scrolled products, the
 * cart's total, and the done button against the 20 yuan threshold. It then checks the products
 * handed to OrderActivity. The second test checks that a repeated product request made while one
 * is pending delivers once, and not to a caller who cancelled. The row helpers rebuild each row
 * from the adapter, so every read and click sees the current cart.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.common.data.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
  @Test public void categoriesFollowTheProductsAndDoneWaitsForTheShopsThreshold() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    // The shop list stores the shops that it opens.
    ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class).setup().visible().get();
    ListView list = (ListView) shops.findViewById(android.R.id.list);
    // The shop list loads asynchronously, so the test polls until both shops are in before tapping
    // row 0.
    Jobs.waitUntil(() -> list.getCount() == 2);
    list.getAdapter().getView(0, null, list).performClick();
    ShopActivity page = Robolectric.buildActivity(ShopActivity.class,
        shadowOf(shops).getNextStartedActivity()).setup().visible().get();
    // Five products must have arrived before the category and header assertions can hold.
    Jobs.waitUntil(() -> page.productAdapter.getCount() == 5);
    assertEquals("邻家便利店", page.titleTv.getText().toString());
    assertEquals(Arrays.asList("乳品", "烘焙", "饮料"), page.categoryAdapter.items);
    // Header position 2 is read by the product adapter's own header lookup, and it must match the
    // middle of the three categories.
    assertEquals("烘焙", ((TextView) page.productAdapter.getHeaderView(2, null, page.productLv)
        .findViewById(R.id.titleTv)).getText().toString());
    // Drains pending main-thread work from setup so the category click below starts from a settled
    // list.
    ShadowLooper.idleMainLooper();

    // A tapped category brings its first product to the top; a scrolled product selects its category.
    page.categoriesLv.performItemClick(page.categoriesLv.getChildAt(2), 2, 2);
    // The scroll and category selection are posted to the main looper, so it is idled before each
    // check.
    ShadowLooper.idleMainLooper();
    assertEquals("饮料", ((Product) page.productLv.getItemAtPosition(page.productLv.getFirstVisiblePosition())).category);
    assertEquals(2, page.categoryAdapter.selectedItem);
    // Jumping back to the first product must move the category highlight back to index 0, which
    // shows the link also runs from products to categories.
    page.productLv.setSelection(0);
    ShadowLooper.idleMainLooper();
    assertEquals(0, page.categoryAdapter.selectedItem);

    // 鲜牛奶 costs 12.5 and the shop delivers from 20.
    assertEquals("鲜牛奶 1L", text(page, 1, R.id.titleTv));
    // Row 1 is the milk row; each click rebuilds it, so the counts and buttons reflect the cart so
    // far.
    click(page, 1, R.id.addOneBt);
    assertEquals(View.VISIBLE, page.bottomBar.getVisibility());
    assertEquals("￥12.5", page.totalPriceTv.getText().toString());
    assertFalse(page.doneBt.isEnabled());
    // 20 minus 12.5 leaves 7.5, which the disabled button shows as the amount still needed.
    assertEquals("还差7.5元起送", page.doneBt.getText().toString());
    click(page, 1, R.id.addOneBt);
    assertEquals("2", text(page, 1, R.id.countTv));
    assertEquals("￥25.0", page.totalPriceTv.getText().toString());
    // Two cartons make 25.0, at or above the 20 threshold, so the button turns on; removing one
    // drops it back to 12.5 and off.
    assertTrue(page.doneBt.isEnabled());
    click(page, 1, R.id.minusOneBt);
    assertFalse(page.doneBt.isEnabled());
    click(page, 1, R.id.minusOneBt);
    // With the cart empty again, the whole bottom bar is hidden rather than showing a zero total.
    assertEquals(View.GONE, page.bottomBar.getVisibility());

    click(page, 1, R.id.addOneBt);
    click(page, 1, R.id.addOneBt);
    click(page, 2, R.id.addOneBt);
    // 25.0 for two cartons plus one item from row 2 gives 34.8, so that item costs 9.8.
    assertEquals("￥34.8", page.totalPriceTv.getText().toString());
    page.doneBt.performClick();
    Intent order = shadowOf(page).getNextStartedActivity();
    assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
    // The order receives the chosen products as a parcelable list in cart order, each with its
    // quantity: milk ×2, then bread ×1.
    List<Product> chosen = order.getParcelableArrayListExtra(OrderActivity.PARAM_PRODUCTS);
    assertEquals("鲜牛奶", chosen.get(0).name);
    assertEquals(2, chosen.get(0).quantity);
    assertEquals("全麦面包", chosen.get(1).name);
    assertEquals(1, chosen.get(1).quantity);
  }

  /** Asked again while a request is pending, the products come from it, to a caller who can cancel. */
  @Test public void productsAskedAgainWhilePendingJoinTheRequest() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    Data data = Jobs.get(Data.class);
    List<List<Product>> first = new ArrayList<>(), second = new ArrayList<>();
    // Both calls ask for shop 1; the second is made while the first is still pending and is
    // cancelled at once.
    data.getProducts(1, ShopListActivityTest.into(first));
    data.getProducts(1, ShopListActivityTest.into(second)).unsubscribe();
    Jobs.waitUntil(() -> !first.isEmpty());
    // Idling the main looper flushes any delivery to the cancelled observer, so an empty `second`
    // means it was never called.
    ShadowLooper.idleMainLooper();
    assertEquals(5, first.get(0).size());
    assertTrue(second.isEmpty());
  }

  private static View row(ShopActivity page, int position) {
    // A null convertView makes the adapter inflate and bind a new row, so values are never stale
    // from an earlier bind.
    return page.productAdapter.getView(position, null, page.productLv);
  }

  private static String text(ShopActivity page, int position, int id) {
    return ((TextView) row(page, position).findViewById(id)).getText().toString();
  }

  private static void click(ShopActivity page, int position, int id) {
    // The click runs the listener the adapter bound to this fresh row, which updates the shared
    // cart state on the page.
    row(page, position).findViewById(id).performClick();
  }
}
