/*
 * Registers three provider bindings for AppDataModule with Dagger's object graph, each keyed by a
 * string naming the type and any qualifier annotation. getBindings creates one adapter per
 * @Provides method and hands the module instance to each. The linker calls attach to resolve each
 * adapter's dependencies, and get then passes the resolved values to the module method.
 * getDependencies reports those same bindings to the graph, and attach must run before get or the
 * dependency fields are still null.
 */
package com.galtaria.app.data;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.common.data.DataModule;
import com.galtaria.common.data.prefs.IntPreference;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A manager of modules and provides bindings for AppDataModule
 */
public final class AppDataModule$$ModuleAdapter extends ModuleAdapter<AppDataModule> {
  /**
   * ChatService is the only members-injection entry point, and INCLUDES brings DataModule's
   * bindings into the same graph.
   */
  private static final String[] INJECTS = { "members/com.galtaria.app.chat.ChatService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { DataModule.class, };

  public AppDataModule$$ModuleAdapter() {
    // complete=false lets RestAdapter, Dao and the UserId preference be bound by other modules
    // without a link error here.
    super(AppDataModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
        false /*complete*/, true /*library*/);
  }

  @Override public AppDataModule newModule() {
    return new AppDataModule();
  }

  @Override public void getBindings(BindingsGroup bindings, AppDataModule module) {
    // Each key must match the string the linker requests exactly, so a mismatch leaves the
    // dependency unresolved.
    bindings.contributeProvidesBinding("com.galtaria.app.data.model.Account", new ProvideAccountProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.galtaria.app.data.api.Api", new ProvideApiProvidesAdapter(module));
    // The qualifier sits before the slash in this key, so a plain String request never reaches
    // this binding.
    bindings.contributeProvidesBinding("@com.galtaria.common.data.prefs.annotation.UnionPayServerMode()/java.lang.String", new PrivideUnionPayServerModeProvidesAdapter(module));
  }

  public static final class PrivideUnionPayServerModeProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final AppDataModule module;

    public PrivideUnionPayServerModeProvidesAdapter(AppDataModule module) {
      // The true argument marks this binding as a singleton, matching @Singleton, so the graph
      // reuses its first result.
      super("@com.galtaria.common.data.prefs.annotation.UnionPayServerMode()/java.lang.String", true, "com.galtaria.app.data.AppDataModule", "privideUnionPayServerMode");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.privideUnionPayServerMode();
    }
  }

  public static final class ProvideApiProvidesAdapter extends ProvidesBinding<Api>
      implements Provider<Api> {
    private final AppDataModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideApiProvidesAdapter(AppDataModule module) {
      super("com.galtaria.app.data.api.Api", true, "com.galtaria.app.data.AppDataModule", "provideApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the unqualified RestAdapter binding, which this module does not provide and
      // expects from an included module.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", AppDataModule.class, getClass().getClassLoader());
    }

    @Override public Api get() {
      // Because this binding is a singleton, Api.create runs once and later injections get the
      // same proxy.
      return module.provideApi(restAdapter.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }
  }

  public static final class ProvideAccountProvidesAdapter extends ProvidesBinding<Account>
      implements Provider<Account> {
    private final AppDataModule module;
    private Binding<IntPreference> userIdPref;
    private Binding<Dao> dao;

    public ProvideAccountProvidesAdapter(AppDataModule module) {
      // false means not a singleton, so get runs on every injection and provideAccount can re-read
      // the user id each time.
      super("com.galtaria.app.data.model.Account", false, "com.galtaria.app.data.AppDataModule", "provideAccount");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The UserId qualifier is part of the key, so only the IntPreference bound under that
      // annotation satisfies it.
      userIdPref = (Binding<IntPreference>) linker.requestBinding("@com.galtaria.common.data.prefs.annotation.UserId()/com.galtaria.common.data.prefs.IntPreference", AppDataModule.class, getClass().getClassLoader());
      dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", AppDataModule.class, getClass().getClassLoader());
    }

    @Override public Account get() {
      // The preference and Dao are fetched fresh from their bindings on each call before
      // delegating.
      return module.provideAccount(userIdPref.get(), dao.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both bindings are listed so the graph can check and link them before this adapter is used.
      getBindings.add(userIdPref);
      getBindings.add(dao);
    }
  }
}
