package com.galtaria.common.data.rx;

/**
 * Works on a successful reply's data before the observer sees it.
 */
public interface Preprocessor<T> {
  void preprocess(T data);
}
