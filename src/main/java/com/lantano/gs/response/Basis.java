/*
 * Plain bean for a reply's status code, message and row count. The ints default to 0, so an unset
 * Status does not count as success under the greater-than-zero rule.
 */
package com.lantano.gs.response;

/**
 * 回复的状态：Status 大于 0 为成功，Msg 为提示，Rows 为记录总数
 */
public class Basis {

    private int Status;
    private String Msg;
    private int Rows;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public int getRows() {
        return Rows;
    }

    public void setRows(int Rows) {
        this.Rows = Rows;
    }
}
