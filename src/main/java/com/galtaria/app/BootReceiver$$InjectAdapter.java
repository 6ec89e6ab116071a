package com.galtaria.app;

import com.galtaria.app.data.model.Account;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that fills BootReceiver's account field.
 */
public final class BootReceiver$$InjectAdapter extends Binding<BootReceiver> implements Provider<BootReceiver>, MembersInjector<BootReceiver> {
  private Binding<Account> account;

  public BootReceiver$$InjectAdapter() {
    super("com.galtaria.app.BootReceiver", "members/com.galtaria.app.BootReceiver", false, BootReceiver.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key must equal Account's fully qualified name as provided by some module in the graph,
    // or linking fails.
    account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", BootReceiver.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get the dependencies of a binding to pass to
   * Binding.get() and/or Binding.injectMembers().
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Member-injection dependency only, since the receiver is built with its no-argument
    // constructor.
    injectMembersBindings.add(account);
  }

  @Override
  public BootReceiver get() {
    BootReceiver result = new BootReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BootReceiver object) {
    // Looked up on every inject call, so each broadcast gets the binding's current result.
    object.account = account.get();
  }
}
