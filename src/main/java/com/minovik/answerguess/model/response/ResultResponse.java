/*
 * Generic envelope pairing an int code and a message with a data payload of type T and an extra
 * payload of type M. All four are public fields filled by the single constructor, and toString
 * prints all four.
 */
package com.minovik.answerguess.model.response;

public class ResultResponse<T, M> {

  public ResultResponse(int code, String msg, T data, M extra) {
    this.code = code;
    this.msg = msg;
    this.data = data;
    this.extra = extra;
  }

  public int code;
  public String msg;
  public T data;
  public M extra;

  @Override
  public String toString() {
    return "ResultResponse{" +
            "code=" + code +
            ", msg='" + msg + '\'' +
            ", data=" + data +
            "', extra= " + extra + '}';
  }
}
