package com.galtaria.app.ui.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtaria.app.R;

/**
 * A class for quickly injecting your views in an activity
 */
public class ComplaintActivity$$ViewInjector {
    /**
     * Runtime injector for an activity
     */
    public static void inject(final ButterKnife.Finder finder, final ComplaintActivity target, Object source) {
        View view;
        // Fails if the layout has no phoneNumberTv, naming the field in the error.
        view = finder.findRequiredView(source, R.id.phoneNumberTv, "field 'phoneNumberTv'");
        target.phoneNumberTv = (TextView) view;
    }

    /**
     * Reset all the fields
     */
    public static void reset(ComplaintActivity target) {
        // Clears the only bound view.
        target.phoneNumberTv = null;
    }
}
