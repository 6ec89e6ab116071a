/*
 * Fills the list through four hooks that a subclass supplies: createAdapter once at construction,
 * getLocalData and loadOnline on the first attach, and loadMoreOnline each time the end is
 * scrolled into view. The flags loading, loaded and noMore are shared by these paths. They keep
 * one request at a time, run the first load once per view, and stop paging after an empty page.
 * Detaching unsubscribes the request under way, and its reply is not delivered.
 */
package com.galtaria.common.ui.misc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.util.Injector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Subscription;

/**
 * A list that injects its subclass, shows the stored items, then those loaded online, and, when
 * marked @AutoLoadMore, loads more when scrolled to its end.
 */
public abstract class AutoLoadListView<T> extends ListView {
  @Retention(RetentionPolicy.RUNTIME)
  public @interface AutoLoadMore {}

  protected BindableListAdapter<T> adapter;
  protected List<T> items;
  protected boolean loading;
  private boolean loaded;
  private boolean noMore;
  private Subscription subscription;

  public AutoLoadListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((Injector) context.getApplicationContext()).inject(this);
    adapter = createAdapter();
    // items is the adapter's own list, so it has to be read again after each replace.
    items = adapter.items;
    setAdapter(adapter);
    if (getClass().isAnnotationPresent(AutoLoadMore.class)) {
      setOnScrollListener(new OnScrollListener() {
        @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override public void onScroll(AbsListView view, int first, int visible, int total) {
          // Fires once the last visible row reaches the end, e.g. first 10 + visible 5 >= total
          // 15. An empty list does not page, which leaves the first fill to the online load.
          if (first + visible >= total && !items.isEmpty()) {
            loadMore();
          }
        }
      });
    }
  }

  protected abstract BindableListAdapter<T> createAdapter();

  protected abstract List<T> getLocalData();

  protected abstract Subscription loadOnline(YObserver<List<T>> observer);

  protected abstract Subscription loadMoreOnline(YObserver<List<T>> observer);

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Only loadOnline sets loaded, so a view that is detached and attached again does not load a
    // second time.
    if (!loaded) {
      loadLocal();
      loadOnline();
    }
  }

  @Override protected void onDetachedFromWindow() {
    dropLoading();
    super.onDetachedFromWindow();
  }

  public void loadLocal() {
    List<T> local = getLocalData();
    if (local != null) {
      replace(local);
    }
  }

  public void loadOnline() {
    loaded = true;
    // A fresh load clears noMore so that paging can start again.
    noMore = false;
    load(false);
  }

  private void loadMore() {
    if (!loading && !noMore) {
      load(true);
    }
  }

  private void load(final boolean more) {
    loading = true;
    Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
    YObserver<List<T>> observer = new YObserver<List<T>>(activity) {
      @Override public void onSuccess(List<T> data) {
        if (more) {
          // A null or empty page marks the end, and loadMore then does nothing until loadOnline
          // runs again.
          noMore = data == null || data.isEmpty();
          if (!noMore) {
            adapter.addAll(data);
          }
        } else {
          // A first load replaces the local items; null data leaves an empty list.
          replace(data);
        }
      }

      @Override public void onEnd() {
        loading = false;
      }
    };
    // The subscription is kept so that dropLoading can cancel it.
    subscription = more ? loadMoreOnline(observer) : loadOnline(observer);
    // A null subscription means the subclass started no request: loading ends at once and paging
    // is stopped.
    if (subscription == null) {
      loading = false;
      noMore = true;
    }
  }

  private void replace(List<T> list) {
    adapter.replace(list);
    // Read again because adapter.replace swaps in the very list it was given.
    items = adapter.items;
  }

  /**
   * Stops the load under way; what it would bring is dropped.
   */
  public void dropLoading() {
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
    loading = false;
  }

  public void addAll(int index, List<T> list) {
    adapter.addAll(index, list);
  }

  public void remove(T item) {
    adapter.remove(item);
  }

  public T getItem(int position) {
    return adapter.getItem(position);
  }
}
