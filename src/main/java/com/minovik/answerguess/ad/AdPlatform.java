/*
 * Source-only marker naming the ad network. TTBannerAdManager reports CHUAN_SHAN_JIA with each
 * click it forwards.
 */
package com.minovik.answerguess.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdPlatform {

  String CHUAN_SHAN_JIA = "PANGLE";
  String YOU_LIANG_HUI = "YOULIANGHUI";
  String UNKNOWN_ACTION = "unknown_action";
}
