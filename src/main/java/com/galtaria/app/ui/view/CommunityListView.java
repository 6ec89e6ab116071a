/*
 * Lists communities that match a city and a search key, and lets the user pick one. The
 * constructor adds a hidden footer that opens NewCommunityActivity for the current city, and it
 * installs a click handler on the rows. search stores the city and key, shows the footer and
 * starts a new online query through loadOnline. Picking a row saves the community into the
 * injected account through the dao, then restarts MainActivity as a fresh task.
 */
package com.galtaria.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.ui.page.MainActivity;
import com.galtaria.app.ui.page.NewCommunityActivity;
import com.galtaria.app.util.Density;
import com.galtaria.common.data.model.Community;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.galtaria.common.util.CommonUtil;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public class CommunityListView extends AutoLoadListView<Community> {

    @Inject Dao dao;
    @Inject Api api;
    @Inject Account account;
    /**
     * key and city hold the latest search and are read by loadOnline and by the footer click.
     */
    String key;
    String city;
    TextView footer;

    public CommunityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike CommentListView, nothing here calls inject, so the injected fields depend on
        // injection happening elsewhere before a row is clicked or a search runs.
        initFooter();
        initOnItemClick();
    }

    @Override
    protected BindableListAdapter<Community> createAdapter() {
        return new BindableListAdapter<Community>() {
            @Override
            public View newView(LayoutInflater inflater, int i, ViewGroup viewGroup) {
                return inflater.inflate(R.layout.community_list_item, viewGroup, false);
            }

            @Override
            public void bindView(Community item, int i, View view) {
                TextView communityNameTv = ButterKnife.findById(view, R.id.communityNameTv);
                communityNameTv.setText(item.name);
                TextView communityAddressTv = ButterKnife.findById(view, R.id.communityAddressTv);
                communityAddressTv.setText(item.address);
            }
        };
    }

    private void initFooter() {
        // The style resource is passed as the default style attribute argument of the TextView
        // constructor.
        footer = new TextView(getContext(), null, R.style.list_item_title);
        footer.setBackgroundColor(getResources().getColor(R.color.bg_dark_gray));
        footer.setPadding(Density.dp2px(getContext(), 8), Density.dp2px(getContext(), 4), Density.dp2px(getContext(), 8), Density.dp2px(getContext(), 4));
        footer.setText("没有找到你的小区？告诉我们");
        // Hidden until the first search, so an empty list does not show the footer.
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommunityListView.this.getContext(), NewCommunityActivity.class);
                // Passes the city of the last search, which is null if search has not run yet.
                intent.putExtra("city", city);
                CommunityListView.this.getContext().startActivity(intent);

            }
        });
        addFooterView(footer);

    }

    private void initOnItemClick() {
        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The same getItem(i) result supplies both the id and the community object, so the
                // saved account stays consistent.
                account.communityId = getItem(i).communityId;
                account.community = getItem(i);
                dao.saveAccount(account);
                Intent intent = new Intent(getContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing back stack, so Back from
                // MainActivity does not return to this list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);
            }
        });
    }


    @Override
    protected List<Community> getLocalData() {
        // Communities are never read from the local store.
        return null;
    }

    @Override
    protected Subscription loadOnline(YObserver<List<Community>> observer) {
        // Queries with whatever city and key search last stored.
        return CommonUtil.subscribe(api.queryCommunities(city, key), observer);
    }

    @Override
    protected Subscription loadMoreOnline(YObserver<List<Community>> observer) {
        // Results are not paged.
        return null;
    }


    public void search(String city, String key) {
        this.city = city;
        this.key = key;
        footer.setVisibility(VISIBLE);
        // dropLoading runs before the new query starts, so the previous search does not keep
        // loading alongside it.
        dropLoading();
        loadOnline();
    }
}
