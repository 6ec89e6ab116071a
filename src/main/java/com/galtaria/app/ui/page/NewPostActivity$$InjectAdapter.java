package com.galtaria.app.ui.page;

import com.galtaria.app.data.Data;
import com.galtaria.common.ui.page.PickImageActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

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
public final class NewPostActivity$$InjectAdapter extends Binding<NewPostActivity> implements MembersInjector<NewPostActivity>, Provider<NewPostActivity> {
  /**
   * Bindings for the three injected fields and for the members of PickImageActivity.
   */
  private Binding<Picasso> picasso;
  private Binding<Data> mData;
  private Binding<Bus> mBus;
  private Binding<PickImageActivity> supertype;

  public NewPostActivity$$InjectAdapter() {
    // Takes the provide key, the members key and a non-singleton flag, so each get() builds a new
    // instance.
    super("com.galtaria.app.ui.page.NewPostActivity", "members/com.galtaria.app.ui.page.NewPostActivity", false, NewPostActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names. Each must resolve to a binding in the object graph when
    // linking.
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", NewPostActivity.class, getClass().getClassLoader());
    mData = (Binding<Data>)linker.requestBinding("com.galtaria.app.data.Data", NewPostActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", NewPostActivity.class, getClass().getClassLoader());
    // The "members/" key requests only field injection of the superclass, not a provided instance.
    supertype = (Binding<PickImageActivity>)linker.requestBinding("members/com.galtaria.common.ui.page.PickImageActivity", NewPostActivity.class, getClass().getClassLoader(), false, true);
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
    // All four bindings are members dependencies of this type.
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(mData);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Inject the requested members of the given object.
   *
   * @param object an existing object with injectable members.
   */
  @Override
  public void injectMembers(NewPostActivity object) {
    // This class's own fields are set first, then the superclass's injected fields.
    object.picasso = picasso.get();
    object.mData = mData.get();
    object.mBus = mBus.get();
    supertype.injectMembers(object);
  }

  @Override
  public NewPostActivity get() {
    // Builds through the no-argument constructor, then fills the injected fields.
    NewPostActivity result = new NewPostActivity();
    injectMembers(result);
    return result;
  }
}
