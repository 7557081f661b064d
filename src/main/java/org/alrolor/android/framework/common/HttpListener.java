package org.alrolor.android.framework.common;

import java.io.InputStream;

/**
 * ID is the HTTP status of the response (-1 when none came).
 */
public interface HttpListener{
	public void onSuccess(int ID,InputStream is);
	public void onException(int ID,Exception e);
}
