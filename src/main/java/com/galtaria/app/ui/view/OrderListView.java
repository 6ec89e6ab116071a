/*
 * A list view of the user's orders built on AutoLoadListView: it fetches them with api.getOrders()
 * and binds each one to a card showing its shop, time, products, state colour and action buttons.
 * The cancel, received and pay buttons share one lazily created ProgressDialog and call the Api;
 * each response goes to an observer field that updates the matching entry in items and refreshes
 * the adapter. onPay saves the order in payingOrder and fetches payment data for the order's
 * payment type. Alipay results come back on a worker thread, WeChat results through a Bus event,
 * and UnionPay results through onUnionPayReturn, which the host must call; every success path sets
 * payingOrder to WaitMerchant.
 */
package com.galtaria.app.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.android.app.sdk.AliPay;
import com.google.common.base.Objects;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.model.AlipayInfo;
import com.galtaria.app.data.model.UppayInfo;
import com.galtaria.app.data.model.WxpayInfo;
import com.galtaria.app.event.OrderStateChangedEvent;
import com.galtaria.app.event.WxPaySuccessEvent;
import com.galtaria.app.util.PayUtil;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.Order;
import com.galtaria.common.data.model.Product;
import com.galtaria.common.data.model.Shop;
import com.galtaria.common.data.prefs.annotation.UnionPayServerMode;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.ImageUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;

import timber.log.Timber;

public class OrderListView extends AutoLoadListView<Order> {

  /**
   * Injected fields are filled by the members adapter after construction, so they are still null
   * inside the constructor and field initializers.
   */
  @Inject Picasso picasso;
  @Inject Api api;
  @Inject Bus bus;
  /**
   * Passed through to PayUtil.unionPay together with the transaction number.
   */
  @UnionPayServerMode @Inject String unionPayServerMode;

  /**
   * Changes only the first cached order whose orderId matches, using ==; if no order matches, the
   * list is left as it is.
   */
  @Subscribe public void onOrderStateChange(OrderStateChangedEvent event) {
    for (Order order : items) {
      if (order.orderId == event.orderId) {
        order.state = event.newState;
        adapter.notifyDataSetChanged();
        break;
      }
    }
  }

  /**
   * Delivered over the Bus, so it arrives only while the view is attached and registered.
   */
  @Subscribe public void onWxPaySuccess(WxPaySuccessEvent event) {
    onPaySuccess();
  }

