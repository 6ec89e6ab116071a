/*
 * Runs a two-step pick in one container. SelectCityFragment is added first, and its onSelectCity
 * callback swaps in a SelectCommunityFragment that carries the chosen city.
 */
package com.galtaria.app.ui.page;

import android.os.Bundle;

import com.galtaria.app.R;
import com.galtaria.common.ui.page.BaseActivity;

public class SelectCommunityActivity extends BaseActivity implements SelectCityFragment.OnSelectCityListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_community);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A page recreated with saved state already has its fragment back.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new SelectCityFragment()).commit();
        }
    }

    @Override
    public void onSelectCity(String city) {
        SelectCommunityFragment fragment = new SelectCommunityFragment();
        Bundle args = new Bundle();
        // Passed under the "city" key, so the fragment must read that same key.
        args.putString("city", city);
        fragment.setArguments(args);
        // replace adds no back-stack entry, so Back leaves the activity rather than returning to
        // the city list.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
