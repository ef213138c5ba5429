/*
 * Contract for a decoded API reply: success flag, message, result code, typed payload and paging
 * data.
 */
package org.lanravio.http.frame.packet;

import com.lantano.gs.response.Page;

public interface ApiResponse<Result> extends ApiPacket {

    public boolean isSuccess();

    public String getMessage();

    public int getResultCode();

    public Result getData();
    
    public Page getPage();
}
