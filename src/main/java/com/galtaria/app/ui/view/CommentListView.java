/*
 * Shows the comments for one yellow page entry as an auto-loading list. The constructor injects
 * data, dao and picasso from the App graph. setYellowPageId then reads stored comments through
 * getLocalData and requests fresh ones through loadOnline. An inner Adapter binds each row, and
 * when a comment's author is missing it fetches the user and fills that user into every matching
 * row.
 */
package com.galtaria.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtaria.app.App;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.Comment;
import com.galtaria.app.ui.misc.CommonListAdapter;
import com.galtaria.common.data.model.User;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public class CommentListView extends AutoLoadListView<Comment> {

    @Inject Data data;
    @Inject Dao dao;
    @Inject Picasso picasso;

    /**
     * Zero means no entry is selected, and both loaders return null while it stays zero.
     */
    int yellowPageId = 0;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The injected fields are only filled here, after the superclass constructor has returned.
        App.get(context).inject(this);
    }

    @Override
    protected BindableListAdapter<Comment> createAdapter() {
        return new Adapter(picasso);
    }

    @Override
    protected List<Comment> getLocalData() {
        // Returns null while no entry is set, otherwise the comments the dao holds for that id.
        return yellowPageId == 0 ? null :  dao.queryCommentsByYellowPageId(yellowPageId);
    }

    public void setYellowPageId(int yellowPageId) {
        this.yellowPageId = yellowPageId;
        // Stored comments are requested first, then the server fetch is started, both for the new
        // id.
        loadLocal();
        loadOnline();
    }

    @Override
    protected Subscription loadOnline(YObserver<List<Comment>> observer) {
        return yellowPageId == 0 ? null :  data.getYellowpageComments(yellowPageId, observer);
    }

    @Override
    protected Subscription loadMoreOnline(YObserver<List<Comment>> observer) {
        // Comments are not paged, so there is no load-more subscription.
        return null;
    }

    class Adapter extends CommonListAdapter<Comment> {

        public Adapter(Picasso picasso) {
            super(picasso);
        }

        @Override
        protected void bindView(Comment item, int i, View view, ViewHolder holder) {
            if (item.user != null) {
                holder.titleTv.setText(item.user.name);
                ImageUtils.showAvatar(view.getContext(), holder.avatarIv, picasso, item.user);
            } else {
                // The author is not loaded yet, so the name and avatar stay as they are until
                // userObserver receives the user and refreshes the list.
                data.getUser(item.userId, userObserver);
            }
            holder.contentTv.setText(item.content);
            holder.timeTv.setText(CommonUtil.getDateStr(item.createdAt));

        }

        // Fills in the loaded user on every comment written by them and refreshes the list.
        YObserver<User> userObserver = new YObserver<User>() {
            @Override
            public void onSuccess(User user) {
                // One fetched user fills every comment with the same userId, so three comments by
                // user 7 are all completed by one response.
                for (Comment comment : items) {
                    if (comment.userId == user.userId) {
                        comment.user = user;
                    }
                }
                notifyDataSetChanged();
            }
        };
    }
}
