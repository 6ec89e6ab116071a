/*
 * Supplies PmMessageActivity instances and fills their injected fields from the object graph.
 * attach has to run first: it looks up a binding for each of the four dependencies and for the
 * BaseActivity members injector. getDependencies then reports all five as members-injection
 * dependencies. get builds the activity with its no-argument constructor and hands it to
 * injectMembers, which copies each binding's value into the matching field before the BaseActivity
 * injector fills the inherited ones.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Code for {@link PmMessageActivity}.
 */
public final class PmMessageActivity$$InjectAdapter extends Binding<PmMessageActivity> implements Provider<PmMessageActivity>, MembersInjector<PmMessageActivity> {
  private Binding<Picasso> picasso;
  private Binding<Bus> bus;
  private Binding<Dao> dao;
  private Binding<Api> api;
  private Binding<BaseActivity> supertype;

  public PmMessageActivity$$InjectAdapter() {
    // The first key is used to provide the activity and the members/ key to inject into an
    // existing one; false marks the binding as not a singleton, so each get call builds a new
    // instance.
    super("com.galtaria.app.ui.page.PmMessageActivity", "members/com.galtaria.app.ui.page.PmMessageActivity", false, PmMessageActivity.class);
  }

  /**
   * Used internally link bindings/providers together at injector creation time.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", PmMessageActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PmMessageActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", PmMessageActivity.class, getClass().getClassLoader());
    api = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", PmMessageActivity.class, getClass().getClassLoader());
    // The members/ key asks for BaseActivity's field injector rather than a provider, so the
    // inherited fields are filled through injectMembers below.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", PmMessageActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(api);
    // Nothing goes into getBindings because the activity is built with a no-argument constructor
    // and needs no provided values.
    injectMembersBindings.add(supertype);
  }

  @Override
  public PmMessageActivity get() {
    PmMessageActivity result = new PmMessageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PmMessageActivity object) {
    object.picasso = picasso.get();
    object.bus = bus.get();
    object.dao = dao.get();
    object.api = api.get();
    supertype.injectMembers(object);
  }

}
