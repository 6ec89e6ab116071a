/*
 * Shows a feed of posts as an auto-loading list. The first page comes from the dao locally or from
 * Data online. Later pages are fetched after the creation time of the last loaded post. Each row
 * shows avatar, title, author, content, an image grid, like and reply counts, and an overflow menu
 * for shielding or reporting the post. The view registers on the Otto bus only while attached, so
 * a changed post can be swapped into the list and a newly sent one put at the top.
 */
package com.galtaria.app.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.event.PostChangedEvent;
import com.galtaria.app.event.PostSentEvent;
import com.galtaria.app.ui.page.ImageActivity;
import com.galtaria.app.ui.page.PostActivity;
import com.galtaria.app.ui.page.UserActivity;
import com.galtaria.app.util.AppImageUtils;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.Image;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.galtaria.common.ui.misc.AutoSizedImage;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * The injected fields stay null until PostListView$$InjectAdapter.injectMembers has run.
 * onAttachedToWindow uses bus and the load methods use data, dao and gson, so injection must come
 * first.
 */
@AutoLoadListView.AutoLoadMore
public class PostListView extends AutoLoadListView<Post> {
    @Inject Data data;
    @Inject Dao dao;
    @Inject Bus bus;
    @Inject Gson gson;
    @Inject Picasso picasso;
    @Inject Api api;

