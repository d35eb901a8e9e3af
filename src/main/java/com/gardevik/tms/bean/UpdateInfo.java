/*
 * Holds the three update fields as strings that start null; neither the version nor the url is
 * parsed.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * An app update: version, what changed, apk url.
 */
public class UpdateInfo implements Serializable {

    /**
     * version is text, so any newer-or-older check is up to the caller; comparing the strings
     * directly would put 1.10 before 1.9.
     */
    private String version;
    private String description;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
