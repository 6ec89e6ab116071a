/*
 * Tests the new post page. A post with images, one of them removed before sending, must reach the
 * server and head the main feed. A post without content must be refused and then be sendable once
 * content is added. A picked file that does not decode as an image must be left out, and a network
 * failure must stop the sending spinner. Pictures arrive as results of the chooser started from
 * the image grid and are fed back through receiveResult; sending is started by clicking
 * refreshActionItem.
 */
package com.galtaria.app.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.StartApp;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.ui.view.PostListView;
import com.galtaria.common.data.api.RetrofitModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPostActivityTest {
  @Test public void aNewPostWithTheImagesLeftShowsAtTheTopOfTheFeed() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    PostListView feed = (PostListView) main.findViewById(android.R.id.list);
    Jobs.waitUntil(() -> feed.getCount() > 0);
    shadowOf(main).clickMenuItem(R.id.action_new_post);
    NewPostActivity page = Robolectric.buildActivity(NewPostActivity.class, shadowOf(main).getNextStartedActivity())
        .setup().get();
    // nanoTime keeps the subject unique, so finding it at the top of the feed and of the server's
    // topics proves it is this post and not an earlier one.
    String subject = "新帖" + System.nanoTime();
    page.mTitleEt.setText(subject);
    page.mContentEt.setText("大家好");
    // Each pass taps the add tile at index tile. It sits at 0 before any image and at 1 after the
    // first, and each chooser is answered with the same png.
    for (int tile = 0; tile < 2; tile++) {
      page.mImagesGv.performItemClick(null, tile, 0);
      Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
      shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Jobs.png())));
    }
    page.mImagesGv.performItemClick(null, 0, 0); // removes the first image
    assertEquals(2, page.mImagesGv.getAdapter().getCount()); // the other image and the add tile
    page.refreshActionItem.performClick();
    Jobs.waitUntil(page::isFinishing);

    assertEquals(subject, feed.getItem(0).subject);
    // The first topic the API returns must be this post, with one image left of the two added.
    Post sent = Jobs.get(Api.class).getTopics(1, null, 20, null).toBlocking().first().data.get(0);
    assertEquals(subject, sent.subject);
    assertEquals("大家好", sent.content);
    assertEquals(1, sent.images.size());
  }

  @Test public void aPostWithoutContentIsRefusedAndCanBeSentAgain() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    NewPostActivity page = Robolectric.buildActivity(NewPostActivity.class).setup().get();
    page.mTitleEt.setText("只有标题");
    page.refreshActionItem.performClick();
    // The page must stay open after the refusal. Adding content and sending again must then finish
    // it, showing that the refusal left sending possible.
    Jobs.waitUntil(() -> StartApp.screen(page).contains("请输入内容"));
    assertFalse(page.isFinishing());
    page.mContentEt.setText("补上内容");
    page.refreshActionItem.performClick();
    Jobs.waitUntil(page::isFinishing);
  }

  @Test public void aPickedFileThatIsNoImageIsLeftOutOfThePost() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    // The setting is static in ShadowBitmapFactory; here it makes the text file fail to decode.
    ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device decodes
    NewPostActivity page = Robolectric.buildActivity(NewPostActivity.class).setup().get();
    // The file has a .jpg name but holds text bytes. The post must still go out, with no images.
    File note = File.createTempFile("note", ".jpg", Jobs.app().getCacheDir());
    Files.write(note.toPath(), "不是图片".getBytes("UTF-8"));
    page.mImagesGv.performItemClick(null, 0, 0);
    Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
    shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
    String subject = "无图" + System.nanoTime();
    page.mTitleEt.setText(subject);
    page.mContentEt.setText("只有文字");
    page.refreshActionItem.performClick();
    Jobs.waitUntil(page::isFinishing);
    Post sent = Jobs.get(Api.class).getTopics(1, null, 20, null).toBlocking().first().data.get(0);
    assertEquals(subject, sent.subject);
    assertEquals(0, sent.images.size());
  }

  @Test public void aNetworkFailureEndsTheSendingSoItCanBeSentAgain() throws Exception {
    // The static apiUrl is pointed at a server address that fails, then restored in finally so
    // later tests reach the usual server.
    String server = RetrofitModule.apiUrl;
    RetrofitModule.apiUrl = "http://api.galtaria.example:1/";
    try {
      NewPostActivity page = Robolectric.buildActivity(NewPostActivity.class).setup().get();
      page.mTitleEt.setText("断网");
      page.mContentEt.setText("大家好");
      page.refreshActionItem.performClick();
      Jobs.waitUntil(() -> StartApp.screen(page).contains("网络错误"));
      // After the error, child 1 of the action item must be hidden again, so the post can be sent
      // once more.
      assertEquals(View.GONE, page.refreshActionItem.getChildAt(1).getVisibility()); // the spinner
    } finally {
      RetrofitModule.apiUrl = server;
    }
  }
}
