package com.galtaria.app.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp2;
import com.galtaria.app.ui.view.YellowPageItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PmExploreTest {
  @Test public void explore() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    PMManagerActivity pm = Robolectric.buildActivity(PMManagerActivity.class).setup().get();
    ListView list = (ListView) pm.findViewById(android.R.id.list);
    Jobs.waitUntil(() -> list.getAdapter().getCount() > 0);
    System.out.println("cats " + list.getAdapter().getCount());
    shadowOf(list).performItemClick(0);
    YellowPageListActivity yl = Robolectric.buildActivity(YellowPageListActivity.class, shadowOf(pm).getNextStartedActivity()).setup().get();
    ListView l2 = (ListView) yl.findViewById(android.R.id.list);
    YellowPageItemView row = (YellowPageItemView) l2.getChildAt(0);
    shadowOf(l2).performItemClick(0);
    YellowPageActivity y = Robolectric.buildActivity(YellowPageActivity.class, shadowOf(yl).getNextStartedActivity()).setup().get();
    TextView like = (TextView) y.findViewById(R.id.likeTv);
    like.performClick();
    Jobs.waitUntil(() -> like.getText().toString().equals("1"));
    System.out.println("row like " + ((TextView) row.findViewById(R.id.likeTv)).getText());
    ((TextView) y.findViewById(R.id.dislikeTv)).performClick();
    Jobs.waitUntil(() -> like.getText().toString().equals("0"));
    System.out.println("row like " + ((TextView) row.findViewById(R.id.likeTv)).getText() + " dis " + ((TextView) row.findViewById(R.id.dislikeTv)).getText());
    ((EditText) y.findViewById(R.id.contentEt)).setText("很好");
    y.findViewById(R.id.sendBt).performClick();
    ListView cl = (ListView) y.findViewById(android.R.id.list);
    Jobs.waitUntil(() -> cl.getAdapter().getCount() > 1);
    Thread.sleep(500);
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    System.out.println(StartApp2.screen(y));
    y.findViewById(R.id.callBt).performClick();
    System.out.println(shadowOf(y).getNextStartedActivity());
  }
}
