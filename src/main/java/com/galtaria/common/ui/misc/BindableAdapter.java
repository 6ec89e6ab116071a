package com.galtaria.common.ui.misc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter whose rows are made by newView and filled by bindView; a recycled row is bound again.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {
  @Override public abstract T getItem(int position);

  public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

  public abstract void bindView(T item, int position, View view);

  @Override public View getView(int position, View view, ViewGroup container) {
    if (view == null) {
      view = newView(LayoutInflater.from(container.getContext()), position, container);
    }
    bindView(getItem(position), position, view);
    return view;
  }
}
