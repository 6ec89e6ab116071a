package com.galtaria.app.ui.page;

import com.galtaria.app.data.model.Account;
import com.galtaria.common.ui.page.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the set of dependencies that need to be injected prior to calling the injectMembers method
 * on the target instance.
 * Binding for com.galtaria.app.ui.page.ComplaintActivity
 * injected members:
 * account Lcom/galtaria/app/data/model/Account;
 * supertypes:
 * com.galtaria.common.ui.page.BaseActivity<com.galtaria.app.ui.page.ComplaintActivity>
 */
public final class ComplaintActivity$$InjectAdapter extends Binding<ComplaintActivity> implements Provider<ComplaintActivity>, MembersInjector<ComplaintActivity> {
  private Binding<Account> account;
  /**
   * Binding used only to inject the fields declared on BaseActivity.
   */
  private Binding<BaseActivity> supertype;

  public ComplaintActivity$$InjectAdapter() {
    // Arguments are the provide key, the members key, not singleton, and the class. Each get()
    // therefore builds a new activity.
    super("com.galtaria.app.ui.page.ComplaintActivity", "members/com.galtaria.app.ui.page.ComplaintActivity", false, ComplaintActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    account = (Binding<Account>)linker.requestBinding("com.galtaria.app.data.model.Account", ComplaintActivity.class, getClass().getClassLoader());
    // Requested by its members key, so BaseActivity fields are injected but BaseActivity itself is
    // never constructed.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", ComplaintActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies go into the members set, because there is no constructor injection.
    injectMembersBindings.add(account);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ComplaintActivity get() {
    ComplaintActivity result = new ComplaintActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ComplaintActivity object) {
    object.account = account.get();
    // Superclass members are injected after the account field.
    supertype.injectMembers(object);
  }

}
