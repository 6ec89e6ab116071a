/*
 * Binds the community name field and the map view of a NewCommunityActivity from its layout, and
 * reset clears both references.
 */
package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.galtaria.app.R;

public class NewCommunityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.galtaria.app.ui.page.NewCommunityActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name appears in the
    // error.
    view = finder.findRequiredView(source, R.id.newCommunityNameEt, "field 'newCommunityNameEt'");
    target.newCommunityNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.newCommunityLocationMv, "field 'mMapView'");
    target.mMapView = (MapView) view;
  }

  /**
   * Only drops the references, while the map view's lifecycle calls stay with the activity.
   */
  public static void reset(com.galtaria.app.ui.page.NewCommunityActivity target) {
    target.newCommunityNameEt = null;
    target.mMapView = null;
  }
}
