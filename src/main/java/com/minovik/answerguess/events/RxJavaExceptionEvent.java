/*
 * Empty event type that holds no exception object or any other data.
 */
package com.minovik.answerguess.events;

public class RxJavaExceptionEvent {

}
