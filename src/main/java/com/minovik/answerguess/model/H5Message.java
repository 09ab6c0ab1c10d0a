/*
 * Two public string fields, msg and type, whose toString quotes both, so a null value prints as
 * 'null' inside quotes.
 */
package com.minovik.answerguess.model;

public class H5Message {

  public String msg;
  public String type;

  @Override
  public String toString() {
    return "H5Message{" +
            "msg='" + msg + '\'' +
            ", type='" + type + '\'' +
            '}';
  }
}
