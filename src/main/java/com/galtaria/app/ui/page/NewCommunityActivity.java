/*
 * Form for proposing a new community, where the user types a name and taps the map to pick its
 * location, and both are submitted with the city passed in the intent. onCreate sets up the map
 * manager before the layout, starts the location client, and adds two overlays: MyOverlay holds
 * the tapped point, and a location overlay is fed by MyLocationListener. The tapped point is kept
 * in the shared point field that submit reads, and until a tap sets it, submit only shows a hint.
 * onDestroy stops location updates and destroys the map objects.
 */
package com.galtaria.app.ui.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class NewCommunityActivity extends BaseActivity {

    /**
     * Intent extra key for the city name, which is sent unchanged with the create request.
     */
    public static final String PARAM_CITY = "city";
    @Inject
    Api api;
    String city;

    @InjectView(R.id.newCommunityNameEt)
    EditText newCommunityNameEt;
    @InjectView(R.id.newCommunityLocationMv)
    MapView mMapView;

    BMapManager mBMapMan;
    LocationClient mLocationClient;
    /**
     * Shared by onCreate and the listener, which overwrites its fields on each fix and sets it on
     * the location overlay again.
     */
    LocationData locData;
    BDLocationListener myListener = new MyLocationListener();
    MapController mMapController;
    MyLocationOverlay myLocationOverlay;
    MyOverlay mOverlay;
    /**
     * The location picked by tapping the map, which stays null until the first tap and is never
     * filled from the device's own position.
     */
    GeoPoint point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager is set up before the layout holding the MapView is inflated, and it is
        // destroyed last in onDestroy.
        mBMapMan = new BMapManager(getApplication());
        mBMapMan.init(null);

        setContentView(R.layout.page_new_community);
        ButterKnife.inject(this);
        App.get(this).inject(this);

        city = getIntent().getStringExtra(PARAM_CITY);

        // mMapView exists only after ButterKnife.inject, so the controller is taken here, and zoom
        // 16 is set before any fix arrives.
        mMapController = mMapView.getController();
        mMapView.setBuiltInZoomControls(true);
        mMapController.setZoom(16);
        /***
         * 创建地位数据
         */
        // 定位初始化
        mLocationClient = new LocationClient(this.getApplicationContext());

        locData = new LocationData();
        // 注册定位监听函数
        mLocationClient.registerLocationListener(myListener);
        // The options are applied before start, so the first fix already uses them.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();

        // MyOverlay draws the tapped point with the ic_map_item marker and is the only place where
        // point gets set.
        mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.ic_map_item), mMapView);
        mMapView.getOverlays().add(mOverlay);
        // 定位图层初始化
        myLocationOverlay = new MyLocationOverlay(mMapView);
        // 设置定位数据
        myLocationOverlay.setData(locData);
        // 添加定位图层
        mMapView.getOverlays().add(myLocationOverlay);
        // 修改定位数据后刷新图层生效
        mMapView.refresh();
    }

    @Override
    protected void onDestroy() {
        // The location client, the map view and the map manager end with the page.
        mLocationClient.stop();
        mMapView.destroy();
        mBMapMan.destroy();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_community, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        int id = item.getItemId();

        // Submit checks the name first and then the point, and each failed check shows one info
        // crouton and sends nothing.
        if (id == R.id.action_submit) {
            final String name = newCommunityNameEt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Crouton.makeText(this, R.string.input_community_name, Style.INFO).show();
            } else if (point == null) {
                Crouton.makeText(this, R.string.select_a_point_on_map, Style.INFO).show();
            } else {
                Timber.d("city:%s", city);
                // GeoPoint stores micro-degrees, so dividing by 1e6 gives degrees (a longitude of
                // 116397000 becomes 116.397), narrowed to float. Longitude is passed before
                // latitude.
                api.createCommunity(city, name, (float) (point.getLongitudeE6() / 1e6), (float) (point.getLatitudeE6() / 1e6), new Callback<YResponse>() {
                    @Override
                    public void success(YResponse yResponse, Response response) {
                        // croutonYResponseFalse runs on every successful reply, but the dialog
                        // appears only when result is true, and its confirm button closes the
                        // page.
                        CommonUtil.croutonYResponseFalse(NewCommunityActivity.this, yResponse);
                        if (yResponse.result) {
                            new AlertDialog.Builder(NewCommunityActivity.this)
                                    .setTitle(R.string.submit_done)
                                    .setMessage(R.string.please_wait_for_community)
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                        }
                    }

                    // Errors are shown through croutonError, and the page stays open so the user
                    // can submit again.
                    @Override
                    public void failure(RetrofitError error) {
                        CommonUtil.croutonError(NewCommunityActivity.this, error);
                    }
                });
            }

            // The submit item is reported as handled whether or not a request was sent.
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, which leaves the previous location data on screen.
            if (location != null) {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                // 如果不显示定位精度圈，将accuracy赋值为0即可
                locData.accuracy = location.getRadius();
                // 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
                locData.direction = location.getDerect();
                // 更新定位数据
                myLocationOverlay.setData(locData);
                // 更新图层数据执行刷新后生效
                mMapView.refresh();
                Log.d("LocationOverlay", "receive location, animate to it");
                // GeoPoint takes integer micro-degrees, so a latitude of 39.9 becomes 39900000,
                // and each fix re-centres the map on the device.
                mMapController.animateTo(new GeoPoint(
                        (int) (locData.latitude * 1e6),
                        (int) (locData.longitude * 1e6)));
                myLocationOverlay
                        .setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);

            }
        }

        /**
         * Point-of-interest callbacks are not used.
         */
        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    public class MyOverlay extends ItemizedOverlay {

        public MyOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        /**
         * A tap on an existing marker is consumed with no action.
         */
        @Override
        public boolean onTap(int index) {
            return true;
        }

        /**
         * Each map tap replaces the single marker: the point is stored for submit, the old items
         * are removed, a new item is added at pt, and then the map refreshes and pans there.
         */
        @Override
        public boolean onTap(GeoPoint pt, MapView mMapView) {
            point = pt;
            mOverlay.removeAll();
            OverlayItem overlayItem = new OverlayItem(pt, "点击的点", "");
            mOverlay.addItem(overlayItem);
            mMapView.refresh();
            mMapController.animateTo(pt);
            return true;
        }

    }
}
