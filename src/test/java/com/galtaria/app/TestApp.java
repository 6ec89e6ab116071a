package com.galtaria.app;

import android.widget.ProgressBar;

/**
 * The app as Robolectric runs it in tests (it takes "Test" + the application's class name).
 * appcompat's TintResources, which every page's views use, inflates framework drawables through the
 * JVM's system class loader, outside Robolectric's sandbox: a ProgressBar's drawable class then
 * fails to load. One ProgressBar made with the application's own resources puts that class in
 * the framework's drawable cache, from which the pages then take it.
 */
public class TestApp extends App {
  @Override public void onCreate() {
    super.onCreate();
    new ProgressBar(this);
  }
}
