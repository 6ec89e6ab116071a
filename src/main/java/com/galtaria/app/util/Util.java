/*
 * Checks that an account has a community and a confirmed identity, and otherwise shows a dialog
 * that explains what is missing.
 */
package com.galtaria.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galtaria.app.R;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.ui.page.CommunityActivity;

public class Util {
	/**
	 * Check if the user has a community and the identity confirmed.
	 *
	 * @param activity used for dialog
	 * @return whether the user is qualified.
	 */
	public static boolean checkVerified(final Activity activity, Account me) {
		// A communityId of 0 takes the else branch, whose confirm button opens CommunityActivity;
		// me and me.community must both be non-null.
		if (me.community.communityId != 0) {
			if (me.communityConfirmed) {
				return true;
			} else {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.identity_authenticating)
						.setMessage(R.string.please_wait_for_identity_authenticatiion)
						.setPositiveButton(R.string.confirm, null)
						.show();
			}
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.please_authenticate_identity)
					.setMessage(R.string.reason_for_identity_authentication)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(activity, CommunityActivity.class));
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
		}
		// The dialogs do not block, so each failing branch returns false at once while its dialog
		// stays on screen.
		return false;
	}
}