  public OrderListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Called from the constructor so iwxapi exists before any WeChat payment response can reach
    // wxpaymentObserver.
    registerToWx();
  }

  IWXAPI iwxapi;

  private void registerToWx() {
    iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
    // The registration result is only logged; a false result does not stop later sendReq calls.
    boolean success = iwxapi.registerApp("YOUR_WX_APP_ID");
    // Support level is checked but the result is not used.
    if (iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {}
    Timber.d("wx register success:%s", success);
  }

  /**
   * Rows are reused, so bindView resets every text, visibility, background and listener each time
   * instead of relying on what the row held before.
   */
  @Override protected BindableListAdapter<Order> createAdapter() {
    return new BindableListAdapter<Order>() {
      @Override
      public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.order_list_item, container, false);
      }

      @Override
      public void bindView(final Order order, int position, View view) {
        View topBar = ButterKnife.findById(view, R.id.topBar);
        TextView orderStateTv = ButterKnife.findById(view, R.id.orderStateTv);
        TextView merchantNameTv = ButterKnife.findById(view, R.id.merchantNameTv);
        TextView phoneNumberTv = ButterKnife.findById(view, R.id.phoneNumberTv);
        TextView timeTv = ButterKnife.findById(view, R.id.timeTv);
        LinearLayout productsContainer =
            ButterKnife.findById(view, R.id.productsContainer);
        TextView totalPriceTv = ButterKnife.findById(view, R.id.totalPriceTv);
        View bottomDivider = ButterKnife.findById(view, R.id.bottomDivider);
        TextView cancelOrderBt = ButterKnife.findById(view, R.id.cancelOrderBt);
        TextView payBt = ButterKnife.findById(view, R.id.payBt);
        TextView receivedBt = ButterKnife.findById(view, R.id.receivedBt);
        orderStateTv.setText(order.state.getDisplay());
        if (order.shop != null) {
          merchantNameTv.setText(order.shop.name);
          phoneNumberTv.setText(order.shop.phone);
        } else {
          // When the order has no shop yet, the shop is fetched asynchronously; on success the
          // matching order in items, found with Objects.equal, gets the shop, and
          // notifyDataSetChanged rebinds the row with its name and phone. A request is made on
          // each bind until the shop is set.
          CommonUtil.subscribe(api.getShop(order.merchantId), new YObserver<Shop>() {
            @Override public void onSuccess(Shop data) {
              for (Order orderItem : items) {
                if (Objects.equal(orderItem, order)) {
                  orderItem.shop = data;
                  notifyDataSetChanged();
                  break;
                }
              }
            }
          });
        }
        // Month-day and 24-hour time; the formatter is created on each bind.
        timeTv.setText(new SimpleDateFormat("MM-dd HH:mm").format(order.createdAt));
        totalPriceTv.setText("总价：" + order.sumPrice + "元");
        // Clearing is needed because a reused row would otherwise keep the product rows of the
        // order it showed before.
        productsContainer.removeAllViews();
        if (order.items != null) {
          LayoutInflater inflater =
              (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          for (Product product : order.items) {
            View productView = inflater.inflate(R.layout.order_product_view, productsContainer, false);
            ImageView avatarIv = ButterKnife.findById(productView, R.id.avatarIv);
            TextView productNameTv = ButterKnife.findById(productView, R.id.productNameTv);
            TextView productQuantityTv =
                ButterKnife.findById(productView, R.id.productQuantityTv);
            TextView productPriceTv =
                ButterKnife.findById(productView, R.id.productPriceTv);
            ImageUtils.showAvatar(getContext(), avatarIv, picasso, product.image);
            productNameTv.setText(product.getTitle());
            // For example, quantity 3 is shown as "x3".
            productQuantityTv.setText("x" + product.quantity);
            productPriceTv.setText("￥" + product.price);
            productsContainer.addView(productView);
          }
        }
        // The colour pair follows the state: WaitMerchant red, PendingCanceled blue, WaitPurchase
        // yellow, OnTheWay green, and every other state grey.
        switch (order.state) {
          case WaitMerchant:
            topBar.setBackgroundResource(R.drawable.order_top_bar_red);
            orderStateTv.setBackgroundResource(R.drawable.order_top_state_red);
            break;
          case PendingCanceled:
            topBar.setBackgroundResource(R.drawable.order_top_bar_blue);
            orderStateTv.setBackgroundResource(R.drawable.order_top_state_blue);
            break;
          case WaitPurchase:
            topBar.setBackgroundResource(R.drawable.order_top_bar_yellow);
            orderStateTv.setBackgroundResource(R.drawable.order_top_state_yellow);
            break;
          case OnTheWay:
            topBar.setBackgroundResource(R.drawable.order_top_bar_green);
            orderStateTv.setBackgroundResource(R.drawable.order_top_state_green);
            break;
          default:
            topBar.setBackgroundResource(R.drawable.order_top_bar_grey);
            orderStateTv.setBackgroundResource(R.drawable.order_top_state_grey);
            break;
        }
        // WaitPurchase shows pay and cancel, OnTheWay shows cancel and received, and WaitMerchant
        // shows cancel only; any other state hides all three buttons and the divider.
        if (order.state.equals(Order.State.WaitPurchase)) {
          payBt.setVisibility(View.VISIBLE);
          cancelOrderBt.setVisibility(View.VISIBLE);
          receivedBt.setVisibility(View.GONE);
          bottomDivider.setVisibility(View.VISIBLE);
        } else if (order.state.equals(Order.State.OnTheWay)) {
          payBt.setVisibility(View.GONE);
          cancelOrderBt.setVisibility(View.VISIBLE);
          receivedBt.setVisibility(View.VISIBLE);
          bottomDivider.setVisibility(View.VISIBLE);
        } else if (order.state.equals(Order.State.WaitMerchant)) {
          payBt.setVisibility(View.GONE);
          cancelOrderBt.setVisibility(View.VISIBLE);
          receivedBt.setVisibility(View.GONE);
          bottomDivider.setVisibility(View.VISIBLE);
        } else {
          payBt.setVisibility(View.GONE);
          cancelOrderBt.setVisibility(View.GONE);
          receivedBt.setVisibility(View.GONE);
          bottomDivider.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind so the final order captured is this row's current
        // order, not the one the reused view showed before.
        view.findViewById(R.id.cancelOrderBt).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            onCancel(order);
          }
        });
        view.findViewById(R.id.payBt).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            onPay(order);
          }
        });
        view.findViewById(R.id.receivedBt).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            onReceived(order);
          }
        });
      }
    };
  }

  /**
   * No local source is supplied; the only order fetch shown is loadOnline.
   */
  @Override protected List<Order> getLocalData() {
    return null;
  }

  @Override protected Subscription loadOnline(YObserver<List<Order>> observer) {
    return CommonUtil.subscribe(api.getOrders(), observer);
  }

  @Override protected Subscription loadMoreOnline(YObserver<List<Order>> observer) {
    // No paging request is started here.
    return null;
  }

  /**
   * Created by whichever of onCancel, onPay or onReceived runs first, then reused. Each observer's
   * onEnd dismisses it, which relies on one of those calls having created it.
   */
  ProgressDialog progressDialog;
  /**
   * new Handler() binds to the Looper of the constructing thread; the Alipay worker posts
   * onPaySuccess through it.
   */
  Handler handler = new Handler();

  /**
   * Field initializers run during construction and cast getContext() to Activity, so the view must
   * be inflated with an Activity context or construction throws ClassCastException.
   */
  YObserver<Order> cancelObserver = new YObserver<Order>(((Activity)getContext())) {
    @Override public void onSuccess(Order order) {
      for (int i = 0; i < items.size(); i++) {
        Order item = items.get(i);
        // The server's returned order supplies the new state; only the first local order with that
        // orderId is updated.
        if (item.orderId == order.orderId) {
          item.state = order.state;
          adapter.notifyDataSetChanged();
          break;
        }
      }
    }

    @Override public void onEnd() {
      progressDialog.dismiss();
    }
  };

  public void onCancel(final Order order) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getContext());
    }
    progressDialog.setMessage("正在取消订单");
    progressDialog.show();
    // The cancelled order comes back to cancelObserver, which copies its state into the list.
    CommonUtil.subscribe(api.cancelOrder(order.orderId), cancelObserver);
  }

  /**
   * Same update logic as cancelObserver, used for completeOrder responses.
   */
  YObserver<Order> completeObserver = new YObserver<Order>(((Activity)getContext())) {
    @Override public void onSuccess(Order order) {
      for (int i = 0; i < items.size(); i++) {
        Order item = items.get(i);
        if (item.orderId == order.orderId) {
          item.state = order.state;
          adapter.notifyDataSetChanged();
          break;
        }
      }
    }

    @Override public void onEnd() {
      progressDialog.dismiss();
    }
  };

  YObserver<UppayInfo> uppaymentObserver = new YObserver<UppayInfo>(((Activity)getContext())) {
    @Override public void onSuccess(UppayInfo uppayInfo) {
      // Hands the transaction number to the UnionPay control; the outcome arrives later in the
      // Intent passed to onUnionPayReturn.
      PayUtil.unionPay(((Activity)getContext()), uppayInfo.tn, unionPayServerMode);
    }

    @Override public void onEnd() {
      progressDialog.dismiss();
    }
  };

  YObserver<AlipayInfo> alipaymentObserver = new YObserver<AlipayInfo>(((Activity)getContext())) {
    @Override public void onSuccess(final AlipayInfo alipayInfo) {
      // pay() runs on a new thread, so onEnd may dismiss the dialog before the payment finishes.
      new Thread() {
        public void run() {
          AliPay alipay = new AliPay(((Activity)getContext()), handler);

          String result = alipay.pay(alipayInfo.queryString);
          // When the result contains this status marker, onPaySuccess is posted to the handler so
          // the list and dialog are updated on its thread, not on this worker.
          if (result.contains("resultStatus={9000}")) {
            handler.post(() -> onPaySuccess());
          }
          // The raw result is uploaded for payingOrder whatever its status, and both callbacks
          // ignore the outcome.
          api.uploadAlipayResponse(payingOrder.orderId, result, new Callback<YResponse>() {
            @Override
            public void success(YResponse yResponse, Response response) {
              // Do nothing.
            }

            @Override public void failure(RetrofitError error) {
              // Do nothing.
            }
          });
        }
      }.start();
    }

    @Override public void onEnd() {
      progressDialog.dismiss();
    }
  };

  YObserver<WxpayInfo> wxpaymentObserver = new YObserver<WxpayInfo>(((Activity)getContext())) {
    // Builds the request from server-supplied prepay fields plus fixed app and partner ids;
    // success is reported later as a WxPaySuccessEvent on the Bus.
    @Override public void onSuccess(WxpayInfo wxpayInfo) {
      PayReq req = new PayReq();
      req.appId = "YOUR_WX_APP_ID";
      req.partnerId = "YOUR_WX_PARTNER_ID";
      req.prepayId = wxpayInfo.prepayId;
      req.nonceStr = wxpayInfo.nonceStr;
      req.timeStamp = wxpayInfo.timeStamp;
      req.packageValue = wxpayInfo.packageValue;
      req.sign = wxpayInfo.sign;
      iwxapi.sendReq(req);
    }

    @Override public void onEnd() {
      progressDialog.dismiss();
    }
  };

  /**
   * The order from the latest onPay call, read later by onPaySuccess, onUnionPayReturn and the
   * Alipay upload; a new onPay overwrites it.
   */
  Order payingOrder;

  public void onPay(final Order order) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getContext());
    }
    progressDialog.setMessage("获取支付信息");
    progressDialog.show();
    payingOrder = order;
    // The payment type picks both the Api call and the observer, and its toString() is sent as the
    // type argument; other types start no request.
    switch (order.paymentType) {
      case alipay:
        CommonUtil.subscribe(api.getAlipayInfo(order.orderId, order.paymentType.toString()),
            alipaymentObserver);
        break;
      case wechatpay:
        CommonUtil.subscribe(api.getWxpayInfo(order.orderId, order.paymentType.toString()), wxpaymentObserver);
        break;
      case unionpay:
        CommonUtil.subscribe(api.getUppayInfo(order.orderId, order.paymentType.toString()),
            uppaymentObserver);
        break;
      default:
        break;
    }
  }

  public void onReceived(final Order order) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getContext());
    }
    progressDialog.setMessage("正在提交信息");
    progressDialog.show();
    // The server's updated order reaches completeObserver, which copies its state into the list.
    CommonUtil.subscribe(api.completeOrder(order.orderId), completeObserver);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registration is tied to window attachment so Bus events only reach the view while it is on
    // screen; onDetachedFromWindow undoes it.
    bus.register(this);
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    bus.unregister(this);
  }

  /**
   * 处理银联手机支付控件返回的支付结果
   */
  public void onUnionPayReturn(Intent data) {
    // A null Intent is ignored. pay_result is compared ignoring case, and only "success" changes
    // payingOrder's state to WaitMerchant.
    if (data != null) {
      String msg = "";
      /*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
      String str = data.getExtras().getString("pay_result");
      if (str.equalsIgnoreCase("success")) {
        msg = "支付成功！";
        payingOrder.state = Order.State.WaitMerchant;
        adapter.notifyDataSetChanged();
      } else if (str.equalsIgnoreCase("fail")) {
        msg = "支付失败！";
      } else if (str.equalsIgnoreCase("cancel")) {
        msg = "支付已取消";
      }
      new AlertDialog.Builder(getContext()).setMessage(msg).show();
    }
  }

  /**
   * Shared success path for Alipay and WeChat: payingOrder is marked WaitMerchant locally without
   * refetching, and a confirmation dialog is shown.
   */
  final void onPaySuccess() {
    payingOrder.state = Order.State.WaitMerchant;
    adapter.notifyDataSetChanged();
    new AlertDialog.Builder(getContext()).setMessage("支付成功！")
        .setPositiveButton(R.string.confirm, null)
        .show();
  }
}
