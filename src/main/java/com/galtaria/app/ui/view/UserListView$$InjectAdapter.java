/*
 * Supplies members injection for UserListView: attach asks the Linker for bindings of Picasso,
 * Data and the members binding of AutoLoadListView, getDependencies reports those three, and
 * injectMembers copies their values into the view. attach must run before injectMembers, because
 * the three binding fields stay null until it does.
 */
package com.galtaria.app.ui.view;

import com.galtaria.app.data.Data;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code com.galtaria.app.ui.view.UserListView }.
 */
public final class UserListView$$InjectAdapter extends Binding<UserListView> implements MembersInjector<UserListView> {
  private Binding<Picasso> picasso;
  private Binding<Data> data;
  private Binding<AutoLoadListView> supertype;

  public UserListView$$InjectAdapter() {
    // The key starts with members/ and the provide key is null because this binding fills the
    // fields of an existing UserListView instead of creating one.
    super(null, "members/com.galtaria.app.ui.view.UserListView", NOT_SINGLETON, UserListView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", UserListView.class, getClass().getClassLoader());
    data = (Binding<Data>) linker.requestBinding("com.galtaria.app.data.Data", UserListView.class, getClass().getClassLoader());
    supertype = (Binding<AutoLoadListView>) linker.requestBinding("members/com.galtaria.common.ui.misc.AutoLoadListView", UserListView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(data);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(UserListView object) {
    object.picasso = picasso.get();
    object.data = data.get();
    // Delegating to the supertype binding fills AutoLoadListView's own injected fields after this
    // class's two fields are set.
    supertype.injectMembers(object);
  }
}
