/*
 * Screen that lists the stored messages and opens the related post when a reply message is tapped.
 * onCreate inflates the layout, binds the views and injects dependencies before it builds the
 * adapter and runs initData, since both need the injected fields. initData marks the messages
 * read, loads them, posts a change event on the bus and fills the adapter with the same list that
 * onMessageClick indexes by position.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.event.MessageChangedEvent;
import com.galtaria.app.ui.misc.CommonListAdapter;
import com.galtaria.common.data.model.Message;
import com.galtaria.common.ui.misc.CircleTransformation;
import com.galtaria.common.ui.page.BaseActivity;
import com.galtaria.common.util.CommonUtil;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class MessageActivity extends BaseActivity {
    @InjectView(android.R.id.list)
    ListView listView;

    @Inject
    Bus bus;
    @Inject
    Picasso picasso;
    @Inject
    Dao dao;

    /**
     * Set in initData and passed to the adapter as the same list, so a list position maps straight
     * to an index here.
     */
    private List<Message> messages;
    MessageAdapter adapter;

    @OnItemClick(android.R.id.list)
    public void onMessageClick(int position) {
        // The position from the list view matches an index into messages because the adapter was
        // filled from this list.
        final Message message = messages.get(position);
        // A switch on a String compares with equals, and any type other than "post_reply" does
        // nothing.
        switch (message.type) {
            case "post_reply":
                // The message's entire field holds JSON, and its post_id member is read as an int
                // and passed as the "post_id" extra to PostActivity.
                JsonObject entireJo = new Gson().fromJson(message.entire, JsonObject.class);
                int postId = entireJo.get("post_id").getAsInt();
                Intent intent = new Intent(this, PostActivity.class);
                intent.putExtra("post_id", postId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list);
        ButterKnife.inject(this);
        // Injection has to come before the adapter is built, because the adapter takes the
        // injected Picasso.
        App.get(this).inject(this);

        adapter = new MessageAdapter(picasso);
        listView.setAdapter(adapter);

        initData();
    }

    private void initData() {
        // The change event is posted after the messages are marked read, so any subscriber runs
        // after that update.
        dao.setMessagesRead();
        messages = dao.queryMessages();
        bus.post(new MessageChangedEvent());
        adapter.replace(messages);
    }

    class MessageAdapter extends CommonListAdapter<Message> {

        public MessageAdapter(Picasso picasso) {
            super(picasso);
        }

        /**
         * Every row shows the launcher icon cropped by CircleTransformation as its avatar, with
         * the date formatted by CommonUtil.getDateStr.
         */
        @Override
        protected void bindView(Message item, int position, View view, ViewHolder holder) {
            holder.titleTv.setText(item.title);
            holder.contentTv.setText(item.content);
            picasso.load(R.drawable.ic_launcher)
                    .transform(new CircleTransformation())
                    .into(holder.avatarIv);
            holder.timeTv.setText(CommonUtil.getDateStr(item.date));
        }
    }
}
