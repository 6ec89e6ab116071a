/*
 * Fills ShopListView's @Inject fields using Dagger's runtime bindings. attach resolves bindings
 * for the four field types by name, plus a members-only binding for AutoLoadListView.
 * getDependencies reports all five for linking. injectMembers copies each bound value into the
 * view and then runs the superclass injection.
 */
package com.galtaria.app.ui.view;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ShopListView$$InjectAdapter extends Binding<ShopListView> implements MembersInjector<ShopListView>  {
  private Binding<Picasso> picasso;
  private Binding<Api> api;
  private Binding<Account> account;
  private Binding<Dao> dao;
  private Binding<AutoLoadListView> supertype;

  public ShopListView$$InjectAdapter() {
    // A null provide key makes this a members-only binding: it injects an existing ShopListView
    // and cannot supply new ones.
    super(null, "members/com.galtaria.app.ui.view.ShopListView", false, ShopListView.class);
  }

  @Override
  public void attach(Linker linker) {
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", ShopListView.class, getClass().getClassLoader());
    api = (Binding<Api>)linker.requestBinding("com.galtaria.app.data.api.Api", ShopListView.class, getClass().getClassLoader());
    account = (Binding<Account>)linker.requestBinding("com.galtaria.app.data.model.Account", ShopListView.class, getClass().getClassLoader());
    dao = (Binding<Dao>)linker.requestBinding("com.galtaria.app.data.database.Dao", ShopListView.class, getClass().getClassLoader());
    // mustHaveInjections false and library true let linking pass even if AutoLoadListView has no
    // injected members.
    supertype = (Binding<AutoLoadListView>)linker.requestBinding("members/com.galtaria.common.ui.misc.AutoLoadListView", ShopListView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(api);
    injectMembersBindings.add(account);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ShopListView object) {
    object.picasso = picasso.get();
    // Direct field writes require ShopListView's injected fields to be visible within the package.
    object.api = api.get();
    object.account = account.get();
    object.dao = dao.get();
    // Superclass members are injected after the subclass fields.
    supertype.injectMembers(object);
  }

}
