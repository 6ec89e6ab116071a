/*
 * A text box with a send button: pressing the button hands the typed text to an OnSendListener and
 * clears the box. The widgets are bound in onFinishInflate, so the hint and button-text setters
 * work only after inflation has finished.
 */
package com.galtaria.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaria.app.R;

public class SendContentView extends LinearLayout {

	OnSendListener onSendListener;

	public static interface OnSendListener {
		void onSend(String content);
	}

	@InjectView(R.id.contentEt)
	EditText contentEt;

	@InjectView(R.id.sendBt)
	Button sendBt;

	public SendContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only once the layout is inflated, so binding and the click listener
		// are set up here rather than in the constructor.
		ButterKnife.inject(this);
		sendBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = contentEt.getText().toString();
				// Without a listener the press is ignored and the text stays in the box; only null
				// is checked, so an empty string is still sent.
				if (content == null || onSendListener == null) return;
				// The box is cleared before the listener runs, so text the listener puts back into
				// the box is kept.
				contentEt.setText(null);
				onSendListener.onSend(content);
			}
		});
	}

	public void setOnSendListener(OnSendListener onSendListener) {
		this.onSendListener = onSendListener;
	}

	public void setHint(int hintRes) {
		contentEt.setHint(hintRes);
	}

	public void setHint(CharSequence hint) {
		contentEt.setHint(hint);
	}

	public void setButtonText(int textRes) {
		sendBt.setText(textRes);
	}

	public void setButtonText(CharSequence buttonText) {
		sendBt.setText(buttonText);
	}
}
