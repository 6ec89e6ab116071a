// Stand-in for the RefreshActionItem library: an action view showing its menu item's title, or a
// progress bar while showProgress(true); a click, outside progress, calls the listener.
package com.manuelpeinado.refreshactionitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RefreshActionItem extends FrameLayout {
    public interface RefreshActionListener {
        void onRefreshButtonClick(RefreshActionItem sender);
    }

    private final TextView label;
    private final ProgressBar progressBar;
    private RefreshActionListener listener;

    public RefreshActionItem(Context context) {
        this(context, null);
    }

    public RefreshActionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        addView(label);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        setOnClickListener(v -> {
            if (listener != null && progressBar.getVisibility() == GONE) listener.onRefreshButtonClick(this);
        });
    }

    /**
     * The library shows the menu item's icon on its button, while this stub shows the item's title
     * as text.
     */
    public void setMenuItem(MenuItem item) {
        label.setText(item.getTitle());
    }

    public void setProgressIndicatorType(ProgressIndicatorType type) {
        progressBar.setIndeterminate(type == ProgressIndicatorType.INDETERMINATE);
    }

    public void setRefreshActionListener(RefreshActionListener listener) {
        this.listener = listener;
    }

    public void showProgress(boolean show) {
        label.setVisibility(show ? GONE : VISIBLE);
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
