/*
 * Carries one flag parsed from the withdraw_success JSON key, which stays false when the key is
 * absent.
 */
package com.minovik.answerguess.model.response;

import com.google.gson.annotations.SerializedName;

public class WithdrawDataResponse {

  @SerializedName("withdraw_success")
  public boolean withdrawSuccess;

}
