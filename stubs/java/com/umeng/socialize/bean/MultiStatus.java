package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the share SDK, which is not served: only the members the app calls. */
public class MultiStatus {
	private final Map<String, Integer> children = new HashMap<String, Integer>();

	public Map<String, Integer> getAllChildren() {
		return children;
	}
}
