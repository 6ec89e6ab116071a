/*
 * Dagger binding that builds a MessageActivity, fills its Picasso, Bus and Dao fields, and then
 * hands the same object to the BaseActivity members binding. The linker must call attach before
 * get or injectMembers, because the four binding fields stay null until attach resolves them.
 * getDependencies reports those same four bindings so the graph can check them.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.database.Dao;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The first key names the class for provisioning and the "members/" key names it for field
 * injection; false marks the binding as not a singleton.
 */
public final class MessageActivity$$InjectAdapter extends Binding<MessageActivity> implements Provider<MessageActivity>, MembersInjector<MessageActivity> {
  private Binding<Picasso> picasso;
  private Binding<Bus> bus;
  private Binding<Dao> dao;
  private Binding<BaseActivity> supertype;

  public MessageActivity$$InjectAdapter() {
    super("com.galtaria.app.ui.page.MessageActivity", "members/com.galtaria.app.ui.page.MessageActivity", false, MessageActivity.class);
  }

  @Override public void attach(Linker linker) {
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", MessageActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MessageActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", MessageActivity.class, getClass().getClassLoader());
    // Requested under the members key, so only BaseActivity's field injection is linked here, not
    // a way to construct a BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", MessageActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All four go into the members-injection set and none into the provision set, because get builds
   * the object with the no-argument constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  @Override public MessageActivity get() {
    MessageActivity result = new MessageActivity();
    injectMembers(result);
    return result;
  }

  /**
   * The fields declared on MessageActivity are set first, and then the supertype binding fills the
   * fields inherited from BaseActivity.
   */
  @Override public void injectMembers(MessageActivity object) {
    object.picasso = picasso.get();
    object.bus = bus.get();
    object.dao = dao.get();
    supertype.injectMembers(object);
  }
}
