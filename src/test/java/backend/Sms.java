package backend;

/** What the backend stand-in sends by SMS: the last verification code of each phone number. */
public final class Sms {
  public static String code(Server server, String phone) {
    return server.codes.get(phone);
  }

  private Sms() {
  }
}
