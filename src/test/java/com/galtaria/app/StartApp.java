package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: brings up the backend stand-in, opens the manifest's launcher activity under
 * Robolectric, follows the pages it opens, and prints the screen that stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test public void start() throws Exception {
    Backend.start();
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Activity activity = open(intent);
    System.out.println("Opened " + activity.getClass().getName() + ":\n" + screen(activity));
  }

  /** Opens the activity of the intent, and then each activity that it starts, to the last. */
  public static Activity open(Intent intent) throws Exception {
    Activity activity = null;
    while (intent != null) {
      Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      activity = Robolectric.buildActivity(type, intent).setup().get();
      ShadowLooper.idleMainLooper();
      intent = shadowOf(activity).getNextStartedActivity();
    }
    return activity;
  }

  /** The texts that the activity shows, one a line. */
  public static String screen(Activity activity) {
    StringBuilder texts = new StringBuilder();
    if (activity.getTitle() != null) {
      texts.append("  [title] ").append(activity.getTitle()).append('\n');
    }
    collect(activity.getWindow().getDecorView(), texts);
    return texts.toString();
  }

  private static void collect(View view, StringBuilder texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.append("  ").append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
