/*
 * Lets Dagger create and fill a YellowPageListActivity. attach asks the Linker for the Dao binding
 * and the BaseActivity members binding, and getDependencies reports both. injectMembers sets dao
 * and then hands the object to the BaseActivity binding. attach has to run before get or
 * injectMembers, because both read the fields it sets.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.database.Dao;
import com.galtaria.common.ui.page.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing fields to inject and the supertype's bindings that we depend on.
 */
public final class YellowPageListActivity$$InjectAdapter extends Binding<YellowPageListActivity> implements Provider<YellowPageListActivity>, MembersInjector<YellowPageListActivity> {
  private Binding<Dao> dao;
  private Binding<BaseActivity> supertype;

  public YellowPageListActivity$$InjectAdapter() {
    // false marks the binding as not a singleton, so every get call constructs a new activity.
    super("com.galtaria.app.ui.page.YellowPageListActivity", "members/com.galtaria.app.ui.page.YellowPageListActivity", false, YellowPageListActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao>)linker.requestBinding("com.galtaria.app.data.database.Dao", YellowPageListActivity.class, getClass().getClassLoader());
    // The "members/…" key refers to BaseActivity's field injection, not to a provided BaseActivity
    // instance.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", YellowPageListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public YellowPageListActivity get() {
    YellowPageListActivity result = new YellowPageListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(YellowPageListActivity object) {
    object.dao = dao.get();
    // The subclass field dao is set first, and then fields declared in BaseActivity are filled by
    // their own binding.
    supertype.injectMembers(object);
  }

}
