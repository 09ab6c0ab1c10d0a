/*
 * Holds coin and cash amounts, each with a type string, read and written through plain getters and
 * setters. Every field is bound by @SerializedName to a JSON key equal to its own name, so Gson
 * maps the keys one to one, and toString prints all four values.
 */
package com.minovik.answerguess.events;

import com.google.gson.annotations.SerializedName;

public class AssetUpdateEvent {

  @SerializedName("coin_count")
  private int coin_count;

  @SerializedName("coin_type")
  private String coin_type;

  @SerializedName("cash_count")
  private int cash_count;

  @SerializedName("cash_type")
  private String cash_type;

  public int getCash_count() {
    return cash_count;
  }

  public String getCash_type() {
    return cash_type;
  }

  public int getCoin_count() {
    return coin_count;
  }

  public String getCoin_type() {
    return coin_type;
  }

  public void setCash_count(int cash_count) {
    this.cash_count = cash_count;
  }

  public void setCash_type(String cash_type) {
    this.cash_type = cash_type;
  }

  public void setCoin_count(int coin_count) {
    this.coin_count = coin_count;
  }

  public void setCoin_type(String coin_type) {
    this.coin_type = coin_type;
  }

  /**
   * Only the two type strings are wrapped in quotes, so a null type prints as 'null' inside quotes
   * while the counts print as bare numbers.
   */
  @Override
  public String toString() {
    return "AssetUpdateEvent{" +
            "coin_count=" + coin_count +
            ", coin_type='" + coin_type + '\'' +
            ", cash_count=" + cash_count +
            ", cash_type='" + cash_type + '\'' +
            '}';
  }
}
