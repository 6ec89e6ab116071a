package com.galtaria.common.data.api;

/**
 * An error that carries the server's message.
 */
public class YError extends RuntimeException {
  private final String msg;

  public YError(String msg) {
    super(msg);
    this.msg = msg;
  }

  public String getMsg() {
    return msg;
  }
}
