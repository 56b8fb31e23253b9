package com.renvenix.mydiary.setting.interfaces;

/**
 * Callback for a task that ends with either a result string or an exception.
 */
public interface TaskCompleteListener {

	// 성공 시 결과 문자열을 받는다.
	public void onSuccess(String result);
	
	// 실패 시 발생한 Exception 을 받는다.
	public void onFail(Exception ex);
}
