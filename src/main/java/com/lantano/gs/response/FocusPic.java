/*
 * Banner image bean with two strings, Url and Path, stored as received; nothing here checks that
 * either one is present.
 */
package com.lantano.gs.response;

/**
 * 焦点图
 */
public class FocusPic implements Data {

    private String Url;
    private String Path;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }
}
