/*
 * Dagger binding that creates MessageReceiver objects and fills their injected fields. attach asks
 * the Linker for bindings of the five field types plus the members binding of XGPushBaseReceiver.
 * getDependencies reports all six as members-injection dependencies. get builds a receiver with
 * the no-argument constructor and hands it to injectMembers, which sets each field from its
 * binding's get() and then runs the superclass injection. attach must run before get or
 * injectMembers, because every binding field stays null until then.
 */
package com.galtaria.app.xg.receiver;

import com.google.gson.Gson;
import com.galtaria.app.App;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.squareup.otto.Bus;
import com.tencent.android.tpush.XGPushBaseReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MessageReceiver$$InjectAdapter extends Binding<MessageReceiver> implements Provider<MessageReceiver>, MembersInjector<MessageReceiver> {
  private Binding<App> app;
  private Binding<Bus> bus;
  private Binding<Account> account;
  private Binding<Dao> dao;
  private Binding<Gson> gson;
  private Binding<XGPushBaseReceiver> supertype;

  public MessageReceiver$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix; the false
    // flag marks the binding as not a singleton, so each get() yields a new receiver.
    super("com.galtaria.app.xg.receiver.MessageReceiver", "members/com.galtaria.app.xg.receiver.MessageReceiver", false, MessageReceiver.class);
  }
  @Override public void attach(Linker linker) {
    app = (Binding<App>) linker.requestBinding("com.galtaria.app.App", MessageReceiver.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MessageReceiver.class, getClass().getClassLoader());
    account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", MessageReceiver.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", MessageReceiver.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", MessageReceiver.class, getClass().getClassLoader());
    // The two extra flags let the superclass members binding resolve even though
    // XGPushBaseReceiver declares no injectable members of its own.
    supertype = (Binding<XGPushBaseReceiver>) linker.requestBinding("members/com.tencent.android.tpush.XGPushBaseReceiver", MessageReceiver.class, getClass().getClassLoader(), false, true);
  }
  /**
   * Only members-injection dependencies are added, because the constructor takes no arguments and
   * nothing goes into getBindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(app);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(account);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }
  @Override public MessageReceiver get() {
    MessageReceiver result = new MessageReceiver();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(MessageReceiver object) {
    object.app = app.get();
    object.bus = bus.get();
    object.account = account.get();
    object.dao = dao.get();
    object.gson = gson.get();
    // Superclass members are injected after the subclass fields.
    supertype.injectMembers(object);
  }
}
