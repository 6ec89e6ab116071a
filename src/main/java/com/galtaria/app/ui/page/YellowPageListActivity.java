/*
 * Lists the yellow pages in one category taken from the intent, with the category as the title.
 * onCreate injects Dao and the list view, fills YellowPageAdapter from Dao, and makes each row
 * open YellowPageActivity with that row's id. Without a category extra, the title, adapter and
 * click handling are all skipped, so the list stays empty.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.database.YellowPage;
import com.galtaria.app.ui.view.YellowPageItemView;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.ui.page.BaseActivity;

import javax.inject.Inject;

public class YellowPageListActivity extends BaseActivity {
    public static final String PARAM_CATEGORY = "category";

    @InjectView(android.R.id.list) ListView mListView;

    @Inject Dao dao;

    YellowPageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_yellow_page_list);
        App.get(this).inject(this);
        ButterKnife.inject(this);

        // The adapter is created even without a category, but it is only attached to the list
        // inside the branch.
        mAdapter = new YellowPageAdapter();
        String category = getIntent().getStringExtra(PARAM_CATEGORY);
        if (category != null) {
            getSupportActionBar().setTitle(category);
            mListView.setAdapter(mAdapter);
            // The adapter is attached before its data is replaced, so the list shows the query
            // result as soon as it is set.
            mAdapter.replace(dao.queryYellowPagesByCategory(category));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(YellowPageListActivity.this, YellowPageActivity.class);
                    // The row's yellowPageId is passed under PARAM_ID, which YellowPageActivity
                    // reads as an int extra.
                    intent.putExtra(YellowPageActivity.PARAM_ID, mAdapter.getItem(position).yellowPageId);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Inflates one list_item_yellow_page per row and binds the YellowPage at that position to it.
     */
    class YellowPageAdapter extends BindableListAdapter<YellowPage> {

        @Override
        public View newView(LayoutInflater layoutInflater, int position, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.list_item_yellow_page, viewGroup, false);
        }

        @Override
        public void bindView(YellowPage yellowPage, int position, View view) {
            // The cast requires the root of list_item_yellow_page to be a YellowPageItemView.
            YellowPageItemView v = (YellowPageItemView) view;
            v.setYellowPage(yellowPage);
        }
    }
}
