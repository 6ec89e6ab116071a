/*
 * Lets Dagger's linker fill VerifyNotOwnerActivity's Api, Account and Picasso fields and build new
 * instances. attach looks up a binding for each of the three types and for PickImageActivity's
 * members. getDependencies lists all four as members-injection dependencies. injectMembers copies
 * each value into its field, then passes the object to the superclass injector. get constructs
 * with the no-arg constructor and injects, which relies on attach having run first.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.PickImageActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject() method.
 */
public final class VerifyNotOwnerActivity$$InjectAdapter extends Binding<VerifyNotOwnerActivity> implements MembersInjector<VerifyNotOwnerActivity>, Provider<VerifyNotOwnerActivity> {
  private Binding<Api> api;
  private Binding<Account> account;
  private Binding<Picasso> picasso;
  private Binding<PickImageActivity> supertype;

  public VerifyNotOwnerActivity$$InjectAdapter() {
    // Registered under both a plain key and a members/ key, not as a singleton.
    super("com.galtaria.app.ui.page.VerifyNotOwnerActivity", "members/com.galtaria.app.ui.page.VerifyNotOwnerActivity", false, VerifyNotOwnerActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    api = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", VerifyNotOwnerActivity.class, getClass().getClassLoader());
    account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", VerifyNotOwnerActivity.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", VerifyNotOwnerActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injector, not for a PickImageActivity
    // instance.
    supertype = (Binding<PickImageActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.PickImageActivity", VerifyNotOwnerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into injectMembersBindings and none into getBindings, because nothing is passed
    // to a constructor.
    injectMembersBindings.add(api);
    injectMembersBindings.add(account);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(VerifyNotOwnerActivity object) {
    object.api = api.get();
    object.account = account.get();
    object.picasso = picasso.get();
    // Superclass fields are filled after this class's three.
    supertype.injectMembers(object);
  }

  @Override
  public VerifyNotOwnerActivity get() {
    VerifyNotOwnerActivity result = new VerifyNotOwnerActivity();
    injectMembers(result);
    return result;
  }
}
