/*
 * Adapter that shows a list of area name strings, one text row each. replaceWith swaps the backing
 * list and notifies observers, and the count, item and binding methods all read that list.
 */
package com.galtaria.app.ui.misc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;
import com.galtaria.common.ui.misc.BindableAdapter;

import java.util.Collections;
import java.util.List;

public class CityAdapter extends BindableAdapter<String> {
    /**
     * Starts empty, so getCount returns 0 before replaceWith is first called.
     */
    List<String> mAreaNames = Collections.emptyList();

    /**
     * Keeps the caller's list by reference, so later edits to it appear only after another notify.
     */
    public void replaceWith(List<String> areaNames) {
        mAreaNames = areaNames;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAreaNames.size();
    }

    @Override
    public String getItem(int position) {
        return mAreaNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.list_item_city, null);
    }

    @Override
    public void bindView(String areaName, int position, View view) {
        TextView nameTv = ButterKnife.findById(view, R.id.cityTv);
        nameTv.setText(areaName);
    }
}
