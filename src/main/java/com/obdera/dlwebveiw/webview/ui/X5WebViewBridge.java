/*
 * Turns touch, scroll and over-scroll callbacks into calls on one X5WebView. The constructor
 * registers an anonymous callback object on that view. Each override passes its arguments, the
 * View included, in order to the matching handle method, and returns that method's boolean where
 * the signature has one.
 */
package com.obdera.dlwebveiw.webview.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.q;

// 将 X5 内核的回调转发给 X5WebView 处理
public class X5WebViewBridge extends com.tencent.smtt.a.a.a.b.a_2 implements com.tencent.smtt.a.a.a.a.a_2 {
	
	private X5WebView webView;
	public X5WebViewBridge(X5WebView webView){
		this.webView=webView;
		// Field initializers run before the constructor body, so clientCallback is already built
		// at this point; webView is assigned first, so the field is set by the time the callbacks
		// are registered.
		webView.setWebViewCallbackClient(clientCallback);	
	}
	
	
	private q clientCallback=new q() {
		
		@Override
		public boolean b(MotionEvent event, View view) {
			// X5WebView's return value is passed back unchanged.
			return webView.handleDispatchTouchEvent(event,view);
		}
		
		@Override
		public boolean a(MotionEvent event, View view) {
			Log.i("devuser", "tbs_onTouchEvent view is "+view.getClass().toString() );
			
			return webView.handleTouchEvent(event,view);
		}

		@Override
		public void a() {

			
		}

		@Override
		public void a(int l, int t, int oldl, int oldt, View view) {
			webView.handleScrollChanged(l,t,oldl,oldt, view);
		}

		@Override
		public void a(View contentView) {
		   webView.handleComputeScroll(contentView);
		}

		@Override
		public boolean a(int deltaX, int deltaY, int scrollX, int scrollY,
				int scrollRangeX, int scrollRangeY, int maxOverScrollX,
				int maxOverScrollY, boolean isTouchEvent, View view) {
			return webView.handleOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY,isTouchEvent,view);
		}

		@Override
		public boolean c(MotionEvent event, View view) {
			return webView.handleInterceptTouchEvent(event,view);
		}

		@Override
		public void a(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
			webView.handleOverScrolled(scrollX, scrollY, clampedX, clampedY,view);
			
		}
		
	};
}
