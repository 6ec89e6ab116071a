package com.galtaria.common.ui;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

/**
 * The container into which an activity puts its content.
 */
public interface AppContainer {
  ViewGroup get(Activity activity, Application app);

  /**
   * The activity's own content view.
   */
  AppContainer DEFAULT = new AppContainer() {
    @Override public ViewGroup get(Activity activity, Application app) {
      return (ViewGroup) activity.findViewById(android.R.id.content);
    }
  };
}
