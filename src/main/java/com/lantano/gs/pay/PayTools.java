/*
 * Passes the pay value from an order reply to WxPayService and routes its boolean outcome to the
 * registered listener as success or failure, always tagged with PAY_TYPE_WX. The single instance
 * is created on first request, and the context argument is not used.
 */
package com.lantano.gs.pay;

import android.content.Context;

import com.lantano.gs.response.OrderPayResponse;

import wxpay.WxPayService;

/**
 * 支付：把下单回复中的支付数据交给微信支付，并报告结果
 */
public class PayTools {
	public static final int PAY_TYPE_WX = 1;
	private static PayTools instance;
	private OnPayResultLinstener listener;

	public interface OnPayResultLinstener {
		void paySuccessfullResult(int payType, String message);

		void faildPayResult(int payType, String message);
	}

	public static PayTools getInstance(Context context) {
		if (instance == null) {
			instance = new PayTools();
		}
		return instance;
	}

	public void setOnPayResultLinstener(OnPayResultLinstener listener) {
		this.listener = listener;
	}

	public void payByWx(OrderPayResponse data) {
		// The listener is captured at call time, so setting another listener later does not
		// redirect this payment's result; it must be set before payByWx.
		final OnPayResultLinstener target = listener;
		WxPayService.pay(data.getVal(), new WxPayService.Callback() {
			@Override
			public void onResult(boolean paid, String message) {
				if (paid) {
					target.paySuccessfullResult(PAY_TYPE_WX, message);
				} else {
					target.faildPayResult(PAY_TYPE_WX, message);
				}
			}
		});
	}
}
