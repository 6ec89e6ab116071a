/*
 * Gives Dagger TestModule's injectable keys and flags without reading its annotation.
 */
package com.galtaria.app;

import dagger.internal.ModuleAdapter;

/** Adapter Dagger reads in place of TestModule's annotation. */
public final class TestModule$$ModuleAdapter extends ModuleAdapter<TestModule> {
  private static final String[] INJECTS = {
    "com.galtaria.app.data.api.Api",
    "members/com.galtaria.app.data.database.Dao",
    "members/com.google.gson.Gson",
  };

  public TestModule$$ModuleAdapter() {
    // No static injections and no includes; overrides and complete are false, and library is true.
    super(TestModule.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
  }

  @Override public TestModule newModule() {
    return new TestModule();
  }
}
