/*
 * A plain holder for one user message, with every value kept as a string that starts null because
 * there is no constructor.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * A user message (JSON id, title, content -> contemt, type, isread, addtime).
 */
public class UserMessage implements Serializable {

    private String id;
    private String title;
    /**
     * contemt keeps this spelling, and its accessors getContemt and setContemt follow it, so a
     * rename touches them and their callers.
     */
    private String contemt;
    private String type;
    /**
     * isread is text, not a boolean, so checks must compare strings and allow for null.
     */
    private String isread;
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContemt() {
        return contemt;
    }

    public void setContemt(String contemt) {
        this.contemt = contemt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
