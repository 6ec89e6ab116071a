/*
 * Checks that, with no account signed in or registered, SplashActivity sends the user to
 * IntroActivity as its first started activity.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  @Test public void withNoAccountTheIntroOpens() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // The next started activity is read straight after setup, so the redirect must happen during
    // creation.
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
  }
}
