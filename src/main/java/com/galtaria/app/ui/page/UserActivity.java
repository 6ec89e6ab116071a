/*
 * Shows a profile header above a TimeLineListView, either for the signed-in account or for another
 * user loaded from the Dao by the intent's user id, and lets the owner edit their name, signature,
 * avatar and background. Text edits go from an AlertDialog straight to the Api. Image edits go
 * through the PickImageActivity picker, with imageType recording the target, and then through an
 * AsyncTask that resizes the file before uploading it. Every edit answers into the shared
 * callback, which updates account and posts AccountInfoChangedEvent on the Bus. This page
 * registers on the Bus in onCreate and redraws the header from that event when it is showing the
 * account.
 */
package com.galtaria.app.ui.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaria.app.App;
import com.galtaria.app.R;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.event.AccountInfoChangedEvent;
import com.galtaria.app.ui.view.TimeLineListView;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.User;
import com.galtaria.common.ui.page.PickImageActivity;
import com.galtaria.common.util.CommonUtil;
import com.galtaria.common.util.ImageUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedOutput;

public class UserActivity extends PickImageActivity {

    /**
     * Intent extra holding the profile's user id; every reader here uses -1 when the extra is
     * absent.
     */
    public static final String PARAM_USER_ID = "user_id";
    @Inject
    Api api;
    @Inject
    Account account;
    @Inject
    Picasso picasso;
    @Inject
    Dao dao;
    @Inject
    Bus bus;
    @InjectView(android.R.id.list)
    TimeLineListView listView;

    /**
     * Inflated in onCreate and added as the list's header. Its views are reached through
     * headerHolder.
     */
    View header;
    HeaderHolder headerHolder;
    /**
     * Shown by AvatarTask and BackgroundTask before resizing and hidden by callback. The name and
     * signature edits never show it.
     */
    ProgressDialog progressDialog;

    /**
     * An inner class rather than a static one, so chat can read the activity's user and start an
     * activity.
     */
    class HeaderHolder {
        @InjectView(R.id.avatarIv)
        ImageView avatarIv;
        @InjectView(R.id.userBackgroundIv)
        ImageView userBackgroundIv;
        @InjectView(R.id.nameTv)
        TextView nameTv;
        @InjectView(R.id.addressTv)
        TextView addressTv;
        @InjectView(R.id.signatureTv)
        TextView signatureTv;
        @InjectView(R.id.chatBt)
        Button chatBt;

        public HeaderHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @OnClick(R.id.chatBt)
        public void chat() {
            Intent intent = new Intent(UserActivity.this, ChatActivity.class);
            // user is non-null only after showUser's path in init, and showUser is the only code
            // here that makes chatBt visible.
            intent.putExtra("user_id", user.userId);
            startActivity(intent);
        }
    }

    /**
     * Null when the page shows the signed-in account, and also when the other user is not in the
     * Dao. onCreateOptionsMenu and onUserInfoUpdated tell the own profile by the intent's user id.
     */
    User user;

