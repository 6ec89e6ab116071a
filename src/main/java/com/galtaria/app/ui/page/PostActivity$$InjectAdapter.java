/*
 * Supplies PostActivity instances and fills their injected fields from the object graph. attach
 * has to run first: it looks up a binding for each of the five dependencies and for the
 * BaseActivity members injector. getDependencies then reports all six as members-injection
 * dependencies. get builds the activity with its no-argument constructor and passes it to
 * injectMembers, which sets each own field from its binding and then lets the BaseActivity
 * injector fill the inherited ones.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.Data;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Code for {@link PostActivity}.
 */
public final class PostActivity$$InjectAdapter extends Binding<PostActivity> implements Provider<PostActivity>, MembersInjector<PostActivity> {
  private Binding<Data> data;
  private Binding<Account> account;
  private Binding<Dao> dao;
  private Binding<Bus> bus;
  private Binding<Picasso> picasso;
  private Binding<BaseActivity> supertype;

  public PostActivity$$InjectAdapter() {
    // The first key is used to provide the activity and the members/ key to inject into an
    // existing one; false marks the binding as not a singleton, so each get call builds a new
    // activity.
    super("com.galtaria.app.ui.page.PostActivity", "members/com.galtaria.app.ui.page.PostActivity", false, PostActivity.class);
  }

  /**
   * Used internally link bindings/providers together at injector creation time.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    data = (Binding<Data>) linker.requestBinding("com.galtaria.app.data.Data", PostActivity.class, getClass().getClassLoader());
    account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", PostActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", PostActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PostActivity.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", PostActivity.class, getClass().getClassLoader());
    // The members/ key asks for BaseActivity's field injector rather than a provider, so the
    // inherited fields are filled through injectMembers below.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", PostActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(data);
    injectMembersBindings.add(account);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PostActivity get() {
    PostActivity result = new PostActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PostActivity object) {
    object.data = data.get();
    object.account = account.get();
    object.dao = dao.get();
    object.bus = bus.get();
    object.picasso = picasso.get();
    supertype.injectMembers(object);
  }

}
