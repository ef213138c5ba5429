/*
 * One key/value pair describing a goods item; both are strings kept as received, and either is
 * null when unset.
 */
package com.lantano.gs.entry;

/**
 * 商品属性
 */
public class Attribute {

    private String Key;
    private String Val;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String Val) {
        this.Val = Val;
    }
}
