/*
 * Shows the shop list layout, plus an options menu whose order-list item opens the order list
 * page.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galtaria.app.R;
import com.galtaria.common.ui.page.BaseActivity;

public class ShopListActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.shop_list_view);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.shop_list, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final boolean result;
    final int id = item.getItemId();
    // Returning true marks the order-list item as handled; every other item is left to the base
    // class.
    if (id == R.id.action_order_list) {
      startActivity(new Intent(this, OrderListActivity.class));
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }
}
