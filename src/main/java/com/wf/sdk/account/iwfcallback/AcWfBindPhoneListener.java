/*
 * Single-method listener that receives a boxed success flag for phone binding.
 */
package com.wf.sdk.account.iwfcallback;

public interface AcWfBindPhoneListener {
	
	public void onBindResult(Boolean isSuccess);

}
