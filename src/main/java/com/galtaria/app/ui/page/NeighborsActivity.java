package com.galtaria.app.ui.page;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtaria.app.R;
import com.galtaria.app.ui.view.UserListView;
import com.galtaria.common.data.model.User;
import com.galtaria.common.ui.page.BaseActivity;

/**
 * The users of the community. A tap opens the user's page, or, when opened to pick someone to chat
 * with, a chat with that user in place of this page.
 */
public class NeighborsActivity extends BaseActivity {
  /**
   * Boolean extra: true when ChatListActivity opens this page to start a new chat.
   */
  public static final String PARAM_SELECT_CHATTER = "select_chatter";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_neighbors);
    final boolean selectChatter = getIntent().getBooleanExtra(PARAM_SELECT_CHATTER, false);
    if (selectChatter) {
      getSupportActionBar().setTitle(R.string.select_chatter);
    }
    final UserListView listView = ButterKnife.findById(this, android.R.id.list);
    listView.setOnItemClickListener((parent, view, position, id) -> {
      User user = listView.getItem(position);
      Intent intent;
      if (selectChatter) {
        intent = new Intent(this, ChatActivity.class);
        intent.putExtra(ChatActivity.PARAM_USER_ID, user.userId);
        // The chat takes this page's place, so Back returns to the chat list.
        finish();
      } else {
        intent = new Intent(this, UserActivity.class);
        intent.putExtra(UserActivity.PARAM_USER_ID, user.userId);
      }
      startActivity(intent);
    });
  }
}
