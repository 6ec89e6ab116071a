/*
 * Shows one yellow-page entry, chosen by an int id extra, as a list header above its comments,
 * with a floating call button and a comment input. onCreate sets the layout first, then runs
 * Dagger injection, view injection and bus registration. setYellowPage and the listeners depend on
 * those injected fields and views. The entry is read from Dao once and is replaced by matching
 * YellowPageChangedEvent posts. Likes, dislikes and new comments go through Data, and comment
 * results arrive at commentObserver. When yellowPage is null, call and send return at once.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.Comment;
import com.galtaria.app.data.model.database.YellowPage;
import com.galtaria.app.event.YellowPageChangedEvent;
import com.galtaria.app.ui.view.CommentListView;
import com.galtaria.app.ui.view.SendContentView;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class YellowPageActivity extends BaseActivity {
    @Inject Bus bus;
    @Inject Data data;
    @Inject Dao dao;
    @Inject Picasso picasso;

    /**
     * Intent extra key for the entry id. A missing extra reads as 0, which is then queried like
     * any other id.
     */
    public static final String PARAM_ID = "id";

    @InjectView(R.id.callBt) Button callBt;
    @InjectView(android.R.id.list) CommentListView listView;
    @InjectView(R.id.sendView) SendContentView sendView;

    /**
     * The entry shown on screen. setYellowPage replaces it, and it stays null if the query found
     * nothing.
     */
    YellowPage yellowPage;
    HeaderHolder headerHolder;

    @OnClick(R.id.callBt)
    public void call() {
        // With no entry for the id there is no number to dial.
        if (yellowPage == null) return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a tel: URI opens the dialer with the stored phone text filled in,
        // without placing the call.
        intent.setData(Uri.parse("tel:" + yellowPage.phone));
        startActivity(intent);
    }

    /**
     * Otto delivers posts here only between register in onCreate and unregister in onDestroy. An
     * event refreshes the screen only when its yellowPageId matches the entry shown. With no entry
     * shown, every event is ignored.
     */
    @Subscribe
    public void onYellowPageChanged(YellowPageChangedEvent event) {
        YellowPage y = event.yellowPage;
        if (yellowPage != null && y != null
                && yellowPage.yellowPageId == y.yellowPageId) {
            setYellowPage(y);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_yellow_page);
        App.get(this).inject(this);
        // Views must exist before injection, so this comes after setContentView.
        ButterKnife.inject(this);
        bus.register(this);

        LinearLayout header = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.yellow_page_header, null);
        headerHolder = new HeaderHolder(header);
        // The header takes the list's first position and scrolls with the comments beneath it.
        listView.addHeaderView(header);

        int yellowPageId = getIntent().getIntExtra(PARAM_ID, 0);
        // setYellowPage writes into headerHolder and callBt, so it has to come after both are
        // bound and the header is created.
        setYellowPage(dao.queryYellowPage(yellowPageId));

        // When the header attaches, the button is moved to the placeholder's Y. This puts it in
        // place before any scroll event arrives.
        headerHolder.headerPlaceHolder.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                callBt.setY(headerHolder.headerPlaceHolder.getY());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both positions are read in screen coordinates, so the offset holds even though
                // the placeholder and the button have different parents.
                int[] loc = new int[2];
                headerHolder.headerPlaceHolder.getLocationOnScreen(loc);
                int[] parentLoc = new int[2];
                ((View) callBt.getParent()).getLocationOnScreen(parentLoc);
                // Keeps the button over the placeholder, at the placeholder's Y within the button's
                // parent, and stops it at 0. Placeholder at 300 on screen with the parent at 120
                // gives 180; at 50 it gives max(-70, 0) = 0.
                callBt.setY(Math.max(loc[1] - parentLoc[1], 0));
            }
        });

        sendView.setHint(R.string.comment_content);
        sendView.setButtonText(R.string.comment);
        sendView.setOnSendListener(new SendContentView.OnSendListener() {
            @Override
            public void onSend(String content) {
                // With no entry for the id there is nothing to comment on.
                if (yellowPage == null) return;
                hideSoftKeyboard();
                getProgressDialog().setMessage(getString(R.string.sending));
                getProgressDialog().show();
                // The progress dialog shown above stays up until commentObserver.onEnd dismisses
                // it.
                data.commentYellowpage(yellowPage.yellowPageId, content, commentObserver);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    /**
     * Holds the header's views. The like and dislike handlers pass the activity's yellowPage field
     * as it is at click time.
     */
    class HeaderHolder {
        @InjectView(R.id.titleTv) TextView titleTv;
        @InjectView(R.id.addressTv) TextView addressTv;
        @InjectView(R.id.likeTv) TextView likeTv;
        @InjectView(R.id.dislikeTv) TextView dislikeTv;
        @InjectView(R.id.headerPlaceHolder) Space headerPlaceHolder;

        @OnClick(R.id.likeTv)
        public void switchLike() {
            data.switchLikeYellowpage(yellowPage);
        }

        @OnClick(R.id.dislikeTv)
        public void switchDislike() {
            data.switchDislikeYellowpage(yellowPage);
        }

        public HeaderHolder(View header) {
            // Binds this holder's fields and click handlers from the header view. The header must
            // already contain every id.
            ButterKnife.inject(this, header);
        }
    }

    /**
     * Stores the entry. When it is non-null, this fills the action-bar title, header texts, button
     * text, counts and like icons, then points the comment list at the entry's id. A null entry is
     * stored but leaves the views unchanged.
     */
    private void setYellowPage(YellowPage yp) {
        yellowPage = yp;
        if (yellowPage != null) {
            getSupportActionBar().setTitle(yellowPage.name);
            headerHolder.titleTv.setText(yellowPage.name);
            headerHolder.addressTv.setText(yellowPage.address);
            callBt.setText(yellowPage.phone);
            // The counts are turned into strings first, because setText(int) would treat the
            // number as a string resource id.
            headerHolder.likeTv.setText("" + yellowPage.likedCount);
            headerHolder.dislikeTv.setText("" + yellowPage.dislikedCount);
            // likeState picks the icons. 0 leaves both plain, 1 colors the like icon and -1 colors
            // the dislike icon. Any other value keeps the previous icons.
            switch (yellowPage.likeState) {
                case 0: // none
                    headerHolder.likeTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_good, 0, 0, 0);
                    headerHolder.dislikeTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_bad, 0, 0, 0);
                    break;
                case 1: // like
                    headerHolder.likeTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_good_colored, 0, 0, 0);
                    headerHolder.dislikeTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_bad, 0, 0, 0);
                    break;
                case -1:// dislike
                    headerHolder.likeTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_good, 0, 0, 0);
                    headerHolder.dislikeTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_bad_colored, 0, 0, 0);
                    break;
            }
            // The id tells the comment list which entry's comments it belongs to.
            listView.setYellowPageId(yellowPage.yellowPageId);
        }
    }

    /**
     * Receives the result of a comment send. On success the new comment is placed first and the
     * list scrolls to the top, and onEnd closes the dialog opened in onSend.
     */
    YObserver<Comment> commentObserver = new YObserver<Comment>() {
        @Override
        public void onSuccess(Comment comment) {
            // The single comment is wrapped in a list because addAll takes a collection.
            listView.addAll(0, Lists.newArrayList(comment));
            listView.smoothScrollToPosition(0);
        }

        @Override
        public void onEnd() {
            dismissProgress();
        }
    };
}
