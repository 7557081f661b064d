package com.umeng.socialize.controller;

/* Stand-in for the share SDK, which is not served: only the members the app calls. */
public enum RequestType {
	SOCIAL
}
