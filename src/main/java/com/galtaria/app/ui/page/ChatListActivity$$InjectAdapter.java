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
 * A {@code Binding<ChatListActivity>} implementation which satisfies
 * a three-way binding:
<ul>
<li>{@code ChatListActivity} using {@code ChatListActivity()}
<li>{@code Provider<ChatListActivity>} using {@code ChatListActivity()}
<li>{@code MembersInjector<ChatListActivity>} using {@code injectMembers()}
</ul>
 */
public final class ChatListActivity$$InjectAdapter extends Binding<ChatListActivity> implements Provider<ChatListActivity>, MembersInjector<ChatListActivity> {
  private Binding<Picasso> picasso;
  private Binding<Dao> dao;
  private Binding<Bus> bus;
  /**
   * This binding fills BaseActivity's own injected members after this class's fields.
   */
  private Binding<BaseActivity> supertype;

  public ChatListActivity$$InjectAdapter() {
    // The "members/" key is used for field injection. false means not a singleton, so each get()
    // builds a new instance.
    super("com.galtaria.app.ui.page.ChatListActivity", "members/com.galtaria.app.ui.page.ChatListActivity", false, ChatListActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names and must match what the object graph provides for
    // ChatListActivity.
    picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", ChatListActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>)linker.requestBinding("com.galtaria.app.data.database.Dao", ChatListActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ChatListActivity.class, getClass().getClassLoader());
    // false means BaseActivity need not have injectable fields. true marks a library binding that
    // may go unused.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", ChatListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These are all member-injection dependencies. The no-arg constructor needs none of them.
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override public ChatListActivity get() {
    ChatListActivity result = new ChatListActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then injects the members of the supertype.
   */
  @Override public void injectMembers(ChatListActivity object) {
    object.picasso = picasso.get();
    object.dao = dao.get();
    object.bus = bus.get();
    // The supertype runs last, after picasso, dao and bus are set.
    supertype.injectMembers(object);
  }

}
