/*
 * Generic reply envelope that holds a Basis, a typed payload and a Page. Success, result code and
 * message are all derived from Basis.
 */
package com.lantano.gs.response;

import org.lanravio.http.frame.packet.ApiResponse;

public class Response<T> implements ApiResponse<T> {

    private Basis basis;
    private T data;
    private Page page;

    @Override
    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    @Override
    public boolean isSuccess() {
        // Success needs a non-null basis with a status above zero, so a status of 0 or -1 counts
        // as failure. A missing basis gives false here, 0 from getResultCode and null from
        // getMessage.
        return basis != null && basis.getStatus() > 0;
    }

    @Override
    public int getResultCode() {
        return basis != null ? basis.getStatus() : 0;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getMessage() {
        return basis != null ? basis.getMsg() : null;
    }
}