    @Subscribe
    public void onUserInfoUpdated(AccountInfoChangedEvent event) {
        // Redraws only when the page is the own profile; another user's header is left as it was.
        if(getIntent().getIntExtra(PARAM_USER_ID, -1) == account.userId)
        showAccount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_line_list_view);
        // Must come before bus.register, because bus is an injected field and is null until this
        // call.
        App.get(this).inject(this);
        // Runs after setContentView so that android.R.id.list can be found for listView.
        ButterKnife.inject(this);
        bus.register(this);
        // Restores which image the open picker was for, so onImagePicked still works after the
        // activity is recreated.
        if (savedInstanceState != null) {
            imageType = (ImageType) savedInstanceState.getSerializable("image_type");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.submitting));

        // The header is inflated without a parent and added to the list before init fills in its
        // views.
        header = View.inflate(this, R.layout.user_header, null);
        headerHolder = new HeaderHolder(header);
        listView.addHeaderView(header);

        // Runs last because it needs account, dao, listView and headerHolder to be ready.
        init();
    }

    private void init() {
        int userId = getIntent().getIntExtra(PARAM_USER_ID, -1);
        // Example: extra 7 with account.userId 7 shows the account. Extra 9 queries the Dao; if
        // user 9 is absent, the header stays unfilled and listView never gets a user id.
        if (userId == account.userId) {
            showAccount();
            listView.setUserId(userId);
        } else {
            user = dao.queryUser(userId);
            if (user != null) {
                showUser();
                listView.setUserId(userId);
            }
        }
    }

    private void showAccount() {
        getSupportActionBar().setTitle(account.name);
        picasso.load(ImageUtils.getImageUrl(account.background)).placeholder(R.drawable.bg_user).into(headerHolder.userBackgroundIv);
        ImageUtils.showAvatar(this,headerHolder.avatarIv,picasso,account.avatar);
        headerHolder.nameTv.setText(account.name);
        headerHolder.addressTv.setText(account.community.address);
        headerHolder.signatureTv.setText(account.signature);
    }

    private void showUser() {
        getSupportActionBar().setTitle(user.name);
        picasso.load(ImageUtils.getImageUrl( user.background)).placeholder(R.drawable.bg_user).into(headerHolder.userBackgroundIv);
        // Passes the whole user here, whereas showAccount passes only account.avatar.
        ImageUtils.showAvatar(this,headerHolder.avatarIv,picasso,user);
        headerHolder.nameTv.setText(user.name);
        headerHolder.signatureTv.setText(user.signature);
        // Shown only for other users, so the own profile does not offer a chat with itself.
        headerHolder.chatBt.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user, menu);
        // On the own profile the group for others is hidden; on any other user's page, cached or
        // not, the self group is hidden.
        if (getIntent().getIntExtra(PARAM_USER_ID, -1) == account.userId) {
            menu.setGroupVisible(R.id.action_user_others, false);
        } else {
            menu.setGroupVisible(R.id.action_user_self, false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_edit_name:
                editName();
                return true;
            case R.id.action_edit_signature:
                editSignature();
                return true;
            case R.id.action_edit_avatar:
                // Must be set before the picker opens, because onImagePicked reads it to choose
                // the upload.
                imageType = ImageType.Avatar;
                pickImage(R.string.edit_avatar);
                return true;
            case R.id.action_edit_background:
                imageType = ImageType.Background;
                pickImage(R.string.edit_background);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void editName() {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(this).setTitle(R.string.edit_name).setView(editText).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String name = editText.getText().toString();
                // An empty entry closes the dialog without a request. Only length is checked, so "
                // " is sent as it stands.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                // Sent with no progress dialog; the shared callback reports the answer.
                api.updateName(name, callback);
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    private void editSignature() {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(this).setTitle(R.string.edit_signature).setView(editText).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String signature = editText.getText().toString();
                if (TextUtils.isEmpty(signature)) {
                    return;
                }
                api.updateSignature(signature, callback);
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Resizes the picked file in doInBackground, off the UI thread, then uploads it from
     * onPostExecute on the UI thread. The dialog shown in onPreExecute is hidden by callback.
     */
    class AvatarTask extends AsyncTask<String, Integer, TypedOutput> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected TypedOutput doInBackground(String... strings) {
            // strings[0] is the path handed to execute by onImagePicked.
            return ImageUtils.getResizedImage(strings[0]);
        }

        @Override
        protected void onPostExecute(TypedOutput image) {
            api.updateAvatar(image, callback);
        }
    }

    /**
     * Same flow as AvatarTask, but the resized image goes to updateBackground.
     */
    class BackgroundTask extends AsyncTask<String, Integer, TypedOutput> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected TypedOutput doInBackground(String... strings) {
            return ImageUtils.getResizedImage(strings[0]);
        }

        @Override
        protected void onPostExecute(TypedOutput image) {
            api.updateBackground(image, callback);
        }
    }

    /**
     * Shared by all four edits. On a true result the returned user is copied into account, and
     * AccountInfoChangedEvent lets subscribers, this page included, redraw. The dialog is hidden
     * on every answer and on failure.
     */
    retrofit.Callback<YResponse<User>> callback = new retrofit.Callback<YResponse<User>>() {
        @Override
        public void success(YResponse<User> yResponse, Response response) {
            // Shows the response through CommonUtil before result is checked, so both outcomes
            // reach the user.
            CommonUtil.croutonYResponse(UserActivity.this, yResponse);
            if (yResponse.result) {
                User user = yResponse.data;
                // This local user hides the activity's user field, and the page's user is left
                // unchanged.
                account.setUser(user);
                // Posted only on a true result; onUserInfoUpdated then redraws this header from
                // the updated account.
                bus.post(new AccountInfoChangedEvent());
            }
            progressDialog.hide();
        }

        @Override
        public void failure(RetrofitError error) {
            CommonUtil.croutonError(UserActivity.this, error);
            progressDialog.hide();
        }
    };

    /**
     * Which image the picker's result is meant to replace.
     */
    private enum ImageType {
        Avatar, Background
    }

    /**
     * Set just before each pickImage call in onOptionsItemSelected, and kept in the saved state, so
     * a page recreated while the picker is open still knows it.
     */
    ImageType imageType;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The enum is Serializable, so it survives in the bundle; it is stored as null when no
        // image edit was started.
        outState.putSerializable("image_type", imageType);
    }

    @Override
    protected void onImagePicked(String path) {
        switch (imageType) {
            case Avatar:
                // Only an image chosen after an avatar request reaches this branch.
                new AvatarTask().execute(path);
                break;
            case Background:
                new BackgroundTask().execute(path);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the Bus stops delivering events to a destroyed
        // page.
        bus.unregister(this);
    }
}
