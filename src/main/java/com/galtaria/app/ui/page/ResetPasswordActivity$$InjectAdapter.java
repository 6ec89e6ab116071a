/*
 * Dagger 1 binding that creates a ResetPasswordActivity and fills its injected fields. attach
 * resolves the Api binding and the BaseActivity members binding. get and injectMembers both use
 * those bindings, so attach has to run before either is called.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.api.Api;
import com.galtaria.common.ui.page.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ResetPasswordActivity$$InjectAdapter extends Binding<ResetPasswordActivity> implements Provider<ResetPasswordActivity>, MembersInjector<ResetPasswordActivity> {
  private Binding<Api> api;
  private Binding<BaseActivity> supertype;

  public ResetPasswordActivity$$InjectAdapter() {
    // Two keys are given: the plain type key serves get(), and the members key serves
    // injectMembers. NOT_SINGLETON makes every get() build a new activity.
    super("com.galtaria.app.ui.page.ResetPasswordActivity", "members/com.galtaria.app.ui.page.ResetPasswordActivity", NOT_SINGLETON, ResetPasswordActivity.class);
  }

  @Override public void attach(Linker linker) {
    api = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", ResetPasswordActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", ResetPasswordActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set, because the no-argument constructor needs nothing, so
    // getBindings stays empty.
    injectMembersBindings.add(api);
    injectMembersBindings.add(supertype);
  }

  @Override public ResetPasswordActivity get() {
    ResetPasswordActivity result = new ResetPasswordActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ResetPasswordActivity object) {
    object.api = api.get();
    // The activity's own field is set first, then BaseActivity's injected fields are filled
    // through the superclass binding.
    supertype.injectMembers(object);
  }

}
