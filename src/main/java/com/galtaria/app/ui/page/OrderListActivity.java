package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaria.app.R;
import com.galtaria.app.ui.view.OrderListView;
import com.galtaria.common.ui.page.BaseActivity;

/**
 * Shows the user's orders. The UnionPay plugin answers through onActivityResult, which is handed
 * to the list that started the payment.
 */
public class OrderListActivity extends BaseActivity {
  OrderListView listView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.order_list_view);
    listView = ButterKnife.findById(this, android.R.id.list);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    listView.onUnionPayReturn(data);
  }
}
