/*
 * Fills TimeLineListView's two @Inject fields using Dagger's runtime bindings. attach resolves
 * Picasso and Dao by name, plus a members-only binding for AutoLoadListView. getDependencies
 * reports the three bindings for linking. injectMembers assigns both fields and then delegates
 * superclass injection.
 */
package com.galtaria.app.ui.view;

import com.galtaria.app.data.database.Dao;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TimeLineListView$$InjectAdapter extends Binding<TimeLineListView> implements MembersInjector<TimeLineListView>  {
  private Binding<Picasso> picasso;
  private Binding<Dao> dao;
  private Binding<AutoLoadListView> supertype;

  public TimeLineListView$$InjectAdapter() {
    // The null provide key restricts this binding to injecting members of an existing
    // TimeLineListView.
    super(null, "members/com.galtaria.app.ui.view.TimeLineListView", false, TimeLineListView.class);
  }

  @Override
  public void attach(Linker linker) {
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", TimeLineListView.class, getClass().getClassLoader());
    dao = (Binding<Dao>)linker.requestBinding("com.galtaria.app.data.database.Dao", TimeLineListView.class, getClass().getClassLoader());
    // The flags mark the superclass binding as optional for injections and as library code, so an
    // AutoLoadListView without @Inject fields still links.
    supertype = (Binding<AutoLoadListView>)linker.requestBinding("members/com.galtaria.common.ui.misc.AutoLoadListView", TimeLineListView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(TimeLineListView object) {
    object.picasso = picasso.get();
    object.dao = dao.get();
    // Runs after the subclass fields are set, completing injection up the class hierarchy.
    supertype.injectMembers(object);
  }

}
