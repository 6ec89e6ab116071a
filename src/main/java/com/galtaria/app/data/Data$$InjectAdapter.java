/*
 * Supplies Data objects to the Dagger 1 object graph. attach asks the Linker for the Api, Account,
 * Bus and Dao bindings, getDependencies reports them so the graph can check them, and get builds a
 * new Data from their current values. attach must run before get, since the four fields stay null
 * until then.
 */
package com.galtaria.app.data;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Data$$InjectAdapter extends Binding<Data> implements Provider<Data> {
  private Binding<Api> api;
  private Binding<Account> account;
  private Binding<Bus> bus;
  private Binding<Dao> dao;

  public Data$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, the singleton flag and the
    // requiring class; true marks this binding as a singleton.
    super("com.galtaria.app.data.Data", "members/com.galtaria.app.data.Data", true, Data.class);
  }

  @Override public void attach(Linker linker) {
    api = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", Data.class, getClass().getClassLoader());
    account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", Data.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", Data.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", Data.class, getClass().getClassLoader());
  }

  /**
   * injectMembersBindings stays empty because Data receives its values only through its
   * constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(api);
    getBindings.add(account);
    getBindings.add(bus);
    getBindings.add(dao);
  }

  @Override public Data get() {
    // Each call reads all four bindings in constructor order, Api, Account, Bus, Dao.
    Data result = new Data(api.get(), account.get(), bus.get(), dao.get());
    return result;
  }
}
