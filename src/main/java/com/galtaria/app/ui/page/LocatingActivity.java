/*
 * Starts a location request when the page is created and, once a location arrives, asks the Api
 * for communities around that point to fill the list. The text in locatingStateTv reports
 * progress, failure or an empty result, and it is hidden only when at least one community arrives.
 * Picking a row goes through select, which writes the community into the injected Account, saves
 * it through Dao and restarts the task at MainActivity.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.Community;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Locates the user and lists the communities near that point. A tap keeps the community as the
 * account's and opens the main page; a button opens the choice by city and name.
 */
public class LocatingActivity extends BaseActivity implements BDLocationListener {
    /**
     * Filled by App.get(this).inject(this) in onCreate, so it is null before that call.
     */
    @Inject Api api;
    @Inject Account account;
    @Inject Dao dao;

    /**
     * Stays visible with a failure or "none nearby" message until a non-empty list arrives.
     */
    TextView locatingStateTv;
    /**
     * Filled by replace in the scanCommunities callback; rows come from community_list_item.
     */
    BindableListAdapter<Community> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_locating);
        App.get(this).inject(this);
        locatingStateTv = ButterKnife.findById(this, R.id.locatingStateTv);
        adapter = new BindableListAdapter<Community>() {
            @Override
            public View newView(LayoutInflater inflater, int i, ViewGroup viewGroup) {
                // Passes false for attachToRoot because the ListView adds each row itself.
                return inflater.inflate(R.layout.community_list_item, viewGroup, false);
            }

            @Override
            public void bindView(Community item, int i, View view) {
                ((TextView) ButterKnife.findById(view, R.id.communityNameTv)).setText(item.name);
                ((TextView) ButterKnife.findById(view, R.id.communityAddressTv)).setText(item.address);
            }
        };
        ListView communityLv = ButterKnife.findById(this, R.id.communityLv);
        communityLv.setAdapter(adapter);
        // The row position indexes straight into the adapter, so the tapped item is the one that
        // was bound there.
        communityLv.setOnItemClickListener((parent, view, position, id) -> select(adapter.getItem(position)));
        ButterKnife.findById(this, R.id.selectCommunityBt).setOnClickListener(
                v -> startActivity(new Intent(this, SelectCommunityActivity.class)));

        // Built on the application context; the listener registered on the next line is this
        // activity, which receives onReceiveLocation.
        LocationClient locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // Asks for coordinates in the bd09ll system, and these are the values sent to
        // scanCommunities.
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    void select(Community community) {
        // Sets both the id and the object so the saved Account carries each of them.
        account.communityId = community.communityId;
        account.community = community;
        dao.saveAccount(account);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task, so Back from MainActivity
        // does not return to this page or the intro.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location ends the attempt here, and no request is sent.
        if (location == null) {
            locatingStateTv.setText(R.string.locate_failed);
            return;
        }
        // Longitude goes first and latitude second, each narrowed from double to float.
        api.scanCommunities((float) location.getLongitude(), (float) location.getLatitude(),
                new Callback<YResponse<List<Community>>>() {
                    @Override
                    public void success(YResponse<List<Community>> yResponse, Response response) {
                        CommonUtil.croutonYResponseFalse(LocatingActivity.this, yResponse);
                        // A true result with a null or empty list counts as "no community nearby",
                        // not as a failure.
                        if (yResponse.result && yResponse.data != null && !yResponse.data.isEmpty()) {
                            adapter.replace(yResponse.data);
                            locatingStateTv.setVisibility(View.GONE);
                        } else {
                            locatingStateTv.setText(R.string.no_community_nearby);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CommonUtil.croutonError(LocatingActivity.this, error);
                        // A network or server error shows the same text as a failed location.
                        locatingStateTv.setText(R.string.locate_failed);
                    }
                });
    }

    /**
     * POI callbacks are ignored; only onReceiveLocation drives this page.
     */
    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }
}
