/*
 * String key constants; as interface fields each is implicitly public static final.
 */
package org.zendatia.deliciousfruit.api.v1;

public interface Constant {
    String VERSION = "version";
    String AUTH = "auth";
    String CURRENT_USER = "currentUser";
    String MODEL = "model";
    String UID = "uid";
}
