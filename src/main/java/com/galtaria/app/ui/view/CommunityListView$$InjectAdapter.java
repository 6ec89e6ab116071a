/*
 * Injects the api, dao and account fields of a CommunityListView through Dagger's runtime binding
 * API. attach resolves each binding by key from the Linker, getDependencies lists all four as
 * member-injection dependencies, and injectMembers assigns the provided instances before the
 * AutoLoadListView binding fills the inherited fields. The binding fields must be attached before
 * any injection call.
 */
package com.galtaria.app.ui.view;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.misc.AutoLoadListView;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CommunityListView$$InjectAdapter extends Binding<CommunityListView> implements MembersInjector<CommunityListView> {
  private Binding<Api> api;
  private Binding<Dao> dao;
  private Binding<Account> account;
  private Binding<AutoLoadListView> supertype;

  public CommunityListView$$InjectAdapter() {
    super(null, "members/com.galtaria.app.ui.view.CommunityListView", NOT_SINGLETON, CommunityListView.class);
  }

  @Override public void attach(Linker linker) {
    api = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", CommunityListView.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", CommunityListView.class, getClass().getClassLoader());
    account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", CommunityListView.class, getClass().getClassLoader());
    // Requested by its members key so that AutoLoadListView's own injected fields are handled as
    // well.
    supertype = (Binding<AutoLoadListView>) linker.requestBinding("members/com.galtaria.common.ui.misc.AutoLoadListView", CommunityListView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(api);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(account);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(CommunityListView object) {
    object.api = api.get();
    object.dao = dao.get();
    object.account = account.get();
    // Inherited fields are injected last, on the same object.
    supertype.injectMembers(object);
  }
}
