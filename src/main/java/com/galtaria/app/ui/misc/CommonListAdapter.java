/*
 * Base list adapter that inflates a shared row layout and hands each bind a ViewHolder with
 * avatar, title, content, time and badge views. Subclasses implement the four-argument bindView to
 * fill them, and a Picasso instance is kept for their use.
 */
package com.galtaria.app.ui.misc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.R;
import com.galtaria.common.ui.misc.BindableListAdapter;
import com.squareup.picasso.Picasso;

public abstract class CommonListAdapter<T> extends BindableListAdapter<T> {
    public Picasso picasso;

    public CommonListAdapter(Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        // Passes the container with attachToRoot false, so the row gets layout params from the
        // parent without being added to it yet.
        return inflater.inflate(R.layout.common_list_item, container, false);
    }

    @Override
    public void bindView(T item, int position, View view) {
        // Builds a new holder and reruns view injection on every bind, since nothing caches the
        // holder on the view.
        ViewHolder holder = new ViewHolder(view);
        bindView(item, position, view, holder);
    }

    protected abstract void bindView(T item, int position, View view, ViewHolder holder);

    public static class ViewHolder {
        @InjectView(R.id.avatarIv) public ImageView avatarIv;

        @InjectView(R.id.titleTv) public TextView titleTv;

        @InjectView(R.id.contentTv) public TextView contentTv;

        @InjectView(R.id.timeTv) public TextView timeTv;

        @InjectView(R.id.badge) public TextView badge;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
