/*
 * Shows the user's community on a map with its logo, name and address, offers two ways to verify
 * the user's tie to it, and lets the user leave it. onCreate sets up the map manager before
 * inflating the layout, then binds views and fills injected members before anything reads
 * account.community. onStart re-evaluates the verify panel each time the page comes to the front.
 * The menu's unbind item asks for confirmation, calls the leave API and, on success, clears the
 * stored community and restarts at the locating page.
 */
package com.galtaria.app.ui.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class CommunityActivity extends BaseActivity {
    @Inject
    Account account;
    @Inject
    Picasso picasso;
    @Inject
    Api api;
    @Inject
    Dao dao;

    @InjectView(R.id.map_view)
    MapView mMapView;
    @InjectView(R.id.avatarIv)
    ImageView mAvatarIv;
    @InjectView(R.id.communityNameTv)
    TextView mCommunityNameTv;
    @InjectView(R.id.authStateTv)
    TextView mAuthStateTv;
    @InjectView(R.id.addressTv)
    TextView mAddressTv;
    @InjectView(R.id.verifyLl)
    LinearLayout verifyLl;

    /**
     * Created in onCreate and destroyed in onDestroy, so it lives exactly as long as the page.
     */
    BMapManager mBMapMan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is created and initialised, with a null argument, before setContentView, so
        // it already exists when the MapView in the layout is built.
        mBMapMan = new BMapManager(getApplication());
        mBMapMan.init(null);
        setContentView(R.layout.page_community);
        // Views are bound and injected members filled in before the map code below reads mMapView
        // and account; moving that code above these two calls would hit null fields.
        ButterKnife.inject(this);
        App.get(this).inject(this);

        MapController mMapController = mMapView.getController();
        mMapController.setZoom(16);
        // GeoPoint takes microdegrees as ints: each degree value is multiplied by 1E6 and cast,
        // truncating, so a latitude of 31.2304 becomes 31230400.
        GeoPoint geoPoint = new GeoPoint((int) (account.community.latitude * 1E6), (int) (account.community.longitude * 1E6));
        mMapController.animateTo(geoPoint);
        // One overlay with one item marks the community at the same point the camera animates to;
        // refresh redraws the map so the added overlay appears.
        ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<>(getResources().getDrawable(R.drawable.ic_map_item), mMapView);
        OverlayItem item = new OverlayItem(geoPoint, "小区", "");
        overlay.addItem(item);
        mMapView.getOverlays().add(overlay);
        mMapView.refresh();

        // Picasso loads the logo from the URL built by ImageUtils into the avatar view without
        // blocking onCreate.
        picasso.load(ImageUtils.getImageUrl(account.community.logo)).into(mAvatarIv);
        mCommunityNameTv.setText(account.community.name);
        mAddressTv.setText(account.community.address);
    }

    @Override
    protected void onDestroy() {
        // The map view and the map manager made in onCreate end with the page.
        mMapView.destroy();
        mBMapMan.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on create, so the panel follows account.communityConfirmed
        // each time the page becomes visible again.
        refreshVerify();
    }

    private void refreshVerify() {
        // The verify buttons show only while the community is not yet confirmed.
        verifyLl.setVisibility(account.communityConfirmed ? View.GONE : View.VISIBLE);
        mAuthStateTv.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.community, menu);
        // The unbind item is set visible unconditionally, so it shows whenever the menu is
        // created.
        MenuItem unbindItem = menu.findItem(R.id.action_unbind_community);
        unbindItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the unbind item is handled here; every other item falls through to BaseActivity.
        if (item.getItemId() == R.id.action_unbind_community) {
            showConfirmDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showConfirmDialog() {
        // Leaving happens only from the positive button; the negative button has no listener and
        // just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.unbind_community_title)
                .setMessage(R.string.unbind_community_notification)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The leave request for account.userId is subscribed through CommonUtil
                        // with a YObserver tied to this activity.
                        CommonUtil.subscribe(api.leave(account.userId), new YObserver<Object>(CommunityActivity.this) {
                            @Override
                            public void onSuccess(Object data) {
                                // Only a leave the server accepted clears the local community and
                                // opens the locating page; a refusal or an error is shown here.
                                dao.clearCommunity(account);
                                Intent intent = new Intent(CommunityActivity.this, LocatingActivity.class);
                                // NEW_TASK with CLEAR_TASK removes every activity in the task,
                                // this page included, so Back cannot return to the community that
                                // was left.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.verifyAsOwnerBt)
    void verifyAsOwner() {
        // Both verify pages are started without extras.
        startActivity(new Intent(this, VerifyOwnerActivity.class));
    }

    @OnClick(R.id.verifyNotAsOwnerBt)
    void verifyNotAsOwner() {
        startActivity(new Intent(this, VerifyNotOwnerActivity.class));
    }
}
