/*
 * Tests AutoLoadListView through Numbers, a subclass marked @AutoLoadMore whose data comes from
 * two static lists. local holds the stored items, and pages is a queue from whose head each online
 * load, first or more, takes one list. The view must inject itself through the Application on
 * construction and show the stored items. It then replaces them with the first online page and
 * appends further pages when scrolled to the end, stopping after an empty page.
 */
package com.galtaria.common.ui.misc;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.util.Injector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = AutoLoadListViewTest.InjectingApp.class)
public class AutoLoadListViewTest {
  public static class InjectingApp extends Application implements Injector {
    final List<Object> injected = new ArrayList<>();

    @Override public void inject(Object object) {
      injected.add(object);
    }
  }

  static List<String> local = List.of("stored");
  static List<List<String>> pages = new ArrayList<>();

  @AutoLoadListView.AutoLoadMore
  static class Numbers extends AutoLoadListView<String> {
    Numbers(Activity activity) {
      super(activity, null);
    }

    @Override protected BindableListAdapter<String> createAdapter() {
      return new BindableListAdapter<String>() {
        @Override public View newView(LayoutInflater inflater, int position, ViewGroup container) {
          return new TextView(container.getContext());
        }

        @Override public void bindView(String item, int position, View view) {
          ((TextView) view).setText(item);
        }
      };
    }

    @Override protected List<String> getLocalData() {
      return local;
    }

    @Override protected Subscription loadOnline(YObserver<List<String>> observer) {
      // Observable.just emits on subscribe, so the observer has the page before this returns; with
      // pages empty, remove(0) throws IndexOutOfBoundsException.
      return Observable.just(new YResponse<>(true, null, null, pages.remove(0))).subscribe(observer);
    }

    @Override protected Subscription loadMoreOnline(YObserver<List<String>> observer) {
      return loadOnline(observer);
    }
  }

  /**
   * Calls the view's own private scroll listener, read by reflection, with first visible 0 and a
   * visible count equal to the total, as if the last row were on screen.
   */
  private static void scrollToEnd(AbsListView list) throws Exception {
    Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
    listener.setAccessible(true);
    int count = list.getCount();
    ((AbsListView.OnScrollListener) listener.get(list)).onScroll(list, 0, count, count);
  }

  @Test public void showsTheStoredItemsThenTheOnlineOnesThenMoreAtTheEnd() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Numbers list = new Numbers(activity);
    assertEquals(List.of(list), ((InjectingApp) activity.getApplication()).injected);

    pages.add(new ArrayList<>(List.of("1", "2"))); // as the server's answers come: lists that can grow
    pages.add(new ArrayList<>(List.of("3")));
    pages.add(new ArrayList<>());
    list.loadLocal();
    assertEquals(List.of("stored"), list.items);
    list.loadOnline();
    assertEquals(List.of("1", "2"), list.items);

    scrollToEnd(list);
    assertEquals(List.of("1", "2", "3"), list.items);
    // The second scroll takes the empty page; the third must load nothing, since another
    // loadMoreOnline would throw on the now empty pages.
    scrollToEnd(list);
    scrollToEnd(list);
    assertEquals(List.of("1", "2", "3"), list.items);
    assertEquals(0, pages.size());
  }
}
