/*
 * Process-wide singleton around AudioManager focus. requestFocus stores one callback and asks for
 * music-stream focus. The system then calls the nested listener, which reaches the helper through
 * a weak reference and passes the change to the stored callback. release abandons focus, drops all
 * references and clears the singleton, so the next getInstance builds a fresh helper.
 */
package com.obdera.happyfish.player.util;

import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

/**
 * Description:音频焦点控制(单例)
 */

public class AudioFocusHelper {
	private AudioManager audioManager;
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile AudioFocusHelper instance;
	private AudioFocusListener focusListener;
	/**
	 * Only one callback is kept: each requestFocus replaces the previous one.
	 */
	private AudioFocusCallback listener;

	/**
	 * The weak reference means the system-held listener does not keep the helper reachable.
	 */
	private static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		private WeakReference<AudioFocusHelper> owner;
		
		public AudioFocusListener(AudioFocusHelper helper) {
			owner = new WeakReference<>(helper);
		}
		
		private void clearOwner() {
			if (owner != null) {
				owner.clear();
				owner = null;
			}
		}
		
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (owner != null && owner.get() != null) {
				AudioFocusHelper helper = owner.get();
				if (helper != null) {
					helper.notifyFocusChange(focusChange);
				}
			}
		}
		
	}

	public interface AudioFocusCallback {
		void onAudioFocusChange(int focusChange);
	}
	/**
	 * With a null context, both audioManager and focusListener stay null, so requestFocus returns
	 * false and abandonFocus does nothing.
	 */
	private AudioFocusHelper(Context context) {
		if (context != null) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			focusListener = new AudioFocusListener(this);
		}
	}
	
	/**
	 * Uses the application context, so the singleton does not hold on to an activity passed in by
	 * the caller.
	 */
	public static AudioFocusHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (AudioFocusHelper.class) {
				if (instance == null)
					instance = new AudioFocusHelper(context.getApplicationContext());
			}
		}
		return instance;
	}
	
	public AudioManager getAudioManager() {
		return audioManager;
	}
	
	/**
	 * 申请音频焦点
	 */
	public boolean requestFocus(AudioFocusCallback listener) {
		// The callback is stored before the manager check, so it is replaced even when the request
		// returns false.
		this.listener = listener;
		return audioManager != null &&
				audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}
	
	/**
	 * 放弃音频焦点
	 */
	public void abandonFocus() {
		if (audioManager != null)
			audioManager.abandonAudioFocus(focusListener);
	}
	
	/**
	 * Focus is abandoned before focusListener is nulled, because abandonAudioFocus needs the same
	 * listener object that was registered.
	 */
	public void release() {
		abandonFocus();
		if (focusListener != null) {
			focusListener.clearOwner();
			focusListener = null;
		}
		audioManager = null;
		listener = null;
		// Callers still holding the old helper keep a shell whose audioManager is null, so its
		// requestFocus returns false.
		instance = null;
	}
	
	private void notifyFocusChange(int focusChange) {
		if (listener != null)
			listener.onAudioFocusChange(focusChange);
	}
}
