/*
 * Order confirmation screen for a list of products passed in the intent. onCreate loads the user's
 * delivery addresses and preselects the default one. The address row opens DeliveryAddressActivity
 * for a result, and the payment row picks a PaymentType from a dialog. confirm adds every product
 * to the cart one call at a time and counts the successes; once all have succeeded, it submits
 * those cart ids with the address id and payment type. A successful submit opens OrderListActivity
 * and closes this screen.
 */
package com.galtaria.app.ui.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.model.ShopCart;
import com.galtaria.common.data.model.DeliveryAddress;
import com.galtaria.common.data.model.Order;
import com.galtaria.common.data.model.PaymentType;
import com.galtaria.common.data.model.Product;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OrderActivity extends BaseActivity {

    public static final String PARAM_PRODUCTS = "products";

    /**
     * Request code matched in onActivityResult to pick up the chosen address.
     */
    public static final int REQUEST_ADDRESS = 1;

    @Inject
    Api api;

    @InjectView(R.id.addressTv)
    TextView addressTv;

    @InjectView(R.id.mobilePhoneTv)
    TextView mobilePhoneTv;

    @OnClick(R.id.addressRl)
    void manageAddress() {
        startActivityForResult(new Intent(this, DeliveryAddressActivity.class), REQUEST_ADDRESS);
    }

    @InjectView(R.id.paymentTypeTv)
    TextView paymentMethodTv;

    /**
     * Starts as offline; onCreate shows its display text before any choice is made.
     */
    PaymentType paymentType = PaymentType.offline;

    @OnClick(R.id.paymentTypeTv)
    void managePaymentMethod() {
        // The label order must match the indexes handled in onPaymentMethodSelected.
        final String[] paymentMethodDisplays = {"货到付款", "银联支付","支付宝支付", "微信支付"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.payment_method)
                .setItems(paymentMethodDisplays, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPaymentMethodSelected(dialog, which);
                    }
                });
        builder.show();
    }

    private void onPaymentMethodSelected(DialogInterface dialog, int which) {
        // which is the index of the tapped label; for example, 2 selects alipay. Any other index
        // leaves the payment type unchanged.
        switch (which) {
            case 0:
                setPaymentType(PaymentType.offline);
                break;
            case 1:
                setPaymentType(PaymentType.unionpay);
                break;
                case 2:
                setPaymentType(PaymentType.alipay);
                break;
                case 3:
                setPaymentType(PaymentType.wechatpay);
                break;
            default:
        }
    }

    @OnClick(R.id.confirmBt)
    void confirm() {
        // With no address yet, nothing is sent and the user is asked to choose one.
        if (address == null) {
            Crouton.makeText(this, R.string.choose_address, Style.INFO).show();
            return;
        }
        // The dialog is created on the first confirm and reused by later ones; both observers
        // dismiss it in onEnd.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在提交");
        }
        progressDialog.show();
        YObserver<ShopCart> observer = new YObserver<ShopCart>(this) {
            // Cart ids from successful add calls, in completion order; this list is new for every
            // confirm.
            List<Long> shopCartIds = new ArrayList<>();

            @Override
            public void onEnd() {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ShopCart shopCart) {
                shopCartIds.add(shopCart.id);
                addedTypeCount++;
                // The cart is submitted only when the success count reaches the product count, so
                // one failed add means no submit for this confirm.
                if (addedTypeCount == typeCount) {
                    CommonUtil.subscribe(
                            api.submitCart(shopCartIds, address.id, paymentType.toString()),
                            orderObserver);
                }
            }
        };
        // typeCount is set, and addedTypeCount reset, before any add call is subscribed, so the
        // count check never sees a stale value from an earlier confirm.
        typeCount = products.size();
        addedTypeCount = 0;
        for (Product product : products) {
            CommonUtil.subscribe(api.addProductToCart(product.productId, product.quantity), observer);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_order);
        ButterKnife.inject(this);
        App.get(this).inject(this);

        // Products arrive as a parcelable list under PARAM_PRODUCTS; confirm iterates this list.
        products = getIntent().getParcelableArrayListExtra(PARAM_PRODUCTS);
        paymentMethodTv.setText(paymentType.getDisplay());
        addressObserver = new YObserver<List<DeliveryAddress>>(this) {

            @Override
            public void onSuccess(List<DeliveryAddress> addresses) {
                OrderActivity.this.addresses = addresses;

                // Only the first address flagged isDefault is applied; with none, address stays
                // null and confirm prompts for a choice.
                for (DeliveryAddress address : addresses) {
                    if (address.isDefault) {
                        setAddress(address);
                        return;
                    }
                }
            }
        };
        orderObserver = new YObserver<List<Order>>(this) {

            @Override
            public void onSuccess(List<Order> order) {
                startActivity(new Intent(OrderActivity.this, OrderListActivity.class));
                OrderActivity.this.finish();
            }

            @Override
            public void onEnd() {
                progressDialog.dismiss();
            }
        };
        CommonUtil.subscribe(api.getDeliveryAddresses(), addressObserver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current address as it is.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            DeliveryAddress address = data.getParcelableExtra("address");
            setAddress(address);
        }
    }

    /**
     * Keeps the address that confirm passes to submitCart, and shows its address text and phone
     * number.
     */
    private void setAddress(DeliveryAddress address) {
        this.address = address;
        addressTv.setText(address.address);
        mobilePhoneTv.setText(address.mobilePhone);
    }

    private void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
        paymentMethodTv.setText(paymentType.getDisplay());
    }

    DeliveryAddress address;

    YObserver<List<DeliveryAddress>> addressObserver;

    List<DeliveryAddress> addresses;

    YObserver<List<Order>> orderObserver;

    ProgressDialog progressDialog;

    ArrayList<Product> products;

    /**
     * Number of add calls issued by the latest confirm, compared with addedTypeCount, the number
     * of successes counted so far.
     */
    int typeCount = 0;

    int addedTypeCount = 0;
}
