/*
 * Event bundling an int type code, a success flag and an untyped extra payload, all public and set
 * by the constructor, so readers must cast extra themselves.
 */
package com.minovik.answerguess.events;

public class WechatCallbackEvent {

  public int type;
  public boolean success;
  public Object extra;

  public WechatCallbackEvent(int type,  boolean success, Object extra) {
    this.type = type;
    this.success = success;
    this.extra = extra;
  }
}
