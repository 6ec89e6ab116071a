package com.galtaria.app.ui.page;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the set of dependencies that need to be injected prior to calling the injectMembers method
 * on the target instance.
 * Binding for com.galtaria.app.ui.page.CommunityActivity
 * injected members:
 * account Lcom/galtaria/app/data/model/Account;
 * picasso Lcom/squareup/picasso/Picasso;
 * api Lcom/galtaria/app/data/api/Api;
 * dao Lcom/galtaria/app/data/database/Dao;
 * supertypes:
 * com.galtaria.common.ui.page.BaseActivity<com.galtaria.app.ui.page.CommunityActivity>
 */
public final class CommunityActivity$$InjectAdapter extends Binding<CommunityActivity> implements Provider<CommunityActivity>, MembersInjector<CommunityActivity> {
  /**
   * Each field holds the binding for one injected member of the activity.
   */
  private Binding<Account> account;
  private Binding<Picasso> picasso;
  private Binding<Api> api;
  private Binding<Dao> dao;
  private Binding<BaseActivity> supertype;

  public CommunityActivity$$InjectAdapter() {
    // Arguments are the provide key, the members key, not singleton, and the class. Each get()
    // therefore builds a new activity.
    super("com.galtaria.app.ui.page.CommunityActivity", "members/com.galtaria.app.ui.page.CommunityActivity", false, CommunityActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    account = (Binding<Account>)linker.requestBinding("com.galtaria.app.data.model.Account", CommunityActivity.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", CommunityActivity.class, getClass().getClassLoader());
    api = (Binding<Api>)linker.requestBinding("com.galtaria.app.data.api.Api", CommunityActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>)linker.requestBinding("com.galtaria.app.data.database.Dao", CommunityActivity.class, getClass().getClassLoader());
    // Requested by its members key, so BaseActivity fields are injected but BaseActivity itself is
    // never constructed.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", CommunityActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set. The get set stays empty because there is no
    // constructor injection.
    injectMembersBindings.add(account);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(api);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CommunityActivity get() {
    // Uses the no-argument constructor. Activities started by Android get their fields instead
    // through App.inject in onCreate.
    CommunityActivity result = new CommunityActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommunityActivity object) {
    object.account = account.get();
    object.picasso = picasso.get();
    object.api = api.get();
    object.dao = dao.get();
    // Superclass members are injected last, after this class's fields.
    supertype.injectMembers(object);
  }

}
