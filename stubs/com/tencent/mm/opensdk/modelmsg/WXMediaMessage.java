// Stand-in for the WeChat OpenSDK shared message.
package com.tencent.mm.opensdk.modelmsg;

/**
 * The message of a share request: a media object plus a small thumbnail.
 */
public class WXMediaMessage {

    /** What a message carries (an image here). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
}
