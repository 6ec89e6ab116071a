/*
 * Tests how a newly registered user picks a community. The user can choose from the list near a
 * location set through the baidu.location system properties, or through SelectCommunityActivity by
 * city and search text. Each choice is checked by chosen: the app must move on to MainActivity
 * with the stored account's community carrying the expected name. The before hook registers a
 * fresh user and keeps its id. The after hook clears the location properties so they do not carry
 * over into other tests.
 */
package com.galtaria.app.ui.page;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.data.Constants;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.ui.view.CommunityListView;
import com.galtaria.common.data.model.Community;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new user chooses a community: near the located point, or by city and name. */
@RunWith(RobolectricTestRunner.class)
public class LocatingActivityTest {
  /**
   * Id of the user registered before each test; chosen reads that account back from Dao.
   */
  int userId;

  @Before public void signIn() throws Exception {
    userId = Jobs.register(0).userId;
  }

  @After public void forgetTheLocation() {
    System.clearProperty("baidu.location.latitude");
    System.clearProperty("baidu.location.longitude");
  }

  /**
   * Hands the page to Jobs.next with MainActivity as the expected next page, then reads the
   * community name stored on the registered account.
   */
  void chosen(Activity from) throws Exception {
    Jobs.next(from, MainActivity.class);
    assertEquals("静安花园", Jobs.get(Dao.class).getAccount(userId).community.name);
  }

  @Test public void aCommunityNearTheLocatedPointIsChosen() throws Exception {
    // These coordinates must place the expected community at the head of the nearby list.
    System.setProperty("baidu.location.latitude", "31.2288");
    System.setProperty("baidu.location.longitude", "121.4561");
    LocatingActivity page = Robolectric.buildActivity(LocatingActivity.class).setup().get();
    ListView list = (ListView) page.findViewById(R.id.communityLv);
    Jobs.waitUntil(() -> list.getCount() > 0);
    // Once rows have arrived, the locating-state text must be hidden.
    assertEquals(View.GONE, page.findViewById(R.id.locatingStateTv).getVisibility());
    assertEquals("静安花园", ((Community) list.getItemAtPosition(0)).name);
    list.performItemClick(null, 0, 0);
    chosen(page);
    // The main page's calls name the community, which the server then holds as the user's.
    Robolectric.buildActivity(MainActivity.class).setup();
    // The wait polls the API's current user until its communityId is 1.
    Jobs.waitUntil(() -> Jobs.get(Api.class).getUser(null).toBlocking().first().data.communityId == 1);
  }

  @Test public void aCommunityIsChosenByCityAndName() throws Exception {
    LocatingActivity page = Robolectric.buildActivity(LocatingActivity.class).setup().get();
    page.findViewById(R.id.selectCommunityBt).performClick();
    SelectCommunityActivity select = Jobs.follow(page, SelectCommunityActivity.class);
    ListView cities = (ListView) select.findViewById(android.R.id.list);
    // Cities are clicked by their index in Constants.CITIES. Idling the main looper lets the city
    // choice reach the community list before the search text is typed.
    int shanghai = Arrays.asList(Constants.CITIES).indexOf("上海");
    cities.performItemClick(null, shanghai, shanghai);
    ShadowLooper.idleMainLooper();
    CommunityListView list = (CommunityListView) select.findViewById(R.id.communityLv);
    ((EditText) select.findViewById(R.id.searchEt)).setText("静安");
    // The search text must match exactly two communities in that city, with the expected one
    // first.
    Jobs.waitUntil(() -> list.getCount() == 2);
    assertEquals("静安花园", list.getItem(0).name);
    list.performItemClick(null, 0, 0);
    chosen(select);
  }

  @Test public void anotherCitysCommunitiesAskedWhileOneIsPendingAreThatCitys() throws Exception {
    Data data = Jobs.get(Data.class);
    List<List<Community>> shanghai = new ArrayList<>(), beijing = new ArrayList<>();
    // Both queries start before either answers, so the second city, asked while the first is still
    // pending, must get its own list. The expected result is two communities for one city and a
    // single, differently named one for the other.
    data.queryCommunities("上海", null, ShopListActivityTest.into(shanghai));
    data.queryCommunities("北京", null, ShopListActivityTest.into(beijing));
    Jobs.waitUntil(() -> !shanghai.isEmpty() && !beijing.isEmpty());
    assertEquals(2, shanghai.get(0).size());
    assertEquals(1, beijing.get(0).size());
    assertEquals("朝阳家园", beijing.get(0).get(0).name);
  }

  @Test public void theCommunitiesOfTheChosenCityStayAloneAfterARotation() throws Exception {
    ActivityController<SelectCommunityActivity> controller = Robolectric.buildActivity(SelectCommunityActivity.class).setup();
    ListView cities = (ListView) controller.get().findViewById(android.R.id.list);
    int shanghai = Arrays.asList(Constants.CITIES).indexOf("上海");
    cities.performItemClick(null, shanghai, shanghai);
    ShadowLooper.idleMainLooper();
    // The activity is recreated after the city is picked. Exactly one fragment, a
    // SelectCommunityFragment, may remain, so a restored fragment and a newly added one must not
    // stack.
    SelectCommunityActivity select = controller.recreate().get();
    ShadowLooper.idleMainLooper();
    assertEquals(1, select.getFragmentManager().getFragments().size());
    assertTrue(select.getFragmentManager().getFragments().get(0) instanceof SelectCommunityFragment);
  }
}
