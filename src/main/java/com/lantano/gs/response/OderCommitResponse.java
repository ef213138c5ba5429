/*
 * Carries one string, Val, as a Data payload; Val stays null until setVal runs.
 */
package com.lantano.gs.response;

public class OderCommitResponse implements Data{

    private String Val;

    public String getVal() {
        return Val;
    }

    public void setVal(String Val) {
        this.Val = Val;
    }
}
