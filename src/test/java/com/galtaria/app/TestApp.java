package com.galtaria.app;

import android.widget.ProgressBar;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * The app as Robolectric runs it in tests (it takes "Test" + the application's class name), once
 * for each test.
 * <p>
 * appcompat's TintResources, which every page's views use, inflates framework drawables through the
 * JVM's system class loader, outside Robolectric's sandbox: a ProgressBar's drawable class then
 * fails to load. One ProgressBar made with the application's own resources puts that class in
 * the framework's drawable cache, from which the pages then take it.
 * <p>
 * Crouton shows its messages one after another from one queue for the whole JVM: the messages
 * that the last test's pages left are dropped, so that this test's show at once.
 */
public class TestApp extends App {
  @Override public void onCreate() {
    super.onCreate();
    new ProgressBar(this);
    Crouton.cancelAllCroutons();
  }
}
