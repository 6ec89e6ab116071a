package com.galtaria.common.data.rx;

import android.app.Activity;

import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.util.CommonUtil;

import rx.Observer;

/**
 * Observes a YResponse: a true result goes to onSuccess, a false one to onFail, an error is shown
 * on the activity. onEnd runs after each reply or error.
 */
public abstract class YObserver<T> implements Observer<YResponse<T>> {
  protected final Activity activity;

  public YObserver() {
    this(null);
  }

  public YObserver(Activity activity) {
    this.activity = activity;
  }

  public abstract void onSuccess(T data);

  /**
   * Shows msg on the activity, if there is one.
   */
  public void onFail(YResponse.Code code, String msg) {
    if (activity != null) {
      CommonUtil.croutonYResponseFalse(activity, new YResponse<T>(false, code, msg, null));
    }
  }

  public void onEnd() {
  }

  @Override public void onNext(YResponse<T> response) {
    if (response.result) {
      onSuccess(response.data);
    } else {
      onFail(response.code, response.msg);
    }
    onEnd();
  }

  @Override public void onError(Throwable throwable) {
    if (activity != null) {
      CommonUtil.croutonError(activity, throwable);
    }
    onEnd();
  }

  @Override public void onCompleted() {
  }
}
