/*
 * Tests the full-screen image pager. Each test posts a topic with images through the API, stores
 * the returned post with Dao.savePost, and opens ImageActivity with the post id in PARAM_TOPIC.
 * The first test opens at PARAM_INIT_INDEX 1 and waits for the second image's fragment to finish
 * loading. The second test recreates the activity and checks that the rebuilt fragments still hold
 * the image and a photo view.
 */
package com.galtaria.app.ui.page;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galtaria.app.Jobs;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import retrofit.mime.TypedFile;
import uk.co.senab.photoview.PhotoView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
  @Test public void thePagerOpensAtTheTappedImage() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    // The same file is passed twice, so the post carries two images and the pager must have two
    // pages.
    TypedFile image = new TypedFile("image/png", Jobs.png());
    Post post = Jobs.get(Api.class).postTopic("两张图", "你好", image, image, null, null, null, null, null, null, null)
        .toBlocking().first().data;
    Jobs.get(Dao.class).savePost(post); // as the feed stores it
    // Only the post id and the start index travel in the intent; the images come from the post
    // saved just above.
    ImageActivity page = Robolectric.buildActivity(ImageActivity.class, new Intent()
        .putExtra(ImageActivity.PARAM_TOPIC, post.postId).putExtra(ImageActivity.PARAM_INIT_INDEX, 1)).setup().get();
    assertEquals(2, page.viewPager.getAdapter().getCount());
    assertEquals(1, page.viewPager.getCurrentItem());
    ImageActivity.PhotoFragment shown = null;
    // Fragments are matched by image path rather than by assuming the fragment manager's list
    // follows the pager's order.
    for (Fragment fragment : page.getFragmentManager().getFragments()) {
      if (((ImageActivity.PhotoFragment) fragment).image.path.equals(post.images.get(1).path)) {
        shown = (ImageActivity.PhotoFragment) fragment;
      }
    }
    View view = shown.getView();
    // The main looper is idled in 100 ms steps until the progress bar is gone. After that the
    // thumbnail must be hidden and the photo view must hold a drawable.
    Jobs.waitUntil(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso hands images over in batches
      return view.findViewById(R.id.progressBar).getVisibility() == View.GONE;
    });
    assertEquals(View.GONE, view.findViewById(R.id.thumbIv).getVisibility());
    assertNotNull(((PhotoView) view.findViewById(R.id.photoView)).getDrawable());
  }

  /** A rotation recreates the page, and the system its image pages. */
  @Test public void theImagesShowAgainAfterARotation() throws Exception {
    Jobs.signIn(Jobs.PHONE, Jobs.PASSWORD);
    TypedFile image = new TypedFile("image/png", Jobs.png());
    Post post = Jobs.get(Api.class).postTopic("一张图", "你好", image, null, null, null, null, null, null, null, null)
        .toBlocking().first().data;
    Jobs.get(Dao.class).savePost(post);
    ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class,
        new Intent().putExtra(ImageActivity.PARAM_TOPIC, post.postId)).setup();
    // recreate tears the activity down and builds it again, so the fragments checked below are the
    // ones that exist after the rebuild. With a single image, every fragment must show the path at
    // index 0.
    ImageActivity page = controller.recreate().get();
    for (Fragment fragment : page.getFragmentManager().getFragments()) {
      assertEquals(post.images.get(0).path, ((ImageActivity.PhotoFragment) fragment).image.path);
      assertNotNull(fragment.getView().findViewById(R.id.photoView));
    }
  }
}
