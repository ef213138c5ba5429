package com.lantano.gs.request;

import org.lanravio.http.frame.packet.ApiPacket;

/**
 * 封装包装针对不同接口的固定参数从请求主体中抽离出来
 */
public interface Conditions extends ApiPacket{
}
