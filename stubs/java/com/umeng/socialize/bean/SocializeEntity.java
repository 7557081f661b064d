package com.umeng.socialize.bean;

/* Stand-in for the share SDK, which is not served: only the members the app calls. */
public class SocializeEntity {
}
