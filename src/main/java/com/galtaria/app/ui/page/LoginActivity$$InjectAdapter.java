/*
 * Wires LoginActivity into a Dagger object graph. attach looks up one binding per injected field,
 * plus one for BaseActivity's members. getDependencies reports all of them as member-injection
 * dependencies, and get or injectMembers then fill a LoginActivity from them. attach must run
 * before get or injectMembers, since every binding field stays null until then. BaseActivity's own
 * fields are filled last, by delegation.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.common.data.prefs.IntPreference;
import com.galtaria.common.ui.AppContainer;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@code public class LoginActivity extends com.galtaria.common.ui.page.BaseActivity}
 *
 */
public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements Provider<LoginActivity>, MembersInjector<LoginActivity> {
  private Binding<AppContainer> appContainer;
  private Binding<Api> api;
  private Binding<IntPreference> userId;
  private Binding<Bus> bus;
  private Binding<Dao> dao;
  /**
   * Covers the fields declared by BaseActivity; it is requested by its members key, so it injects
   * an existing object rather than constructing one.
   */
  private Binding<BaseActivity> supertype;

  /**
   * Creates a new binding to {@code com.galtaria.app.ui.page.LoginActivity}, injecting to
   * members of {@code com.galtaria.app.ui.page.LoginActivity}.
   */
  public LoginActivity$$InjectAdapter() {
    // The provide key is the class name and the members key is its members/ form; false marks the
    // binding as not a singleton, so each get builds a new activity.
    super("com.galtaria.app.ui.page.LoginActivity", "members/com.galtaria.app.ui.page.LoginActivity", false, com.galtaria.app.ui.page.LoginActivity.class);
  }

  /**
   * Invoked by a {@link dagger.ObjectGraph} to resolve the dependencies of the injectable
   * fields in {@code com.galtaria.app.ui.page.LoginActivity}.
   */
  @Override public void attach(Linker linker) {
    appContainer = (Binding<AppContainer>) linker.requestBinding("com.galtaria.common.ui.AppContainer", com.galtaria.app.ui.page.LoginActivity.class, getClass().getClassLoader());
    api = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", com.galtaria.app.ui.page.LoginActivity.class, getClass().getClassLoader());
    // The key puts the UserId qualifier in front of the type, so this resolves only the qualified
    // IntPreference, not an unqualified one.
    userId = (Binding<IntPreference>) linker.requestBinding("@com.galtaria.common.data.prefs.annotation.UserId()/com.galtaria.common.data.prefs.IntPreference", com.galtaria.app.ui.page.LoginActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.galtaria.app.ui.page.LoginActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", com.galtaria.app.ui.page.LoginActivity.class, getClass().getClassLoader());
    // The two extra flags tell the linker that BaseActivity need not have injectable members of
    // its own and may come from a library module.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", com.galtaria.app.ui.page.LoginActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Invoked by a {@link dagger.ObjectGraph} to inject the dependencies of the injectable
   * fields in {@code com.galtaria.app.ui.page.LoginActivity}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the member-injection set and none into getBindings, because the activity is
    // built with its no-argument constructor and needs nothing at construction time.
    injectMembersBindings.add(appContainer);
    injectMembersBindings.add(api);
    injectMembersBindings.add(userId);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  @Override public com.galtaria.app.ui.page.LoginActivity get() {
    com.galtaria.app.ui.page.LoginActivity result = new com.galtaria.app.ui.page.LoginActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(com.galtaria.app.ui.page.LoginActivity object) {
    object.appContainer = appContainer.get();
    object.api = api.get();
    object.userId = userId.get();
    object.bus = bus.get();
    object.dao = dao.get();
    // Subclass fields are assigned first, then the supertype binding fills the inherited
    // BaseActivity fields on the same object.
    supertype.injectMembers(object);
  }

}
