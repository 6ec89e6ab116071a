/*
 * Registers DataModule's three providers with Dagger under the string keys that injection sites
 * look up. Each binding keeps the module instance, asks the Linker in attach for the bindings its
 * method needs, and calls the module method in get. getDependencies reports the same bindings so
 * the graph can be checked and linked. The Gson binding needs no other binding, so it has no
 * attach.
 */
package com.galtaria.common.data;

import android.app.Application;
import com.galtaria.common.data.api.RetrofitModule;
import com.galtaria.common.data.prefs.IntPreference;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import java.util.Set;
import javax.inject.Provider;

/**
 * Adapter Dagger reads in place of DataModule's annotation.
 */
public final class DataModule$$ModuleAdapter extends ModuleAdapter<DataModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Lists RetrofitModule so its RestAdapter binding joins any graph that uses this module.
   */
  private static final Class<?>[] INCLUDES = { RetrofitModule.class, };

  public DataModule$$ModuleAdapter() {
    // complete is false because the Application binding comes from another module. library is true
    // so bindings nobody injects do not fail the graph check.
    super(DataModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
        false /*complete*/, true /*library*/);
  }

  @Override public DataModule newModule() {
    return new DataModule();
  }

  @Override public void getBindings(BindingsGroup bindings, DataModule module) {
    // The key puts the UserId qualifier before the type, so only points marked @UserId receive
    // this IntPreference.
    bindings.contributeProvidesBinding("@com.galtaria.common.data.prefs.annotation.UserId()/com.galtaria.common.data.prefs.IntPreference", new ProvideUserIdProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
  }

  public static final class ProvideUserIdProvidesAdapter extends ProvidesBinding<IntPreference>
      implements Provider<IntPreference> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideUserIdProvidesAdapter(DataModule module) {
      // The second argument marks the binding as a singleton, so get runs once and the same
      // IntPreference is shared.
      super("@com.galtaria.common.data.prefs.annotation.UserId()/com.galtaria.common.data.prefs.IntPreference", true, "com.galtaria.common.data.DataModule", "provideUserId");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // attach must run before get, because app stays null until the Linker fills it.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override public IntPreference get() {
      // Forwards to the module method with the linked Application.
      return module.provideUserId(app.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports app so the graph links it before this binding is used.
      getBindings.add(app);
    }
  }

  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson>
      implements Provider<Gson> {
    private final DataModule module;

    public ProvideGsonProvidesAdapter(DataModule module) {
      // Also a singleton, so every point that injects Gson shares one instance.
      super("com.google.gson.Gson", true, "com.galtaria.common.data.DataModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override public Gson get() {
      return module.provideGson();
    }
  }

  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso>
      implements Provider<Picasso> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvidePicassoProvidesAdapter(DataModule module) {
      super("com.squareup.picasso.Picasso", true, "com.galtaria.common.data.DataModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolved by key from the including graph, just as for the UserId binding.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override public Picasso get() {
      // One Picasso is built from the Application and then shared.
      return module.providePicasso(app.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }
  }
}
