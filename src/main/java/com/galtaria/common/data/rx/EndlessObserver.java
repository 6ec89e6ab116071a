package com.galtaria.common.data.rx;

import rx.Observer;

/**
 * An Observer for streams whose completion means nothing to the subscriber.
 */
public abstract class EndlessObserver<T> implements Observer<T> {
  @Override public void onCompleted() {
  }
}
