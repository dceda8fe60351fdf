package com.tencent.a;

/**
 * 异步返回的错误信息。
 */

public class c_2 {
	// a 为错误码，b 为错误信息，c 为错误详情
	public int a;
	public String b;
	public String c;
	
	/**
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 * @param errorDetail 错误详情
	 */
	public c_2(int errorCode, String errorMessage, String errorDetail) {
		b = errorMessage;
		a = errorCode;
		c = errorDetail;
	}
	 

	
}
