/*
 * Returns the primary shared external storage directory from Android's Environment.
 */
package org.alrolor.android.framework.sd;

import android.os.Environment;

import java.io.File;

public class SDUtils {

    public static File getSD() {
        return Environment.getExternalStorageDirectory();
    }
}
