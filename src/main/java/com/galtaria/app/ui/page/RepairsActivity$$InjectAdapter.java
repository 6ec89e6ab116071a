package com.galtaria.app.ui.page;

import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.galtaria.app.ui.page.RepairsActivity}'s members.
 * This adapter injects dependencies to the object graph.
 */
public final class RepairsActivity$$InjectAdapter extends Binding<RepairsActivity>
    implements Provider<RepairsActivity>, MembersInjector<RepairsActivity> {
  /**
   * Bindings are resolved in attach, before get or injectMembers use them.
   */
  private Binding<Account> account;
  private Binding<BaseActivity> supertype;

  public RepairsActivity$$InjectAdapter() {
    super("com.galtaria.app.ui.page.RepairsActivity", "members/com.galtaria.app.ui.page.RepairsActivity", false, com.galtaria.app.ui.page.RepairsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Account is requested by its unqualified type name, so the graph must bind Account for this
    // screen to be injected.
    account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", RepairsActivity.class, getClass().getClassLoader());
    // false lets BaseActivity have no injectable members; true marks it as a library binding.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", RepairsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(account);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<RepairsActivity>}.
   */
  @Override
  public RepairsActivity get() {
    // Makes an instance with the plain constructor. The activity Android starts is injected in
    // onCreate through App.get(this).inject(this).
    RepairsActivity result = new RepairsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(RepairsActivity object) {
    object.account = account.get();
    // The account field is set first, then BaseActivity's members are injected.
    supertype.injectMembers(object);
  }

}
