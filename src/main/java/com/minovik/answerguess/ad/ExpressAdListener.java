/*
 * Optional caller callback for banner clicks, with action and platform, and for impressions.
 */
package com.minovik.answerguess.ad;

public interface ExpressAdListener {
    void adClick(@AdAction String action, @AdPlatform String platform);

    void adShow();
}
