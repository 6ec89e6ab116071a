/*
 * Injects the data, dao and picasso fields of a CommentListView through Dagger's runtime binding
 * API. attach looks up one binding per dependency from the Linker, getDependencies reports all
 * four as member-injection dependencies, and injectMembers copies each provided instance into the
 * view. attach must run before injectMembers, because every binding field is null until then.
 */
package com.galtaria.app.ui.view;

import com.galtaria.app.data.Data;
import com.galtaria.app.data.database.Dao;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CommentListView$$InjectAdapter extends Binding<CommentListView> implements MembersInjector<CommentListView> {
  private Binding<Dao> dao;
  private Binding<Data> data;
  private Binding<Picasso> picasso;
  private Binding<AutoLoadListView> supertype;

  public CommentListView$$InjectAdapter() {
    // The null provide key and the "members/" key make this a members-only binding, and
    // NOT_SINGLETON means no injected instance is kept.
    super(null, "members/com.galtaria.app.ui.view.CommentListView", NOT_SINGLETON, CommentListView.class);
  }

  @Override public void attach(Linker linker) {
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", CommentListView.class, getClass().getClassLoader());
    data = (Binding<Data>) linker.requestBinding("com.galtaria.app.data.Data", CommentListView.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", CommentListView.class, getClass().getClassLoader());
    // The supertype is requested by its members key so that fields declared on AutoLoadListView
    // are injected as well.
    supertype = (Binding<AutoLoadListView>) linker.requestBinding("members/com.galtaria.common.ui.misc.AutoLoadListView", CommentListView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dao);
    injectMembersBindings.add(data);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(CommentListView object) {
    object.dao = dao.get();
    object.data = data.get();
    object.picasso = picasso.get();
    // The subclass fields are set first, then the supertype binding fills the inherited ones on
    // the same object.
    supertype.injectMembers(object);
  }
}
