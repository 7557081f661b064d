/*
 * A serializable user holding just a username. Its serialVersionUID of 1L must stay the same for
 * stored instances to deserialize.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;

public class MobileUser implements Serializable {
    private static final long serialVersionUID = 1L;
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "MobileUser [username=" + username + "]";
    }
}
