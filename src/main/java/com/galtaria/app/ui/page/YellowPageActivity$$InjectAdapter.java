/*
 * Lets Dagger create and fill a YellowPageActivity. attach asks the Linker for the Bus, Dao, Data
 * and Picasso bindings and for the BaseActivity members binding. getDependencies reports all five
 * as members-injection dependencies. injectMembers copies one value from each binding into the
 * activity. The bindings live in fields that attach sets, so attach has to run before get or
 * injectMembers.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.Data;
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
 * A binding representing fields to inject and the supertype's bindings that we depend on.
 */
public final class YellowPageActivity$$InjectAdapter extends Binding<YellowPageActivity> implements Provider<YellowPageActivity>, MembersInjector<YellowPageActivity> {
  private Binding<Bus> bus;
  private Binding<Dao> dao;
  private Binding<Data> data;
  private Binding<Picasso> picasso;
  private Binding<BaseActivity> supertype;

  public YellowPageActivity$$InjectAdapter() {
    // The first key is the provided type and the second is the members-injection key. false marks
    // the binding as not a singleton, so each get call builds a fresh activity.
    super("com.galtaria.app.ui.page.YellowPageActivity", "members/com.galtaria.app.ui.page.YellowPageActivity", false, YellowPageActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", YellowPageActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>)linker.requestBinding("com.galtaria.app.data.database.Dao", YellowPageActivity.class, getClass().getClassLoader());
    data = (Binding<Data>)linker.requestBinding("com.galtaria.app.data.Data", YellowPageActivity.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", YellowPageActivity.class, getClass().getClassLoader());
    // Unlike the four field bindings, this one is keyed "members/…". It refers to BaseActivity's
    // field injection, not to a provided BaseActivity instance.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", YellowPageActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(data);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public YellowPageActivity get() {
    // The activity is built through its no-argument constructor, and its fields are filled before
    // it is returned.
    YellowPageActivity result = new YellowPageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(YellowPageActivity object) {
    object.bus = bus.get();
    object.dao = dao.get();
    object.data = data.get();
    object.picasso = picasso.get();
    // The four fields declared in YellowPageActivity are set first. Fields declared in
    // BaseActivity are then filled by its own binding.
    supertype.injectMembers(object);
  }

}
