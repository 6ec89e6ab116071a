/*
 * Screen for writing a post with a title, a body and up to nine images. onCreate binds the views,
 * injects Picasso, Data and Bus, builds the shared send observer and sets up the image grid; the
 * options menu supplies the send action item that the observer later stops. Picked image paths are
 * kept in mFilePaths, which the grid shows followed by an add tile. Tapping the send item resizes
 * each image off the main thread and then calls postTopic with nine image slots.
 */
package com.galtaria.app.ui.page;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.event.PostSentEvent;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.ui.page.PickImageActivity;
import com.galtaria.common.util.ImageUtils;
import com.manuelpeinado.refreshactionitem.ProgressIndicatorType;
import com.manuelpeinado.refreshactionitem.RefreshActionItem;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.mime.TypedOutput;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewPostActivity extends PickImageActivity implements
        AdapterView.OnItemClickListener, RefreshActionItem.RefreshActionListener {

    @Inject
    Picasso picasso;

    @Inject
    Data mData;

    @Inject
    Bus mBus;

    @InjectView(R.id.titleEt)
    EditText mTitleEt;

    @InjectView(R.id.contentEt)
    EditText mContentEt;

    @InjectView(R.id.imagesGv)
    GridView mImagesGv;

    /**
     * Grid adapter over mFilePaths; it adds the add-image tile after the last path.
     */
    ImageAdapter mImageAdapter;

    /**
     * Paths in pick order; index i here is grid position i and image slot i in postTopic.
     */
    List<String> mFilePaths = new ArrayList<String>();

    /**
     * Set in onCreateOptionsMenu; the send observer's failure and error paths call
     * showProgress(false) on it.
     */
    RefreshActionItem refreshActionItem;

    YObserver<Post> observer;

    private void initObserver() {
        // One observer is built per activity and reused for every send. Success publishes
        // PostSentEvent on the bus, then closes the screen. A failure or an error stops the
        // spinner so the user can send again.
        observer = new YObserver<Post>(this) {

            @Override
            public void onSuccess(Post data) {
                Toast.makeText(NewPostActivity.this, "发送成功", Toast.LENGTH_SHORT)
                        .show();
                mBus.post(new PostSentEvent(data));
                finish();
            }

            @Override
            public void onFail(YResponse.Code code, String msg) {
                super.onFail(code, msg);
                refreshActionItem.showProgress(false);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refreshActionItem.showProgress(false);
            }

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_new_post);
        // Views are bound and dependencies injected before the grid is set up: mImagesGv would be
        // null without the view binding, and the adapter's bindView loads through picasso.
        ButterKnife.inject(this);
        App.get(this).inject(this);
        initObserver();

        mImageAdapter = new ImageAdapter();
        mImagesGv.setAdapter(mImageAdapter);
        mImagesGv.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_post, menu);

        // The send item's action view is a RefreshActionItem; registering this activity as its
        // listener routes taps to onRefreshButtonClick.
        MenuItem item = menu.findItem(R.id.menu_send);
        refreshActionItem = (RefreshActionItem) MenuItemCompat
                .getActionView(item);
        refreshActionItem.setMenuItem(item);
        refreshActionItem
                .setProgressIndicatorType(ProgressIndicatorType.INDETERMINATE);
        refreshActionItem.setRefreshActionListener(this);
        return true;
    }

    /**
     * Each path is resized on an io thread by ImageUtils.getResizedImage, and the results are
     * gathered into one list in path order. collect emits that list once, on the main thread,
     * where doOnNext posts the topic with the observer built in initObserver. The subscribe onNext
     * does nothing because the work is done in doOnNext.
     */
    private void sendPost() {
        // 1. compress all images
        List<TypedOutput> images = new ArrayList<TypedOutput>();
        Observable.from(mFilePaths).map(new Func1<String, TypedOutput>() {

            @Override
            public TypedOutput call(String filePath) {
                return ImageUtils.getResizedImage(filePath);
            }
        }).collect(images, new Action2<List<TypedOutput>, TypedOutput>() {

            @Override
            public void call(List<TypedOutput> outputs, TypedOutput output) {
                outputs.add(output);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<List<TypedOutput>>() {

            @Override
            public void call(List<TypedOutput> images) {
                // postTopic takes exactly nine image slots, and getImage fills the missing ones
                // with null, so two picked images fill slots 0 and 1 and leave slots 2 to 8 null.
                mData.postTopic(mTitleEt.getText().toString(), mContentEt.getText().toString(), getImage(images, 0), getImage(images, 1), getImage(images, 2),
                        getImage(images, 3), getImage(images, 4), getImage(images, 5), getImage(images, 6), getImage(images, 7), getImage(images, 8), observer);
            }
        }).subscribe(Actions.empty(), new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                // A resize that fails, e.g. on a file no longer there, ends as a failed send.
                observer.onError(throwable);
            }
        });
    }

    /**
     * Returns null for an index past the end; for a list of size 3, index 3 gives null and index 2
     * gives the last image.
     */
    private TypedOutput getImage(List<TypedOutput> list, int index) {
        return list.size() <= index ? null : list.get(index);
    }

    @Override
    protected void onImagePicked(String imagePath) {
        mFilePaths.add(mImagePath);
        mImageAdapter.replace(mFilePaths);
        mImagePath = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The grid position equal to the path count is the add tile, which only exists while fewer
        // than nine paths are held. For example, with 3 paths, position 3 picks a new image and
        // positions 0 to 2 remove that image.
        if (position == mFilePaths.size()) {
            pickImage();
        } else {
            mFilePaths.remove(position);
            mImageAdapter.notifyDataSetChanged();
        }
    }

    class ImageAdapter extends BindableListAdapter<String> {

        @Override
        public int getCount() {
            // One extra cell for the add tile until nine images are held: 3 items give 4 cells,
            // and 9 items give 9.
            return items.size() < 9 ? super.getCount() + 1 : super.getCount();
        }

        @Override
        public String getItem(int position) {
            // The add tile's position has no path, so it maps to null.
            return items.size() < 9 && position == items.size() ? null : super
                    .getItem(position);
        }

        @Override
        public View newView(LayoutInflater inflater, int position,
                            ViewGroup container) {
            return inflater.inflate(R.layout.grid_item_image, container, false);
        }

        @Override
        public void bindView(String item, int position, View view) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Same add-tile test as getCount; every other position loads the picked file, fitted
            // and center-cropped to the cell.
            if (items.size() < 9 && position == items.size()) {
                picasso.load(R.drawable.ic_new_image).fit().centerCrop()
                        .into(imageView);
            } else {
                picasso.load(new File(items.get(position))).fit().centerCrop()
                        .into(imageView);
            }
        }
    }

    @Override
    public void onRefreshButtonClick(RefreshActionItem sender) {
        sender.showProgress(true);  //show spin
        sender.setProgress(1);   //set progress value.
        // The spinner stays on until the observer finishes the activity on success or stops the
        // spinner on failure or error.
        sendPost();
    }
}
