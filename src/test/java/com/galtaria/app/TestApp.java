package com.galtaria.app;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * The app as Robolectric runs it in tests (it takes "Test" + the application's class name), once
 * for each test. Crouton shows its messages one after another from one queue for the whole JVM:
 * the messages that the last test's pages left are dropped, so that this test's show at once.
 */
public class TestApp extends App {
  @Override public void onCreate() {
    super.onCreate();
    Crouton.cancelAllCroutons();
  }
}
