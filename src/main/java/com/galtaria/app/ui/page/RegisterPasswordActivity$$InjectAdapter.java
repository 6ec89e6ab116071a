package com.galtaria.app.ui.page;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.common.data.prefs.IntPreference;
import com.galtaria.common.ui.page.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.galtaria.app.ui.page.RegisterPasswordActivity}'s
 * members. This adapter injects dependencies to the object graph.
 */
public final class RegisterPasswordActivity$$InjectAdapter extends Binding<RegisterPasswordActivity>
    implements Provider<RegisterPasswordActivity>, MembersInjector<RegisterPasswordActivity> {
  private Binding<Api> mApi;
  private Binding<IntPreference> userId;
  private Binding<Dao> dao;
  private Binding<BaseActivity> supertype;

  public RegisterPasswordActivity$$InjectAdapter() {
    // Members key for this class. false marks the binding as not a singleton.
    super("com.galtaria.app.ui.page.RegisterPasswordActivity", "members/com.galtaria.app.ui.page.RegisterPasswordActivity", false, com.galtaria.app.ui.page.RegisterPasswordActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mApi = (Binding<Api>) linker.requestBinding("com.galtaria.app.data.api.Api", RegisterPasswordActivity.class, getClass().getClassLoader());
    // The key carries the @UserId qualifier, so this requests the qualified IntPreference and not
    // an unqualified one.
    userId = (Binding<IntPreference>) linker.requestBinding("@com.galtaria.common.data.prefs.annotation.UserId()/com.galtaria.common.data.prefs.IntPreference", RegisterPasswordActivity.class, getClass().getClassLoader());
    dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", RegisterPasswordActivity.class, getClass().getClassLoader());
    // Members binding of BaseActivity. false lets BaseActivity have no injectable members; true
    // marks it as a library binding.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.galtaria.common.ui.page.BaseActivity", RegisterPasswordActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mApi);
    injectMembersBindings.add(userId);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<RegisterPasswordActivity>}.
   */
  @Override
  public RegisterPasswordActivity get() {
    // Makes an instance with the plain constructor and fills its fields. The activity Android
    // starts is injected in onCreate through App.get(this).inject(this).
    RegisterPasswordActivity result = new RegisterPasswordActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(RegisterPasswordActivity object) {
    // This class's fields are set first, then BaseActivity's members are injected.
    object.mApi = mApi.get();
    object.userId = userId.get();
    object.dao = dao.get();
    supertype.injectMembers(object);
  }

}
