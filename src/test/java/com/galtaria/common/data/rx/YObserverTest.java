package com.galtaria.common.data.rx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtaria.common.data.api.YError;
import com.galtaria.common.data.api.YResponse;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YObserverTest {
  private final List<String> calls = new ArrayList<>();
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  private YObserver<String> observer(Activity activity) {
    return new YObserver<String>(activity) {
      @Override public void onSuccess(String data) {
        calls.add("success " + data);
      }

      @Override public void onEnd() {
        calls.add("end");
      }
    };
  }

  @Test public void aTrueResultGoesToOnSuccessThenOnEnd() {
    observer(activity).onNext(new YResponse<>(true, null, "ok", "data"));
    assertEquals(List.of("success data", "end"), calls);
  }

  @Test public void aFalseResultShowsTheServersMessage() {
    observer(activity).onNext(new YResponse<String>(false, YResponse.Code.ERR_PASSWORD_WRONG, "密码错误", null));
    assertEquals(List.of("end"), calls);
    assertTrue(shows("密码错误"));
  }

  @Test public void anErrorIsShownAndEndsTheCall() {
    observer(activity).onError(new YError("请先登录"));
    assertEquals(List.of("end"), calls);
    assertTrue(shows("请先登录"));
  }

  @Test public void withoutAnActivityAFailureOnlyEnds() {
    observer(null).onNext(new YResponse<String>(false, null, "失败", null));
    observer(null).onError(new RuntimeException());
    assertEquals(List.of("end", "end"), calls);
  }

  @After public void clearCroutons() {
    Crouton.cancelAllCroutons();
  }

  private boolean shows(String text) {
    ShadowLooper.idleMainLooper();
    return contains(activity.getWindow().getDecorView(), text);
  }

  private static boolean contains(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (contains(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }
}
