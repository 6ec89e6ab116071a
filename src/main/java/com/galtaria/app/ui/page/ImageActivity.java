/*
 * Full-screen gallery for one post's images. onCreate loads the post from the Dao by the id passed
 * in the intent, then gives the ViewPager an adapter that builds one PhotoFragment per image and
 * opens at the requested index. Each PhotoFragment first shows a thumbnail and a progress bar,
 * then loads the full image with Picasso and hides both on success.
 */
package com.galtaria.app.ui.page;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.common.data.model.Image;
import com.galtaria.common.ui.misc.AutoSizedImage;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import javax.inject.Inject;

import uk.co.senab.photoview.PhotoView;

public class ImageActivity extends BaseActivity {

    /**
     * Intent extra holding the post id as an int; when it is absent, -1 is looked up instead.
     */
    public static final String PARAM_TOPIC = "topic";

    /**
     * Intent extra with the index of the image to open first, defaulting to 0.
     */
    public static final String PARAM_INIT_INDEX = "index";

    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    @Inject
    Dao dao;

    @Inject
    Picasso picasso;

    Post post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_image);
        ButterKnife.inject(this);
        App.get(this).inject(this);

        Intent intent = getIntent();
        post = dao.queryPost(intent.getIntExtra(PARAM_TOPIC, -1));

        // When the post is not found or has no image list, no adapter is set and the pager stays
        // empty; the adapter below relies on post.images being non-null.
        if (post != null && post.images != null) {
            viewPager.setAdapter(new ImagePagerAdapter(getFragmentManager()));
            //set current item
            viewPager.setCurrentItem(intent.getIntExtra(PARAM_INIT_INDEX, 0));
        }
    }

    class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called when the pager needs a page; it gets the image at that position and the
            // activity's Picasso instance.
            return PhotoFragment.newInstance(post.images.get(position), picasso);
        }

        @Override
        public int getCount() {
            // The page count follows the image list and is read each time the pager asks.
            return post.images.size();
        }
    }

    /**
     * image and picasso are set through newInstance. A fragment the system recreates, e.g. after a
     * rotation, reads the image from its arguments and picasso from its activity.
     */
    public static class PhotoFragment extends Fragment {

        Image image;

        Picasso picasso;

        public static PhotoFragment newInstance(Image image, Picasso picasso) {
            PhotoFragment photoFragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putSerializable("image", image);
            photoFragment.setArguments(args);

            photoFragment.image = image;
            photoFragment.picasso = picasso;
            return photoFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Both fields are reset from sources that survive recreation, overwriting what
            // newInstance set; the cast means the fragment only works inside ImageActivity.
            image = (Image) getArguments().getSerializable("image");
            picasso = ((ImageActivity) getActivity()).picasso;
            // The layout must contain photoView, thumbIv and progressBar, because the lookups below
            // depend on them.
            View view = View.inflate(getActivity(), R.layout.page_image_item, null);

            final PhotoView photoView = ButterKnife.findById(view, R.id.photoView);
            final AutoSizedImage thumbIv = ButterKnife.findById(view, R.id.thumbIv);
            final ProgressBar progressBar = ButterKnife.findById(view, R.id.progressBar);

            thumbIv.showPlaceHolder(false);
            // Binds the thumbnail for the same image so something is visible while the full-size
            // image is fetched.
            thumbIv.bindTo(image, picasso);

            picasso.load(ImageUtils.getImageUrl(image.path))
                    .into(photoView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            thumbIv.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // On failure only a message is shown; the thumbnail and progress bar
                            // stay visible, since only onSuccess hides them.
                            Crouton.makeText(getActivity(), R.string.image_load_failed, Style.ALERT).show();
                        }
                    });
            return view;
        }
    }
}
