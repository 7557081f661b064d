package org.alrolor.android.framework.common;

import java.io.InputStream;

/**
 * ID lets one listener tell several requests apart.
 */
public interface HttpListener{
	public void onSuccess(int ID,InputStream is);
	public void onException(int ID,Exception e);
}