    public PostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BindableListAdapter<Post> createAdapter() {
        // Rows are recycled, so bindView sets every text and listener on each call; a value left
        // unset would show the previous post's data.
        return new BindableListAdapter<Post>() {
            @Override
            public View newView(LayoutInflater inflater, int position, ViewGroup container) {
                return inflater.inflate(R.layout.post_view, container, false);
            }

            @Override
            public void bindView(Post post, int position, View view) {
                ImageView avatarIv = ButterKnife.findById(view, R.id.avatarIv);
                TextView titleTv = ButterKnife.findById(view, R.id.titleTv);
                TextView subtitleTv = ButterKnife.findById(view, R.id.subtitleTv);
                TextView contentTv = ButterKnife.findById(view, R.id.contentTv);
                GridView imagesGv = ButterKnife.findById(view, R.id.imagesGv);
                LikeButton likeBt = ButterKnife.findById(view, R.id.likeBt);
                TextView replyCountTv = ButterKnife.findById(view, R.id.replyCountTv);
                ImageButton overflowBt = ButterKnife.findById(view, R.id.overflowBt);

                AppImageUtils.showAvatar(getContext(), avatarIv, picasso, post);
                titleTv.setText(post.subject);
                contentTv.setText(post.content);
                if (post.user != null) {
                    subtitleTv.setText(post.user.name);
                } else {
                    // Clearing the author name keeps a recycled row from showing the previous
                    // post's author.
                    subtitleTv.setText(null);
                }
                likeBt.setLiked(post.liked);
                // Appending to "" turns the int into text, so the CharSequence setText is used and
                // the number is not read as a string resource id.
                likeBt.setText(post.likedCount + "");
                replyCountTv.setText(post.replyCount + "");

                final ImagesAdapter imagesAdapter;
                // The image grid keeps its adapter across recycling; one is created only the first
                // time a given row view is bound, then reused.
                if (imagesGv.getAdapter() == null) {
                    imagesAdapter = new ImagesAdapter();
                    imagesGv.setAdapter(imagesAdapter);
                } else {
                    imagesAdapter = (ImagesAdapter) imagesGv.getAdapter();
                }
                // Set before replace so the image click listeners read this row's post id.
                imagesAdapter.post = post;
                // A single image gets one full-width column, and any other count gets three; for
                // example, two images give three columns with two filled cells. When images is
                // null, the column count from the previously bound post stays.
                if (post.images != null) {
                    if(post.images.size() == 1) {
                        imagesGv.setNumColumns(1);
                    } else {
                        imagesGv.setNumColumns(3);
                    }
                }
                imagesAdapter.replace(post.images);

                // Without a user there is no id to open, so the avatar gets no listener.
                if (post.user != null) {
                    view.findViewById(R.id.avatarIv).setOnClickListener(v -> {
                        Intent intent = new Intent(getContext(), UserActivity.class);
                        intent.putExtra("user_id", post.user.userId);
                        getContext().startActivity(intent);
                    });
                } else {
                    view.findViewById(R.id.avatarIv).setOnClickListener(null);
                }
                // The click only hands the post to data.switchLikePost. likeBt is not changed here
                // and shows post.liked as of the last bindView.
                view.findViewById(R.id.likeBt).setOnClickListener(v -> {
                    data.switchLikePost(post);
                });
                overflowBt.setOnClickListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(getContext(), v);
                    popupMenu.inflate(R.menu.post_overflow);
                    popupMenu.setOnMenuItemClickListener(item -> {
                        // The menu is dismissed before the chosen action, so it is gone by the
                        // time a dialog appears.
                        popupMenu.dismiss();
                        switch (item.getItemId()) {
                            case R.id.shieldPost:
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.shield_post_confirm)
                                        .setMessage(R.string.shield_post_tip)
                                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                            ((BaseActivity) getContext()).showProgress(R.string.submitting);
                                            // The progress and observer calls cast getContext() to
                                            // BaseActivity and Activity, so this view must be
                                            // hosted directly in a BaseActivity or the confirm
                                            // click throws ClassCastException.
                                            CommonUtil.subscribe(api.shieldPost(post.postId), new YObserver<Object>((Activity) getContext()) {
                                                @Override
                                                public void onSuccess(Object data) {
                                                    // The post leaves the list only after the server
                                                    // confirms the shield; on failure it stays. onEnd
                                                    // hides the progress in either case.
                                                    remove(post);
                                                }

                                                @Override
                                                public void onEnd() {
                                                    ((BaseActivity) getContext()).dismissProgress();
                                                }
                                            });
                                        })
                                        .setNegativeButton(R.string.cancel, null)
                                        .show();
                                break;
                            case R.id.reportPost:
                                // The same array backs the dialog items and the request, so the
                                // tapped index picks the reason sent; tapping the third item sends
                                // reasons[2].
                                final String[] reasons = getResources().getStringArray(R.array.report_post_reasons);
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.report)
                                        .setItems(reasons, (dialog, which) -> {
                                            ((BaseActivity) getContext()).showProgress(R.string.submitting);
                                            CommonUtil.subscribe(api.reportPost(post.postId, reasons[which]), new YObserver<Object>((Activity) getContext()) {
                                                @Override
                                                public void onSuccess(Object data) {
                                                    new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.report_success)
                                                            .setMessage(R.string.report_success_tip)
                                                            .setPositiveButton(R.string.confirm, null)
                                                            .show();
                                                }

                                                @Override
                                                public void onFail(YResponse.Code code, String msg) {
                                                    // A duplicate report shows the local
                                                    // report_post_duplicate text instead of the server
                                                    // message; other codes pass the server message
                                                    // through.
                                                    if (YResponse.Code.ERR_REPORT_POST_DUPLICATE == code) {
                                                        super.onFail(code, getResources().getString(R.string.report_post_duplicate));
                                                    } else {
                                                        super.onFail(code, msg);
                                                    }
                                                }

                                                @Override
                                                public void onEnd() {
                                                    ((BaseActivity) getContext()).dismissProgress();
                                                }
                                            });
                                        }).show();
                                break;
                        }
                        // Every item, including ids neither case handles, is reported as consumed.
                        return true;
                    });
                    popupMenu.show();
                });

                // A tap anywhere else on the row opens PostActivity with the post id.
                View.OnClickListener listener = v -> {
                    Intent intent = new Intent(getContext(), PostActivity.class);
                    intent.putExtra("post_id", post.postId);
                    getContext().startActivity(intent);
                };

                view.setOnClickListener(listener);
            }
        };
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onTopicChanged(PostChangedEvent event) {
        // Events can arrive before createAdapter has produced the adapter or with no post, so both
        // are checked before the changed post goes to adapter.replace.
        if (event.post != null && adapter != null) {
            adapter.replace(event.post);
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onTopicSent(PostSentEvent event) {
        // A newly sent post goes in at index 0, putting it above every loaded post.
        addAll(0, Lists.newArrayList(event.post));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus events only reach this view while it is attached.
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow, so a detached view receives no events.
        bus.unregister(this);
    }

    @Override
    protected List<Post> getLocalData() {
        return dao.queryPosts();
    }

    @Override
    protected Subscription loadOnline(YObserver<List<Post>> observer) {
        return data.loadOnlinePosts(observer);
    }

    @Override
    protected Subscription loadMoreOnline(YObserver<List<Post>> observer) {
        // The paging cursor is the last loaded post's create string, formatted with gson; with 20
        // posts loaded it comes from getItem(19). The adapter must hold at least one post, because
        // an empty list would ask for getItem(-1).
        return data.loadMoreTopics(adapter.getItem(adapter.getCount()-1).getCreateStr(gson), observer);
    }

    /**
     * Binds one post's images into the row's grid. post is set by the outer bindView before each
     * replace.
     */
    class ImagesAdapter extends BindableListAdapter<Image> {
        Post post;

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return new AutoSizedImage(getContext(), null);
        }

        @Override
        public void bindView(Image item, int position, View view) {
            AutoSizedImage autoSizedImage = (AutoSizedImage) view;
            // Tiles are forced square only when the grid shows more than one image; a lone image
            // is left unsquared.
            autoSizedImage.setSquare(getCount() != 1);
            autoSizedImage.bindTo(item, picasso);
            autoSizedImage.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), ImageActivity.class);
                // The post id travels under the "topic" key and the tapped tile's position under
                // "index".
                intent.putExtra("topic", post.postId);
                intent.putExtra("index", position);
                getContext().startActivity(intent);
            });
        }
    }
}
