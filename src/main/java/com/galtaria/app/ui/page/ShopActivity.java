/*
 * Shows one shop's details, a left list of product categories and a right list of products grouped
 * under sticky category headers, and lets the user pick quantities. onCreate loads the shop, sets
 * up both adapters and subscribes to the product stream. productsObserver builds two maps linking
 * category keys to first-product positions and back, and the click and scroll listeners use them
 * to keep the two lists in step. Each quantity change recomputes the selection, the total and the
 * done button, and done hands the selection to the order page.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.ui.view.ProductCategoryItemView;
import com.galtaria.common.data.model.Product;
import com.galtaria.common.data.model.Shop;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import rx.Subscription;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ShopActivity extends BaseActivity {
  public static final String PARAM_SHOP_ID = "param_shop_id";
  @Inject Dao dao;
  @Inject Picasso picasso;
  @Inject Data data;

  @InjectView(R.id.avatarIv) ImageView avatarIv;
  @InjectView(R.id.titleTv) TextView titleTv;
  @InjectView(R.id.subtitleTv) TextView subtitleTv;
  @InjectView(R.id.categoriesLv) ListView categoriesLv;
  @InjectView(R.id.goodsLv) StickyListHeadersListView productLv;
  @InjectView(R.id.bottomBar) View bottomBar;
  @InjectView(R.id.totalPriceTv) TextView totalPriceTv;
  @InjectView(R.id.doneBt) Button doneBt;

  private Shop shop;
  Subscription productsSubscription;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_shop);
    // Fields must be injected before dao, picasso and data are used below, and views must be bound
    // before they are filled.
    App.get(this).inject(ShopActivity.this);
    ButterKnife.inject(this);
    // A missing extra gives -1. If no shop is found for the id, the page keeps its bare layout and
    // no products are requested.
    final int shopId = getIntent().getIntExtra(PARAM_SHOP_ID, -1);
    shop = dao.queryShop(shopId);
    if (shop != null) {
      //load avatar
      ImageUtils.showAvatar(ShopActivity.this, avatarIv, picasso, shop.avatar);
      titleTv.setText(shop.name);
      // Builds three lines: business hours with the distance in meters (米), then the fee and price
      // text, then the address, or nothing when it is null.
      String subtitle = shop.getBusinessHours() + " " + shop.distance + "米\n" + shop.getFeeAndPrices() + "\n" + (shop.address == null ? "" : shop.address);
      subtitleTv.setText(subtitle);
      // Both adapters must exist before the product request starts, because productsObserver fills
      // them.
      categoryAdapter = new CategoryAdapter();
      productAdapter = new ProductAdapter();
      categoriesLv.setAdapter(categoryAdapter);
      productLv.setAdapter(productAdapter);
      //添加空白footer
      final View categoryFooter = getLayoutInflater().inflate(R.layout.list_black_footer, categoriesLv, false);
      categoriesLv.addFooterView(categoryFooter);
      //添加点击事件, 点击某个category,则product滚动到该category的第一个商品
      categoriesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Maps the clicked category position to the index of its first product. A position with
          // no entry, such as the footer row, gets 0 from SparseIntArray and scrolls to the top.
          productLv.smoothScrollToPosition(ltrMap.get(position));
        }
      });
      productLv.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
          // Skips an empty list. Otherwise the category key of the top visible product is used as
          // the row to highlight and scroll to in the category list.
          if (totalItemCount > 0 && productAdapter.getCount() > 0) {
            final Product product = productAdapter.getItem(firstVisibleItem);
            final int index = rtlMap.get(product.category);
            categoryAdapter.setSelectedItem(index);
            categoriesLv.smoothScrollToPosition(index);
          }
        }
      });
      final View productFooter = getLayoutInflater().inflate(R.layout.list_black_footer, categoriesLv, false);
      productLv.addFooterView(productFooter);
      // Results arrive in productsObserver; the returned subscription is kept for onDestroy.
      productsSubscription = data.getProducts(shop.shopId, productsObserver);
    }
  }


  class CategoryAdapter extends BindableListAdapter<String> {

    int selectedItem = 0;

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
      return inflater.inflate(R.layout.product_category_list_item, container, false);
    }

    @Override
    public void bindView(String item, int position, View view) {
      final ProductCategoryItemView itemView = (ProductCategoryItemView) view;
      itemView.setText(item);
      itemView.setOn(position == selectedItem);
    }

    public void setSelectedItem(int selectedItem) {
      this.selectedItem = selectedItem;
      // Rebinding every row moves the highlight, since bindView turns on only the row whose
      // position matches.
      notifyDataSetChanged();
    }
  }

  /**
   * Starts at -1 so the first category key is 0. Keys then count up in the order new categories
   * are met, which is also the order they are added to the category list.
   */
  AtomicInteger idMaker = new AtomicInteger(-1);
  //从左到右: category pos -> 该category第一个商品的 pos
  SparseIntArray ltrMap = new SparseIntArray();
  //从右到左: category -> category pos
  HashMap<String, Integer> rtlMap = new HashMap<>();
  CategoryAdapter categoryAdapter;
  ProductAdapter productAdapter;

  /**
   * Example: products in categories A, A, B give keys A=0 and B=1, ltrMap entries 0→0 and 1→2, and
   * the category list [A, B]. The maps are filled before the adapters are replaced, so header ids
   * and scroll lookups find every category.
   */
  YObserver<List<Product>> productsObserver = new YObserver<List<Product>>() {
    @Override
    public void onSuccess(List<Product> products) {
      final List<String> categories = new ArrayList<>();
      for (int i = 0; i < products.size(); i++) {
        final String title = products.get(i).category;
        //此处与ListView中get竖排id无关
        if (!rtlMap.containsKey(title)) {
          //每个category只生成一个key, 需要判重, 例如 header | product1 | product2 | header | product3
          int key = idMaker.incrementAndGet();
          ltrMap.put(key, i);
          rtlMap.put(title, key);
          categories.add(title);
        }
      }
      categoryAdapter.replace(categories);
      productAdapter.replace(products);
    }
  };

  /**
   * getHeaderId groups rows by category key, and getHeaderView draws the category name for the row
   * at the given position.
   */
  class ProductAdapter extends BindableListAdapter<Product> implements StickyListHeadersAdapter {

    class TitleHolder {
      @InjectView(R.id.titleTv) TextView titleTv;

      TitleHolder(View root) {
        ButterKnife.inject(TitleHolder.this, root);
      }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
      final TitleHolder titleHolder;
      // Header rows are reused. A new one gets a TitleHolder stored in its tag and a recycled one
      // reads it back, so the title view is looked up once per header view.
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.list_title, parent, false);
        titleHolder = new TitleHolder(convertView);
        convertView.setTag(titleHolder);
      } else {
        titleHolder = (TitleHolder) convertView.getTag();
      }
      titleHolder.titleTv.setText(getItem(position).category);
      return convertView;
    }

    @Override
    public long getHeaderId(int position) {
      final Product item = getItem(position);
      // Products that share a category share this key, so the sticky list puts one header over
      // each run of them.
      return rtlMap.get(item.category);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
      return inflater.inflate(R.layout.product_list_item, container, false);
    }

    @Override
    public void bindView(final Product product, int position, View view) {
      ImageView avatarIv = ButterKnife.findById(view, R.id.avatarIv);
      TextView titleTv = ButterKnife.findById(view, R.id.titleTv);
      TextView subtitleTv = ButterKnife.findById(view, R.id.subtitleTv);
      ImageButton addOneBt = ButterKnife.findById(view, R.id.addOneBt);
      TextView countTv = ButterKnife.findById(view, R.id.countTv);
      ImageButton minusOneBt = ButterKnife.findById(view, R.id.minusOneBt);

      //load avatar
      ImageUtils.showAvatar(ShopActivity.this, avatarIv, picasso, product.image);
      titleTv.setText(product.getTitle());
      subtitleTv.setText("￥" + product.price + "/" + product.unit);
      // Quantity 0 shows only the add button. Any nonzero quantity shows the count and a red add
      // button; the minus button uses its plain image at 1 and its red image above 1.
      if (product.quantity == 0) {
        countTv.setVisibility(View.GONE);
        minusOneBt.setVisibility(View.GONE);
        addOneBt.setImageResource(R.drawable.add_one_button);
      } else {
        countTv.setVisibility(View.VISIBLE);
        minusOneBt.setVisibility(View.VISIBLE);
        countTv.setText(product.quantity + "");
        addOneBt.setImageResource(R.drawable.add_one_button_red);
        if (product.quantity <= 1) {
          minusOneBt.setImageResource(R.drawable.minus_one_button);
        } else {
          minusOneBt.setImageResource(R.drawable.minus_one_button_red);
        }
      }
      // Listeners are set again on each bind, so a recycled row acts on the product it now shows.
      view.findViewById(R.id.addOneBt).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The quantity changes on the Product object itself, and refreshCount then updates the
          // selection, the total and the done button.
          product.quantity++;
          replace(product);
          refreshCount(product);
        }
      });
      view.findViewById(R.id.minusOneBt).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          product.quantity--;
          replace(product);
          refreshCount(product);
        }
      });
    }

    /**
     * Keeps each product with a nonzero quantity in selectedProducts once, as judged by its
     * equals, and shows the bottom bar only while something is selected.
     */
    private void refreshCount(Product product) {
      if (product.quantity == 0) {
        selectedProducts.remove(product);
      } else if (!selectedProducts.contains(product)) {
        selectedProducts.add(product);
      }
      if (selectedProducts.isEmpty()) {
        bottomBar.setVisibility(View.GONE);
      } else {
        bottomBar.setVisibility(View.VISIBLE);
        //update total price
        BigDecimal totalPrice = new BigDecimal(0);
        for (Product sp : selectedProducts) {
          // Prices and quantities pass through their text form into BigDecimal, so the sum keeps
          // its decimal digits exactly; for example, price 2.5 × 3 plus price 1.2 × 1 gives 8.7.
          totalPrice = totalPrice.add(new BigDecimal(sp.price + "").multiply(new BigDecimal(sp.quantity + "")));
        }

        totalPriceTv.setText("￥" + totalPrice);
        //update 确定 state
        if (totalPrice.floatValue() >= shop.thresholdPrice) {
          doneBt.setEnabled(true);
          doneBt.setText(R.string.select_done);
        } else {
          doneBt.setEnabled(false);
          final String message = getString(R.string.price_less, new BigDecimal(shop.thresholdPrice + "").subtract(totalPrice));
          doneBt.setText(message);
        }
      }
    }
  }

  /**
   * Products with a nonzero quantity, in the order they were first picked; done passes them to the
   * order page.
   */
  ArrayList<Product> selectedProducts = new ArrayList<>();

  @OnClick(R.id.doneBt)
  void done() {
    Intent intent = new Intent(this, OrderActivity.class);
    // This extra requires Product to be Parcelable; the list is stored under the key "products".
    intent.putParcelableArrayListExtra("products", selectedProducts);
    startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unsubscribes so product results no longer reach a destroyed page, then nulls the field so a
    // second call does nothing.
    if (productsSubscription != null) {
      if (!productsSubscription.isUnsubscribed()) {
        productsSubscription.unsubscribe();
      }
      productsSubscription = null;
    }
  }
}
