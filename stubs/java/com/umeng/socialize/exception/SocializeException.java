package com.umeng.socialize.exception;

/* Stand-in for the share SDK, which is not served: only the members the app calls. */
public class SocializeException extends Exception {
	public SocializeException(String message) {
		super(message);
	}
}
