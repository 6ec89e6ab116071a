package com.galtaria.app;

/**
 * Brings up the backend stand-in of stubs/ once in this JVM, on the port that the app's API host
 * name reaches through the hosts file.
 */
public final class Backend {
  /** The server of this JVM. */
  static backend.Server server;

  public static synchronized void start() throws Exception {
    if (System.getProperty("backend.started") == null) {
      server = backend.Server.start(8080);
      System.setProperty("backend.started", "true");
    }
  }

  private Backend() {
  }
}
