/*
 * Holds one entry of the apps feeds as three plain strings, a name, a link and an image, each read
 * and written through its own getter and setter with no checks.
 */
package com.midevex.snowphotoframes.util;

/**
 * One app of the "More Apps" feeds.
 */
public class AppInfo {
    private String name;
    private String url;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
