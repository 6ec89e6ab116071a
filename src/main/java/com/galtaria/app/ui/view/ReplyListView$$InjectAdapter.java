/*
 * Fills ReplyListView's @Inject fields using Dagger's runtime bindings. The linker first calls
 * attach, which looks up a binding for each of the five field types by fully qualified name, plus
 * a members-only binding for AutoLoadListView. getDependencies reports all six so the graph can
 * link them before use. injectMembers then reads each binding into the matching field and hands
 * the object to the superclass binding.
 */
package com.galtaria.app.ui.view;

import com.google.gson.Gson;
import com.galtaria.app.data.Data;
import com.galtaria.app.data.database.Dao;
import com.galtaria.common.ui.misc.AutoLoadListView;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReplyListView$$InjectAdapter extends Binding<ReplyListView> implements MembersInjector<ReplyListView>  {
  private Binding<Picasso> picasso;
  private Binding<Data> data;
  private Binding<Dao> dao;
  private Binding<Bus> bus;
  private Binding<Gson> gson;
  private Binding<AutoLoadListView> supertype;

  public ReplyListView$$InjectAdapter() {
    // A null provide key means this binding offers no ReplyListView instances, only member
    // injection under the 'members/' key, and false marks it as not a singleton.
    super(null, "members/com.galtaria.app.ui.view.ReplyListView", false, ReplyListView.class);
  }

  @Override
  public void attach(Linker linker) {
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", ReplyListView.class, getClass().getClassLoader());
    data = (Binding<Data>)linker.requestBinding("com.galtaria.app.data.Data", ReplyListView.class, getClass().getClassLoader());
    dao = (Binding<Dao>)linker.requestBinding("com.galtaria.app.data.database.Dao", ReplyListView.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ReplyListView.class, getClass().getClassLoader());
    gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", ReplyListView.class, getClass().getClassLoader());
    // The trailing flags are mustHaveInjections false and library true, so linking still succeeds
    // if AutoLoadListView declares no @Inject members of its own.
    supertype = (Binding<AutoLoadListView>)linker.requestBinding("members/com.galtaria.common.ui.misc.AutoLoadListView", ReplyListView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(data);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ReplyListView object) {
    // Fields are assigned directly from outside the class, which is why ReplyListView's injected
    // fields must stay package-visible.
    object.picasso = picasso.get();
    object.data = data.get();
    object.dao = dao.get();
    object.bus = bus.get();
    object.gson = gson.get();
    // The subclass's own fields are set first and the superclass members last.
    supertype.injectMembers(object);
  }

}
