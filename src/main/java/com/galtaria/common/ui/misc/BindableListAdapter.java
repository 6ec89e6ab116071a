package com.galtaria.common.ui.misc;

import java.util.ArrayList;
import java.util.List;

/**
 * A BindableAdapter over a list of items: the very list it was last handed, so changes to that list
 * show on the next notifyDataSetChanged().
 */
public abstract class BindableListAdapter<T> extends BindableAdapter<T> {
  public List<T> items = new ArrayList<>();

  public void replace(List<T> list) {
    items = list != null ? list : new ArrayList<>();
    notifyDataSetChanged();
  }

  /**
   * Puts item in place of the equal one; does nothing when none is equal.
   */
  public void replace(T item) {
    int index = items.indexOf(item);
    if (index >= 0) {
      items.set(index, item);
      notifyDataSetChanged();
    }
  }

  public void addAll(List<T> list) {
    addAll(items.size(), list);
  }

  public void addAll(int index, List<T> list) {
    items.addAll(index, list);
    notifyDataSetChanged();
  }

  public void remove(T item) {
    items.remove(item);
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public T getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }
}
