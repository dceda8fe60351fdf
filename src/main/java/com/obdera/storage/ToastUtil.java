/*
 * Shows short centred toasts, but only when called on the main thread; calls from any other thread
 * show nothing.
 */
package com.obdera.storage;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context context, CharSequence text) {
		// Off the main thread the call returns silently without showing anything.
		if (isMainThread()) {
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static void show(Context context, int resId) {
		show(context, context.getText(resId));
	}

	private static boolean isMainThread() {
		Looper myLooper = Looper.myLooper();
		// Looper.myLooper() is null on a thread that has no looper, which counts as not the main
		// thread.
		return myLooper != null && myLooper == Looper.getMainLooper();
	}
}
