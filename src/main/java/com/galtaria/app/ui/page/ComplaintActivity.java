/*
 * Shows the complaint phone number of the user's community. onCreate inflates the layout, binds
 * phoneNumberTv and injects account, all before reading account.community.complaintPhone, so those
 * calls must keep this order.
 */
package com.galtaria.app.ui.page;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.BaseActivity;

import javax.inject.Inject;

public class ComplaintActivity extends BaseActivity {
    @Inject
    Account account;

    @InjectView(R.id.phoneNumberTv)
    TextView phoneNumberTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_complaint);
        ButterKnife.inject(this);
        App.get(this).inject(this);

        phoneNumberTv.setText(account.community.complaintPhone);
    }
}
