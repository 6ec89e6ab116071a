/*
 * Binds the views of a CommunityActivity layout to its fields and wires two buttons to its verify
 * methods. inject looks up each view by id through the finder in source and casts it to the
 * field's type, while reset nulls the six view fields once they are no longer needed.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.galtaria.app.R;

/**
 * A class for quickly injecting your views in an activity
 */
public class CommunityActivity$$ViewInjector {
    /**
     * Runtime injector for an activity
     */
    public static void inject(final ButterKnife.Finder finder, final CommunityActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is not found in source; the quoted text names the
        // field or method in that failure, so a layout missing any of these ids stops injection at
        // that view.
        view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
        target.mMapView = (MapView) view;
        view = finder.findRequiredView(source, R.id.avatarIv, "field 'mAvatarIv'");
        target.mAvatarIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.communityNameTv, "field 'mCommunityNameTv'");
        target.mCommunityNameTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.authStateTv, "field 'mAuthStateTv'");
        target.mAuthStateTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.addressTv, "field 'mAddressTv'");
        target.mAddressTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.verifyLl, "field 'verifyLl'");
        target.verifyLl = (LinearLayout) view;
        // The two button views are not kept on target; only their click listeners hold target, so
        // each click calls back into the activity's verify method.
        view = finder.findRequiredView(source, R.id.verifyAsOwnerBt, "method 'verifyAsOwner'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.verifyAsOwner();
                    }
                });
        view = finder.findRequiredView(source, R.id.verifyNotAsOwnerBt, "method 'verifyNotAsOwner'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.verifyNotAsOwner();
                    }
                });
    }

    /**
     * Reset all the fields
     */
    public static void reset(CommunityActivity target) {
        // Only the field references are cleared here; the click listeners set in inject stay on
        // the buttons.
        target.mMapView = null;
        target.mAvatarIv = null;
        target.mCommunityNameTv = null;
        target.mAuthStateTv = null;
        target.mAddressTv = null;
        target.verifyLl = null;
    }
}
