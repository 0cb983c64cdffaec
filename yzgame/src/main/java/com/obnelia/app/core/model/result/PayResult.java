/*
 * Carries a payment return code and message built from a payment broadcast. Its PayCallback
 * methods have empty bodies, so calling them has no effect.
 */
package com.obnelia.app.core.model.result;

import com.obnelia.app.core.pay.PayCallback;

public class PayResult implements PayCallback {
	private String returnCode;
	private String returnMsg;

	public PayResult(String out_trade_no, String returnCode, String returnMsg) {
		this.returnCode = returnCode;
		this.returnMsg = returnMsg;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String tip) {
	}

	@Override
	public void onCancel() {
	}
}
