/*
 * Shows the user's delivery addresses in a list, lets them add one through a dialog, and returns
 * the tapped address to the caller as an activity result. onCreate wires the views and the
 * injected Api, then loads the list through observer, which refills the adapter. Adding an address
 * goes through newAddressObserver: on success it reuses observer to reload the whole list, and in
 * onEnd it hides the shared progress dialog.
 */
package com.galtaria.app.ui.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.common.data.model.DeliveryAddress;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;

import java.util.List;

import javax.inject.Inject;

public class DeliveryAddressActivity extends BaseActivity {
    /**
     * Extra key under which the chosen DeliveryAddress is put into the result intent; callers read
     * it back under this name.
     */
    public static final String RESULT_ADDRESS = "address";

    @InjectView(android.R.id.list)
    ListView listView;

    @Inject
    Api api;

    Adapter adapter;

    /**
     * Created on the first submission and reused after that; newAddressObserver is only subscribed
     * after it exists, so its dismiss call always finds a dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Shared by the first load and by each reload after an add, so both paths fill the adapter the
     * same way.
     */
    YObserver<List<DeliveryAddress>> observer;

    YObserver<DeliveryAddress> newAddressObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_delivery_address);

        // View binding and dependency injection must come first, because listView and api are used
        // below.
        ButterKnife.inject(this);
        App.get(this).inject(this);

        observer = new YObserver<List<DeliveryAddress>>(this) {
            @Override
            public void onSuccess(List<DeliveryAddress> addresses) {

                // Hands the whole fetched list to the adapter; this same call serves the first
                // load and every reload.
                adapter.replace(addresses);
            }
        };

        newAddressObserver = new YObserver<DeliveryAddress>(this) {
            @Override
            public void onSuccess(DeliveryAddress data) {
                // reload the whole list after adding an address
                CommonUtil.subscribe(api.getDeliveryAddresses(), observer);
            }

            @Override
            public void onEnd() {
                progressDialog.dismiss();
            }
        };

        adapter = new Adapter();
        listView.setAdapter(adapter);
        // A tap ends the screen: the row's address goes back with RESULT_OK, so the caller gets an
        // address only when the user picks one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra(RESULT_ADDRESS, adapter.getItem(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });

        // The first load starts only after the adapter is attached, so a result that arrives
        // straight away still has an adapter to fill.
        CommonUtil.subscribe(api.getDeliveryAddresses(), observer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.address, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new) {
            // The dialog layout is inflated with no parent, and its two fields are kept as finals
            // for the confirm handler to read.
            final View view = View.inflate(this, R.layout.dialog_new_address, null);
            final EditText deliveryAddressEt = ButterKnife.findById(view, R.id.deliveryAddressEt);
            final EditText mobilePhoneEt = ButterKnife.findById(view, R.id.mobilePhoneEt);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.new_address)
                    .setView(view)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String deliveryAddress = deliveryAddressEt.getText().toString();
                            String mobilePhone = mobilePhoneEt.getText().toString();

                            // An empty address sends no request and the dialog just closes; for
                            // example address "" with phone "123" submits nothing.
                            if (!TextUtils.isEmpty(deliveryAddress)) {
                                // A blank phone is sent as null rather than "", so the request
                                // carries no phone value.
                                if (TextUtils.isEmpty(mobilePhone)) {
                                    mobilePhone = null;
                                }

                                //submit the data
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(DeliveryAddressActivity.this);
                                    progressDialog.setMessage(getString(R.string.submitting));
                                }
                                progressDialog.show();

                                CommonUtil.subscribe(api.addDeliveryAddress(deliveryAddress, mobilePhone), newAddressObserver);
                            }
                        }
                    }).show();
        }
        // Every item, action_new included, still falls through to the base handler, whose return
        // value is passed on.
        return super.onOptionsItemSelected(item);
    }

    class Adapter extends BindableListAdapter<DeliveryAddress> {

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.address_list_item, container, false);
        }

        @Override
        public void bindView(DeliveryAddress item, int position, View view) {
            // A new Holder is built on each bind, so both text views are looked up in the row
            // again every time.
            Holder holder = new Holder(view);
            holder.addressTv.setText(item.address);
            holder.mobilePhoneTv.setText(item.mobilePhone);
        }

        class Holder {
            @InjectView(R.id.addressTv)
            TextView addressTv;

            @InjectView(R.id.mobilePhoneTv)
            TextView mobilePhoneTv;

            public Holder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
