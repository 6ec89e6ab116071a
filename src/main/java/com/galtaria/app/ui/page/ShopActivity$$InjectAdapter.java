/*
 * Dagger binding that builds ShopActivity and fills its injected fields. The Linker calls attach
 * first to resolve bindings for the data-access object, the Picasso image loader, the Data source
 * and BaseActivity's members. get and injectMembers then read from those bindings, so both fail if
 * attach has not run. BaseActivity's own injections are handed off last, through the supertype
 * binding.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.Data;
import com.galtaria.app.data.database.Dao;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ShopActivity$$InjectAdapter extends Binding<ShopActivity> implements Provider<ShopActivity>, MembersInjector<ShopActivity> {
  private Binding<Dao> dao;
  private Binding<Picasso> picasso;
  private Binding<Data> data;
  private Binding<BaseActivity> supertype;

  public ShopActivity$$InjectAdapter() {
    // The two keys are the provide key and the members key; false marks the binding as not a
    // singleton, so each get builds a new activity.
    super("com.galtaria.app.ui.page.ShopActivity", "members/com.galtaria.app.ui.page.ShopActivity", false, ShopActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", ShopActivity.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ShopActivity.class, getClass().getClassLoader());
    data = (Binding<Data>) linker.requestBinding("com.galtaria.app.data.Data", ShopActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", ShopActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Every dependency goes into the members set and none into the get set, because the activity is
   * built with its no-argument constructor and only field injection needs them.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dao);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(data);
    injectMembersBindings.add(supertype);
  }

  @Override public ShopActivity get() {
    ShopActivity result = new ShopActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ShopActivity object) {
    object.dao = dao.get();
    object.picasso = picasso.get();
    object.data = data.get();
    supertype.injectMembers(object);
  }
}
