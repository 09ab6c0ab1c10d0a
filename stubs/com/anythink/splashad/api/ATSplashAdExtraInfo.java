// Stand-in for the AnyThink (TopOn) extra info handed to onAdDismiss; the app reads nothing from it.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
