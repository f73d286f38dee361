// Stand-in for the WeChat OpenSDK's shared web page (com.tencent.mm.opensdk.modelmsg.WXWebpageObject).
// See openapi/WeChatStandIn.java.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements IMediaObject {

    public String webpageUrl;
}
