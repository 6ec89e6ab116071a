/*
 * Shows a search field over a CommunityListView and runs a search for the argument city on each
 * text change. A first search with an empty query runs before any typing. The city is read once
 * from the arguments and kept for every later search.
 */
package com.galtaria.app.ui.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galtaria.app.R;
import com.galtaria.app.ui.view.CommunityListView;

/**
 * Searches the communities of the city given in the "city" argument as the user types.
 */
public class SelectCommunityFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_community, container, false);
        // getArguments() must be non-null here; if the "city" key is missing, the searches run
        // with a null city.
        final String city = getArguments().getString("city");
        final CommunityListView communityLv = ButterKnife.findById(view, R.id.communityLv);
        EditText searchEt = ButterKnife.findById(view, R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke or deletion starts a new search with
                // the whole current text.
                communityLv.search(city, s.toString());
            }
        });
        // The search with an empty query fills the list before the user types.
        communityLv.search(city, "");
        return view;
    }
}
