package com.tencent.a;

import android.content.Intent;

import com.tencent.open.a.f_2;

/**
 * 将 Activity 返回的结果交给回调处理的入口。
**/
public class b_2{

	 /**
	 * 处理 onActivityResult() 返回的结果，记录日志后交给回调处理。
	 * return 处理结果
	 */	   
	public static boolean a(int requestCode, int resultCode, Intent data,
			a_2 listener) {
		// Logs only whether data and listener are null, never their content.
		f_2.b("openSDK_LOG.Tencent", "onActivityResultData() reqcode = "
				+ requestCode + ", resultcode = " + resultCode + ", data = null ? "
				+ (data == null) + ", listener = null ? "
				+ (listener == null));

		// 交给 UI 回调管理处理，返回其结果
		return com.tencent.connect.a.a_2.a().a(requestCode,
				resultCode, data, listener);
	}

	/**
	 * 处理返回的数据，记录日志后交给回调处理。
	 * @param data 返回的数据
	 * @param listener 回调接口
	 */
	public static void a(
	             Intent data, a_2 listener) {
		// 记录日志后交给 UI 回调管理处理
		f_2.b("openSDK_LOG.Tencent", "handleResultData() data = null ? " + (data == null)
				+ ", listener = null ? " + (listener == null));

		com.tencent.connect.a.a_2.a().a(data, listener);

	}
}
