package backend;

import com.google.gson.JsonObject;

import java.util.Collection;

/** What the backend stand-in holds: the codes it sent by SMS, and the rows of its tables. */
public final class State {
  public static String code(Server server, String phone) {
    return server.codes.get(phone);
  }

  public static Collection<JsonObject> rows(Server server, String table) {
    return server.t(table).values();
  }

  private State() {
  }
}
