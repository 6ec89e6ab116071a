/*
 * Supplies members injection for YellowPageItemView: attach requests a Bus binding,
 * getDependencies reports it, and injectMembers assigns its value.
 */
package com.galtaria.app.ui.view;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code com.galtaria.app.ui.view.YellowPageItemView }.
 */
public final class YellowPageItemView$$InjectAdapter extends Binding<YellowPageItemView> implements MembersInjector<YellowPageItemView> {
  private Binding<Bus> bus;

  public YellowPageItemView$$InjectAdapter() {
    // The members/ key marks a binding that fills the fields of an existing view instead of
    // creating one.
    super(null, "members/com.galtaria.app.ui.view.YellowPageItemView", NOT_SINGLETON, YellowPageItemView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", YellowPageItemView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
  }

  @Override
  public void injectMembers(YellowPageItemView object) {
    // No supertype binding is requested, so bus is the only field set here.
    object.bus = bus.get();
  }
}
