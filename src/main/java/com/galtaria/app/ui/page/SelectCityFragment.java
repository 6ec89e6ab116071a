/*
 * Shows the cities from Constants.CITIES in array order in a plain list. A tap passes the tapped
 * city string to the host activity, which is cast to OnSelectCityListener at that moment.
 */
package com.galtaria.app.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtaria.app.R;
import com.galtaria.app.data.Constants;
import com.galtaria.app.ui.misc.CityAdapter;

import java.util.Arrays;

/**
 * Lists the cities; a tap hands the city to the activity, which must be an OnSelectCityListener.
 */
public class SelectCityFragment extends BaseFragment {

    public interface OnSelectCityListener {
        void onSelectCity(String city);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page_list layout must have a ListView as its root, or this cast fails.
        ListView listView = (ListView) inflater.inflate(R.layout.page_list, container, false);
        final CityAdapter adapter = new CityAdapter();
        adapter.replaceWith(Arrays.asList(Constants.CITIES));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                ((OnSelectCityListener) getActivity()).onSelectCity(adapter.getItem(position)));
        return listView;
    }
}
