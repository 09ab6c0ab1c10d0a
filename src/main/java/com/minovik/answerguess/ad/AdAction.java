/*
 * String constants naming ad placements and ad events, grouped by prefix: splash, video upgrade,
 * forced video, double cash, correct answer, free entrance, video list and button. The annotation
 * marks String parameters that should hold one of these values. Because of SOURCE retention the
 * marker exists only for compile-time and lint checks and leaves nothing in class files, so at
 * runtime the values are plain strings. TTBannerAdManager takes one as the adAction of a load and
 * passes it back unchanged through ExpressAdListener.adClick when the ad is clicked.
 */
package com.minovik.answerguess.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdAction {

  /**
   * Fields of an annotation interface are implicitly public static final, so each is a
   * compile-time constant inlined at every use.
   */
  String SPLASH_WARM_START_AD_SHOW = "splash_warm_start_ad_show";
  String SPLASH_WARM_START_NOT_SHOW = "splash_warm_start_not_show";
  String CARD_MINE_CLICKED = "card_mine_clicked";




    /**
     * The VIDEO_UPGRADE, VIDEO_FORCE, VIDEO_DOUBLE_CASH, VIDEO_CORRECT, VIDEO_FREE_ENTRANCE and
     * VIDEO_FAULT groups share the same five events: show, click, close, error and skip. The click
     * suffix is "_click" in some groups and "_clicked" in others, so match the values exactly.
     */
    String VIDEO_UPGRADE_SHOW = "video_upgrade_show";
  String VIDEO_UPGRADE_CLICK = "video_upgrade_click";
  String VIDEO_UPGRADE_CLOSE = "video_upgrade_close";
  String VIDEO_UPGRADE_ERROR = "video_upgrade_error";
  String VIDEO_UPGRADE_SKIP = "video_upgrade_skip";


  String VIDEO_FORCE_SHOW = "video_force_show";
  String VIDEO_FORCE_CLICKED = "video_force_clicked";
  String VIDEO_FORCE_CLOSE = "video_force_close";
  String VIDEO_FORCE_ERROR = "video_force_error";
  String VIDEO_FORCE_SKIP = "video_force_skip";



  /**
   * The FORCE_ and BUTTON_ groups mirror each other one for one: preload result, second show
   * ready, view click ready, exposure at 10 and 20 seconds, result page show, view and skip, and
   * reward completion.
   */
  String FORCE_PRE_LOAD_SUCCESS = "force_pre_load_success";
  String FORCE_PRE_LOAD_FAILED = "force_pre_load_failed";
  String FORCE_SECOND_SHOW_READY = "force_second_show_ready";


  String FORCE_EXPOSURE_KEEP_10_SECOND = "force_exposure_keep_10_second";
  String FORCE_EXPOSURE_KEEP_20_SECOND = "force_exposure_keep_20_second";
  String FORCE_VIEW_CLICK_IS_READY = "force_view_click_is_ready";


  String FORCE_RESULT_PAGE_VIEW_CLICK = "force_result_page_view_click";
  String FORCE_RESULT_PAGE_SKIP_CLICK = "force_result_page_skip_click";


  String FORCE_RESULT_PAGE_SHOW = "force_result_page_show";

  String FORCE_REWARD_VIDEO_PLAY_COMPLETED = "force_reward_video_play_completed";


  // 过关翻倍
  String VIDEO_DOUBLE_CASH_SHOW = "video_double_cash_show";
  String VIDEO_DOUBLE_CASH_CLICK = "video_double_cash_click";
  String VIDEO_DOUBLE_CASH_ERROR = "video_double_cash_error";
  String VIDEO_DOUBLE_CASH_SKIP = "video_double_cash_skip";
  String VIDEO_DOUBLE_CASH_CLOSE = "video_double_cash_close";


  String VIDEO_CORRECT_SHOW = "video_correct_show";
  String VIDEO_CORRECT_CLICKED = "video_correct_clicked";
  String VIDEO_CORRECT_ERROR = "video_correct_error";
  String VIDEO_CORRECT_SKIP = "video_correct_skip";
  String VIDEO_CORRECT_CLOSE = "video_correct_close";

  // 直接激励视频观看
  String VIDEO_FREE_ENTRANCE_CLICK = "video_free_entrance_click";
  String VIDEO_FREE_ENTRANCE_SHOW = "video_free_entrance_show";
  String VIDEO_FREE_ENTRANCE_ERROR = "video_free_entrance_error";
  String VIDEO_FREE_ENTRANCE_SKIP = "video_free_entrance_skip";
  String VIDEO_FREE_ENTRANCE_CLOSE = "video_free_entrance_close";


  String SPLASH_CLICKED = "splash_clicked";
  String CARD_DIALOG_CLICKED = "card_dialog_clicked";

  // video list
  String VIDEO_NO_READY = "video_no_ready";
  String VIDEO_READY = "video_ready";
  String VIDEO_MAY_NO_READY = "video_may_no_ready";
  String VIDEO_FAULT_SHOW = "video_fault_show";
  String VIDEO_FAULT_CLICKED = "video_fault_clicked";
  String VIDEO_FAULT_ERROR = "video_fault_error";
  String VIDEO_FAULT_SKIP = "video_fault_skip";
  String VIDEO_FAULT_CLOSE = "video_fault_close";

  String VIDEO_CSJ_DEFAULT = "video_csj_default";


  /**
   * Holds the same value as AdPlatform.UNKNOWN_ACTION, so the two fallbacks can't be told apart by
   * value alone.
   */
  String UNKNOWN_ACTION = "unknown_action";


  String BUTTON_PRE_LOAD_SUCCESS = "button_pre_load_success";
  /**
   * Unlike its neighbours, this value is not the constant name in lower case, because it lacks
   * "load". Code that matches on the string must use this exact value.
   */
  String BUTTON_PRE_LOAD_FAILED = "button_pre_failed";
  String BUTTON_VIEW_CLICK_IS_READY = "button_view_click_is_ready";
  String BUTTON_EXPOSURE_KEEP_10_SECOND = "button_exposure_keep_10_second";
  String BUTTON_EXPOSURE_KEEP_20_SECOND = "button_exposure_keep_20_second";
  String BUTTON_SECOND_SHOW_READY = "button_second_show_ready";
  String BUTTON_RESULT_PAGE_SKIP_CLICK = "button_result_page_skip_click";
  String BUTTON_RESULT_PAGE_VIEW_CLICK = "button_result_page_view_click";

  String BUTTON_RESULT_PAGE_SHOW = "button_result_page_show";

  String BUTTON_REWARD_VIDEO_PLAY_COMPLETED = "button_reward_video_play_completed";
}
