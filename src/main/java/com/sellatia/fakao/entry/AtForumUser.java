/*
 * Serializable pair of username and id, set once through the only constructor.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class AtForumUser implements Serializable {
    public String username;
    public String id;

    public AtForumUser(String username, String id) {
        this.username = username;
        this.id = id;
    }
}
