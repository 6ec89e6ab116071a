/*
 * A horizontal like control made of an icon followed by a text label. Both children are built in
 * code by init, which both constructors call. The liked flag decides which icon shows, and
 * setLiked updates the flag and redraws the icon through refresh.
 */
package com.galtaria.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtaria.app.R;
import com.galtaria.app.util.Density;

public class LikeButton extends LinearLayout {
    ImageView imageView;
    TextView textView;

    /**
     * Starts as false, so a new button shows the unliked icon.
     */
    private boolean liked = false;

    public LikeButton(Context context) {
        super(context, null);
        init();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Right-aligns the icon and label and centres them vertically inside the row.
        this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        imageView = new ImageView(getContext());
        addView(imageView);
        textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.black_text_secondary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.type_size_button));

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Four dp are converted to pixels here, so the gap between icon and text stays the same on
        // any screen density.
        layoutParams.leftMargin = Density.dp2px(getContext(), 4);
        addView(textView, layoutParams);
        // Sets the first icon, because setLiked has not been called yet.
        refresh();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }


    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        refresh();
    }

    private void refresh() {
        // The icon depends only on the liked flag, and the label text is left as it is.
        imageView.setImageResource(liked ? R.drawable.ic_like_liked :  R.drawable.ic_like_unliked);
    }
}
