/*
 * Plain bean holding a single ApiName string with its getter and setter.
 */
package com.lantano.gs.entry;

/**
 * 客服入口
 */
public class ApiEntity {

    private String ApiName;

    public String getApiName() {
        return ApiName;
    }

    public void setApiName(String ApiName) {
        this.ApiName = ApiName;
    }
}
