/*
 * Registers RetrofitModule's single RestAdapter provider with Dagger. attach asks the Linker for
 * the Application and Gson bindings, get passes both to provideRestAdapter, and getDependencies
 * reports them for graph checks.
 */
package com.galtaria.common.data.api;

import android.app.Application;
import com.google.gson.Gson;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import java.util.Set;
import javax.inject.Provider;
import retrofit.RestAdapter;

/**
 * Adapter Dagger reads in place of RetrofitModule's annotation.
 */
public final class RetrofitModule$$ModuleAdapter extends ModuleAdapter<RetrofitModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, since this module pulls in no other modules.
   */
  private static final Class<?>[] INCLUDES = { };

  public RetrofitModule$$ModuleAdapter() {
    super(RetrofitModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
        false /*complete*/, true /*library*/);
  }

  @Override public RetrofitModule newModule() {
    return new RetrofitModule();
  }

  @Override public void getBindings(BindingsGroup bindings, RetrofitModule module) {
    // The key is the plain type name, so an unqualified RestAdapter injection matches it.
    bindings.contributeProvidesBinding("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
  }

  public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
      implements Provider<RestAdapter> {
    private final RetrofitModule module;
    private Binding<Application> app;
    private Binding<Gson> gson;

    public ProvideRestAdapterProvidesAdapter(RetrofitModule module) {
      // true makes this a singleton, so the client and its cookie store are made once.
      super("retrofit.RestAdapter", true, "com.galtaria.common.data.api.RetrofitModule", "provideRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", RetrofitModule.class, getClass().getClassLoader());
      // The Gson binding is expected from DataModule, which includes this module.
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", RetrofitModule.class, getClass().getClassLoader());
    }

    @Override public RestAdapter get() {
      // app and gson are null until attach runs, so get works only after linking.
      return module.provideRestAdapter(app.get(), gson.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(gson);
    }
  }
}
