package com.galtaria.app.ui.page;

import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.BaseActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ChatActivity>} implementation which satisfies
 * a three-way binding:
<ul>
<li>{@code ChatActivity} using {@code ChatActivity()}
<li>{@code Provider<ChatActivity>} using {@code ChatActivity()}
<li>{@code MembersInjector<ChatActivity>} using {@code injectMembers()}
</ul>
 */
public final class ChatActivity$$InjectAdapter extends Binding<ChatActivity> implements Provider<ChatActivity>, MembersInjector<ChatActivity> {
  private Binding<Bus> bus;
  private Binding<Picasso> picasso;
  private Binding<Account> account;
  private Binding<Dao> dao;
  /**
   * This binding fills BaseActivity's own injected members after this class's fields.
   */
  private Binding<BaseActivity> supertype;

  public ChatActivity$$InjectAdapter() {
    // The second key carries the "members/" prefix used for field injection. false means not a
    // singleton, so each get() builds a new instance.
    super("com.galtaria.app.ui.page.ChatActivity", "members/com.galtaria.app.ui.page.ChatActivity", false, ChatActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names and must match what the object graph provides, or
    // linking fails for ChatActivity.
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ChatActivity.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", ChatActivity.class, getClass().getClassLoader());
    account = (Binding<Account>)linker.requestBinding("com.galtaria.app.data.model.Account", ChatActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>)linker.requestBinding("com.galtaria.app.data.database.Dao", ChatActivity.class, getClass().getClassLoader());
    // false means BaseActivity need not have injectable fields. true marks it as a library
    // binding, so it may go unused.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", ChatActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five are member-injection dependencies. Construction needs none, because the constructor
    // takes no arguments.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(account);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override public ChatActivity get() {
    ChatActivity result = new ChatActivity();
    // This uses the no-arg constructor, then fills the same fields as injectMembers.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then injects the members of the supertype.
   */
  @Override public void injectMembers(ChatActivity object) {
    object.bus = bus.get();
    object.picasso = picasso.get();
    object.account = account.get();
    object.dao = dao.get();
    // The supertype runs last, so BaseActivity's fields are filled after bus, picasso, account and
    // dao.
    supertype.injectMembers(object);
  }

}
