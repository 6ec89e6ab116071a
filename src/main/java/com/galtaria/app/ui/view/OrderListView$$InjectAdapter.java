/*
 * Dagger members-injection binding for OrderListView. attach asks the Linker for bindings for the
 * four injected fields and for the superclass's members binding. getDependencies reports those
 * five as injection dependencies. injectMembers copies each provided value into the view's fields
 * and then delegates to the superclass binding, so attach must run first.
 */
package com.galtaria.app.ui.view;

import com.galtaria.app.data.api.Api;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<OrderListView>} implementation which injects the @Inject annotated fields
 * in OrderListView.  This binding also has a reference to the {@code Binding<>}
 * for the immediate super class of OrderListView.
 */
public final class OrderListView$$InjectAdapter extends Binding<OrderListView> implements MembersInjector<OrderListView> {
  private Binding<Api> api;
  private Binding<Picasso> picasso;
  private Binding<Bus> bus;
  /**
   * Looked up under a key carrying the UnionPayServerMode qualifier, so it resolves to that
   * qualified String binding and not to a plain String.
   */
  private Binding<String> unionPayServerMode;
  private Binding<AutoLoadListView> supertype;

  public OrderListView$$InjectAdapter() {
    // A null provide key plus a members key means this binding fills fields of an existing
    // instance instead of constructing one; false marks it as not a singleton.
    super(null, "members/com.galtaria.app.ui.view.OrderListView", false, OrderListView.class);
  }

  @Override public void attach(Linker linker) {
    api = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", OrderListView.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", OrderListView.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", OrderListView.class, getClass().getClassLoader());
    unionPayServerMode = (Binding<String>) linker.requestBinding("@com.galtaria.common.data.prefs.annotation.UnionPayServerMode()/java.lang.String", OrderListView.class, getClass().getClassLoader());
    // Passing false for mustHaveInjections lets the superclass resolve even if it declares no
    // @Inject fields.
    supertype = (Binding<AutoLoadListView>) linker.requestBinding("members/com.galtaria.common.ui.misc.AutoLoadListView", OrderListView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(api);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(unionPayServerMode);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(OrderListView object) {
    object.api = api.get();
    object.picasso = picasso.get();
    object.bus = bus.get();
    object.unionPayServerMode = unionPayServerMode.get();
    supertype.injectMembers(object);
  }

}
