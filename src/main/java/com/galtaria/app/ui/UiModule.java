/*
 * Provides the default AppContainer as one shared instance to any graph that includes this module.
 */
package com.galtaria.app.ui;

import com.galtaria.common.ui.AppContainer;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(library = true, complete = false)
public final class UiModule {
  @Provides @Singleton AppContainer provideAppContainer() {
    return AppContainer.DEFAULT;
  }
}
