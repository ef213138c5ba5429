/*
 * One logistics entry: a time and a context text, both strings kept as received, with no parsing
 * of the time.
 */
package com.lantano.gs.entry;

/**
 * 物流记录
 */
public class LogsEntity {

    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
