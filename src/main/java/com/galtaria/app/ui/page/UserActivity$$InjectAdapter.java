/*
 * Lets Dagger's linker fill UserActivity's injected fields and build new instances. attach looks
 * up one binding for each of the five field types, plus the members binding of PickImageActivity.
 * getDependencies reports all six as members-injection dependencies. injectMembers reads each
 * binding into the matching field, then hands the object to the superclass binding. get builds an
 * instance with the no-arg constructor and injects it, so attach must have run before either
 * injectMembers or get.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.PickImageActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject() method.
 */
public final class UserActivity$$InjectAdapter extends Binding<UserActivity> implements MembersInjector<UserActivity>, Provider<UserActivity> {
  private Binding<Api> api;
  private Binding<Account> account;
  private Binding<Picasso> picasso;
  private Binding<Dao> dao;
  private Binding<Bus> bus;
  private Binding<PickImageActivity> supertype;

  public UserActivity$$InjectAdapter() {
    // Registers under both a plain key and a members/ key, not as a singleton, with UserActivity
    // as the class that requires it.
    super("com.galtaria.app.ui.page.UserActivity", "members/com.galtaria.app.ui.page.UserActivity", false, UserActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    api = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", UserActivity.class, getClass().getClassLoader());
    account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", UserActivity.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", UserActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", UserActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UserActivity.class, getClass().getClassLoader());
    // The members/ prefix asks for PickImageActivity's field injector rather than for a way to
    // build a PickImageActivity.
    supertype = (Binding<PickImageActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.PickImageActivity", UserActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because all six
    // feed fields or the superclass injector, never a constructor argument.
    injectMembersBindings.add(api);
    injectMembersBindings.add(account);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(UserActivity object) {
    object.api = api.get();
    object.account = account.get();
    object.picasso = picasso.get();
    object.dao = dao.get();
    object.bus = bus.get();
    // The superclass fields are filled only after this class's five fields are set.
    supertype.injectMembers(object);
  }

  @Override
  public UserActivity get() {
    UserActivity result = new UserActivity();
    injectMembers(result);
    return result;
  }
}
