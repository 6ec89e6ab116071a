/*
 * Sets up property services: three rows each open a fixed page, and a list shows yellow page
 * categories. The categories arrive through Data.getYellowPages, and the observer reduces them to
 * distinct names. A tap on a category starts YellowPageListActivity with that category's name as
 * the extra. The adapter is the only state shared between the observer and the click listener.
 */
package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.model.database.YellowPage;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.page.BaseActivity;

import java.util.List;

import javax.inject.Inject;

/**
 * Property services: the repair and complaint phones, the property notices, and the yellow page
 * categories; a category opens YellowPageListActivity.
 */
public class PMManagerActivity extends BaseActivity {
    @Inject Data data;

    /**
     * Holds each category name once, in the order it first appears in the yellow pages.
     */
    ArrayAdapter<String> categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_pm_manager);
        App.get(this).inject(this);

        // Each call binds one view id to the page it opens, through open below.
        open(R.id.repairsTv, RepairsActivity.class);
        open(R.id.complaintTv, ComplaintActivity.class);
        open(R.id.pmMessageTv, PmMessageActivity.class);

        categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = ButterKnife.findById(this, android.R.id.list);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PMManagerActivity.this, YellowPageListActivity.class);
                // Sends the category string itself, and YellowPageListActivity filters by it.
                intent.putExtra(YellowPageListActivity.PARAM_CATEGORY, categoryAdapter.getItem(position));
                startActivity(intent);
            }
        });

        // Data stores the yellow pages before this observer runs, so the list page finds them.
        data.getYellowPages(new YObserver<List<YellowPage>>(this) {
            @Override
            public void onSuccess(List<YellowPage> yellowPages) {
                // Clears first, so a repeated callback rebuilds the list instead of appending
                // duplicates.
                categoryAdapter.clear();
                for (YellowPage yellowPage : yellowPages) {
                    // getPosition returns -1 for a missing name. For example, categories A, B, A
                    // give the list A, B, since the second A finds position 0 and is skipped.
                    if (categoryAdapter.getPosition(yellowPage.category) < 0) {
                        categoryAdapter.add(yellowPage.category);
                    }
                }
            }
        });
    }

    /**
     * page is final so the anonymous listener can use it; each click starts a fresh activity of
     * that class.
     */
    private void open(int viewId, final Class<?> page) {
        ButterKnife.findById(this, viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PMManagerActivity.this, page));
            }
        });
    }
}
