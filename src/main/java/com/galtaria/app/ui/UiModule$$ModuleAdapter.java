/*
 * Registers UiModule with Dagger's runtime without reflection. It creates the module, declares it
 * a library module that is not complete, and adds one binding that answers requests for
 * AppContainer by calling provideAppContainer. The empty arrays mean the module names no injection
 * targets, static injections or includes.
 */
package com.galtaria.app.ui;

import com.galtaria.common.ui.AppContainer;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import java.util.Set;
import javax.inject.Provider;

/**
 * Adapter Dagger reads in place of UiModule's annotation.
 */
public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UiModule$$ModuleAdapter() {
    super(UiModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
        false /*complete*/, true /*library*/);
  }

  @Override public UiModule newModule() {
    return new UiModule();
  }

  @Override public void getBindings(BindingsGroup bindings, UiModule module) {
    bindings.contributeProvidesBinding("com.galtaria.common.ui.AppContainer", new ProvideAppContainerProvidesAdapter(module));
  }

  public static final class ProvideAppContainerProvidesAdapter extends ProvidesBinding<AppContainer>
      implements Provider<AppContainer> {
    private final UiModule module;

    public ProvideAppContainerProvidesAdapter(UiModule module) {
      // The true marks the binding as a singleton, so Dagger keeps the first AppContainer that
      // provideAppContainer returns.
      super("com.galtaria.common.ui.AppContainer", true, "com.galtaria.app.ui.UiModule", "provideAppContainer");
      this.module = module;
      setLibrary(true);
    }

    @Override public AppContainer get() {
      return module.provideAppContainer();
    }
  }
}
