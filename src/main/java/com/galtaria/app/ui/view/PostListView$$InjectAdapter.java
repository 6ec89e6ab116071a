/*
 * Field-injects a PostListView. Dagger's linker calls attach, which looks up one binding for each
 * of the six field types plus a members binding for AutoLoadListView. getDependencies reports all
 * seven bindings as members-injection dependencies. injectMembers then copies each binding's value
 * into the matching view field and passes the object to the supertype binding. attach has to run
 * before injectMembers, because until then every binding field is null.
 */
package com.galtaria.app.ui.view;

import com.google.gson.Gson;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the {@code @Inject}-annotated fields of {@link PostListView}.
 */
public final class PostListView$$InjectAdapter extends Binding<PostListView>
    implements MembersInjector<PostListView> {
  private Binding<Data> data;
  private Binding<Dao> dao;
  private Binding<Bus> bus;
  private Binding<Gson> gson;
  private Binding<Picasso> picasso;
  private Binding<Api> api;
  private Binding<AutoLoadListView> supertype;

  public PostListView$$InjectAdapter() {
    // The provide key is null, so this binding can only fill fields of an existing PostListView
    // and cannot construct one; the false argument marks it as not a singleton.
    super(null, "members/com.galtaria.app.ui.view.PostListView", false, PostListView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    data = (Binding<Data>)linker.requestBinding("com.galtaria.app.data.Data", PostListView.class, getClass().getClassLoader());
    dao = (Binding<Dao>)linker.requestBinding("com.galtaria.app.data.database.Dao", PostListView.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", PostListView.class, getClass().getClassLoader());
    gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", PostListView.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", PostListView.class, getClass().getClassLoader());
    api = (Binding<Api>)linker.requestBinding("com.galtaria.app.data.api.Api", PostListView.class, getClass().getClassLoader());
    // The supertype request passes mustHaveInjections false and library true, so AutoLoadListView
    // is accepted even if it has no injectable members of its own.
    supertype = (Binding<AutoLoadListView>)linker.requestBinding("members/com.galtaria.common.ui.misc.AutoLoadListView", PostListView.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into the members-injection set rather than getBindings, because they feed
    // fields and not constructor arguments.
    injectMembersBindings.add(data);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(api);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(PostListView object) {
    object.data = data.get();
    object.dao = dao.get();
    object.bus = bus.get();
    object.gson = gson.get();
    object.picasso = picasso.get();
    object.api = api.get();
    // This runs after the six assignments, so the AutoLoadListView part of the view is injected as
    // well.
    supertype.injectMembers(object);
  }

}
