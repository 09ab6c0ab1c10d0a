// Stand-in for the AnyThink (TopOn) type of a loaded ad object a custom adapter may hand back.
package com.anythink.core.api;

/**
 * The stand-in's adapters hand back no ad objects, so this type only marks the parameter.
 */
public interface BaseAd {
}
