package com.lantano.gs.request;

/**
 * 地址列表
 * 
 */
public class AddressListRequest {
}
