/*
 * Withdraw extras: the current and limit counters, a coin amount from coin_to_get and a
 * progress_bar flag, where any key that is not sent stays 0 or false.
 */
package com.minovik.answerguess.model.response;

import com.google.gson.annotations.SerializedName;

public class WithdrawExtraResponse {

  public int current;
  public int limit;

  @SerializedName("coin_to_get")
  public int coinToGet;

  @SerializedName("progress_bar")
  public boolean progressBar;

}
