/*
 * Lets the account submit a photo to authenticate with its community. Tapping the image opens
 * PickImageActivity's picker, and onImagePicked previews the chosen file. Once a path exists,
 * submit shows the progress dialog, disables the button and starts PostTask, which resizes the
 * file off the UI thread and posts it with account.communityId. On a true result,
 * communityConfirmed is set from the response code and a dialog finishes the page on confirm. On a
 * false result or a failure, the dialog is dismissed and the button is re-enabled so the user can
 * retry.
 */
package com.galtaria.app.ui.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.ui.misc.ForegroundImageView;
import com.galtaria.common.ui.page.PickImageActivity;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.ImageUtils;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedOutput;

public class VerifyNotOwnerActivity extends PickImageActivity {

    @Inject
    Api api;
    @Inject
    Account account;
    @Inject
    Picasso picasso;
    @InjectView(R.id.submitToAuthenticateBt)
    Button submitToAuthenticateBt;

    @InjectView(R.id.authImageIv)
    ForegroundImageView mAuthImageIv;

    @OnClick(R.id.authImageIv)
    void onImageClicked() {
        // The chosen path comes back through onImagePicked.
        pickImage();
    }

    @OnClick(R.id.submitToAuthenticateBt)
    void submit() {
        // Without a picked photo there is nothing to send, and the page asks for one.
        if (mImagePath == null) {
            Crouton.makeText(this, R.string.pick_auth_image, Style.INFO).show();
            return;
        }
        getProgressDialog().show();
        // Disabling the button prevents a second PostTask from starting while one is still
        // running; it is re-enabled only when the request fails or is refused.
        submitToAuthenticateBt.setEnabled(false);
        new PostTask().execute(mImagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_authenticate_not_owner);
        // Injection happens before ButterKnife, but both must run before any click, since submit
        // uses api, account and the button.
        App.get(this).inject(this);
        ButterKnife.inject(this);
    }

    @Override
    protected void onImagePicked(String path) {
        // Only previews the file scaled to the view; the upload reads mImagePath instead.
        picasso.load(new File(path)).fit().centerCrop().into(mAuthImageIv);
    }

    class PostTask extends AsyncTask<String, Integer, TypedOutput> {
        @Override
        protected TypedOutput doInBackground(String... strings) {
            // strings[0] is the mImagePath given to execute in submit.
            return ImageUtils.getResizedImage(strings[0]);
        }

        @Override
        protected void onPostExecute(TypedOutput image) {
            api.authenticate(account.communityId, image, new retrofit.Callback<YResponse>() {
                @Override
                public void success(YResponse yResponse, Response response) {
                    CommonUtil.croutonYResponseFalse(VerifyNotOwnerActivity.this, yResponse);
                    if (yResponse.result) {
                        // True only when code equals MSG_PROFILE_APPROVED; any other successful
                        // code leaves it false.
                        account.communityConfirmed = yResponse.code == YResponse.Code.MSG_PROFILE_APPROVED;
                        // On success the progress dialog stays up and the button stays disabled
                        // until confirm finishes the page.
                        new AlertDialog.Builder(VerifyNotOwnerActivity.this).setTitle(R.string.submit_done).setMessage(R.string.please_wait_for_identity_authenticatiion).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).show();
                    } else {
                        getProgressDialog().dismiss();
                        submitToAuthenticateBt.setEnabled(true);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtil.croutonError(VerifyNotOwnerActivity.this, error);
                    getProgressDialog().dismiss();
                    submitToAuthenticateBt.setEnabled(true);
                }
            });
        }
    }
}
