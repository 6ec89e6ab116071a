/*
 * Dagger binding that builds a NewCommunityActivity, injects its Api field, and then lets the
 * BaseActivity members binding inject the inherited fields. attach must run before get or
 * injectMembers, since both read the bindings it resolves. getDependencies lists both bindings so
 * the graph can validate them.
 */
package com.galtaria.app.ui.page;

import com.galtaria.app.data.api.Api;
import com.galtaria.common.ui.page.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NewCommunityActivity$$InjectAdapter extends Binding<NewCommunityActivity> implements Provider<NewCommunityActivity>, MembersInjector<NewCommunityActivity> {
  private Binding<Api> api;
  private Binding<BaseActivity> supertype;

  public NewCommunityActivity$$InjectAdapter() {
    super("com.galtaria.app.ui.page.NewCommunityActivity", "members/com.galtaria.app.ui.page.NewCommunityActivity", false, NewCommunityActivity.class);
  }

  @Override public void attach(Linker linker) {
    api = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", NewCommunityActivity.class, getClass().getClassLoader());
    // Requested by the members key, so only BaseActivity's field injection is linked.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", NewCommunityActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(api);
    injectMembersBindings.add(supertype);
  }

  @Override public NewCommunityActivity get() {
    NewCommunityActivity result = new NewCommunityActivity();
    injectMembers(result);
    return result;
  }

  /**
   * The subclass's own field is set before the supertype's fields.
   */
  @Override public void injectMembers(NewCommunityActivity object) {
    object.api = api.get();
    supertype.injectMembers(object);
  }
}
