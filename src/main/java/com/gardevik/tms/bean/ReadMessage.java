/*
 * A plain holder for one notice, with all four values kept as strings that start null because
 * there is no constructor.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * A notice (JSON id, title, content, addtime).
 */
public class ReadMessage implements Serializable {

    private String id;
    private String title;
    private String content;
    /**
     * addtime stays text, so a caller sorting or formatting notices by time must parse it and
     * handle null.
     */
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
