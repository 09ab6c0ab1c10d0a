/*
 * Event carrying one public success flag, set by the constructor and still writable afterwards.
 */
package com.minovik.answerguess.events;

public class TTAdInitOverEvent {

  public boolean success;

  public TTAdInitOverEvent(boolean success) {
    this.success = success;
  }
}
