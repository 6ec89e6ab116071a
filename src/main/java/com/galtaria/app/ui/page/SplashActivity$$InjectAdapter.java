/*
 * Dagger binding that builds SplashActivity and injects its Account field. attach must run first
 * to resolve the Account binding and BaseActivity's members binding. injectMembers then sets
 * account and lets the supertype binding fill BaseActivity's fields.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SplashActivity$$InjectAdapter extends Binding<SplashActivity> implements Provider<SplashActivity>, MembersInjector<SplashActivity> {
  private Binding<Account> account;
  private Binding<BaseActivity> supertype;

  public SplashActivity$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get returns a new instance.
    super("com.galtaria.app.ui.page.SplashActivity", "members/com.galtaria.app.ui.page.SplashActivity", false, SplashActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", SplashActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", SplashActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both bindings are needed only for field injection, because the activity is built with its
   * no-argument constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(account);
    injectMembersBindings.add(supertype);
  }

  @Override public SplashActivity get() {
    SplashActivity result = new SplashActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SplashActivity object) {
    object.account = account.get();
    supertype.injectMembers(object);
  }
}
