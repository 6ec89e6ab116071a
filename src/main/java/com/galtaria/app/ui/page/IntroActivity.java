/*
 * Shows the intro layout, injects the page, and wires its two buttons to the login page and the
 * first step of registration.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.common.ui.page.BaseActivity;

/**
 * The first page for someone with no account: log in, or register a new one.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_intro);
        App.get(this).inject(this);
        // Each button starts its page on top of this one, so Back returns here.
        ButterKnife.findById(this, R.id.loginBt).setOnClickListener(
                v -> startActivity(new Intent(this, LoginActivity.class)));
        ButterKnife.findById(this, R.id.registerBt).setOnClickListener(
                v -> startActivity(new Intent(this, RegisterMobilePhoneActivity.class)));
    }
}
