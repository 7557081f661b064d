package com.umeng.socialize.sso;

/* Stand-in for the share SDK, which is not served: only the members the app calls. */
public class TencentWBSsoHandler extends UMSsoHandler {
}
