package com.galtaria.app;

/**
 * The modules of App's object graph.
 */
final class Modules {
  static Object[] list(App app) {
    return new Object[] {new AppModule(app)};
  }

  private Modules() {
  }
}
