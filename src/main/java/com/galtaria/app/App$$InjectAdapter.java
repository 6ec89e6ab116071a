package com.galtaria.app;

import com.galtaria.app.data.database.Dao;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class App$$InjectAdapter extends Binding<App> implements Provider<App>, MembersInjector<App> {
  private Binding<Bus> bus;
  private Binding<Dao> dao;

  public App$$InjectAdapter() {
    // The third argument, false, makes this binding unscoped rather than a singleton.
    super("com.galtaria.app.App", "members/com.galtaria.app.App", false, App.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", App.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", App.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get the dependencies of a binding to pass to
   * Binding.get() and/or Binding.injectMembers().
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(dao);
  }

  @Override
  public App get() {
    // The system creates the running App; this path builds a separate instance.
    App result = new App();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(App object) {
    // attach() must have run first, or both bindings are null here.
    object.bus = bus.get();
    object.dao = dao.get();
  }
}
