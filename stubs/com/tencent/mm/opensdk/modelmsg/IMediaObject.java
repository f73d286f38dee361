// Stand-in for the WeChat OpenSDK's shared-content type (com.tencent.mm.opensdk.modelmsg.IMediaObject).
// The app only passes it around, so it has no members. See openapi/WeChatStandIn.java.
package com.tencent.mm.opensdk.modelmsg;

public interface IMediaObject {
}
