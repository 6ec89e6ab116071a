package com.galtaria.app;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * The app as the tests run it: before each test it drops the croutons that the last one left in
 * Crouton's static queue, where they would hold back the croutons of the fresh app.
 */
public class TestApp extends App implements TestLifecycleApplication {
  @Override public void beforeTest(Method method) {
    Crouton.cancelAllCroutons();
  }

  @Override public void prepareTest(Object test) {
  }

  @Override public void afterTest(Method method) {
  }
}
