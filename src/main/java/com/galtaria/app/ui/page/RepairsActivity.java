/*
 * Shows a repair contact number. After binding views and injecting the current Account, it fills
 * the text view with the account's community repair phone.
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

public class RepairsActivity extends BaseActivity {
    @InjectView(R.id.phoneNumberTv) TextView phoneNumberTv;

    @Inject Account account;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_repairs);
        ButterKnife.inject(this);
        App.get(this).inject(this);

        // Injection happens just above, so account and its community must be non-null by this
        // point.
        phoneNumberTv.setText(account.community.repairPhone);
    }
}
