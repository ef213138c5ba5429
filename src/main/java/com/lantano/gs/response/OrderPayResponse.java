package com.lantano.gs.response;

/**
 * 下单与支付的回复：Val 为交给支付服务的支付单号
 */
public class OrderPayResponse extends OderCommitResponse {
}
