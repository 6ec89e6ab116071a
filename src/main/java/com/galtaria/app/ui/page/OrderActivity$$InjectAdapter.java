package com.galtaria.app.ui.page;

import com.galtaria.app.data.api.Api;
import com.galtaria.common.ui.page.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an injectable type.  Used to enqueue a type's members for
 * injection. This binding is created implicitly by {@code
 * Binding#requiresMemberInjection()}; do not add it manually from a module.
 */
public final class OrderActivity$$InjectAdapter extends Binding<OrderActivity> implements MembersInjector<OrderActivity>, Provider<OrderActivity> {
  /**
   * Binding for the injected Api field, plus the members binding of BaseActivity.
   */
  private Binding<Api> api;
  private Binding<BaseActivity> supertype;

  public OrderActivity$$InjectAdapter() {
    // Provide key, members key and a non-singleton flag. Each get() creates a new activity.
    super("com.galtaria.app.ui.page.OrderActivity", "members/com.galtaria.app.ui.page.OrderActivity", false, OrderActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolved by fully qualified type name when the graph is linked.
    api = (Binding<Api>)linker.requestBinding("com.galtaria.app.data.api.Api", OrderActivity.class, getClass().getClassLoader());
    // The "members/" key injects only BaseActivity's fields into this object.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", OrderActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the transitive dependencies of a binding's
   * members.  The supertypes of the collection parameter should be
   * invoked.
   *
   * @param getBindings is a set to collect instance bindings into.
   * @param injectMembersBindings is a set to collect members bindings into.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are members dependencies of this type.
    injectMembersBindings.add(api);
    injectMembersBindings.add(supertype);
  }

  /**
   * Inject the requested members of the given object.
   *
   * @param object an existing object with injectable members.
   */
  @Override
  public void injectMembers(OrderActivity object) {
    // Api is set first, then the superclass's injected fields.
    object.api = api.get();
    supertype.injectMembers(object);
  }

  @Override
  public OrderActivity get() {
    // Uses the no-argument constructor, then injects members.
    OrderActivity result = new OrderActivity();
    injectMembers(result);
    return result;
  }
}
