/*
 * Holds one TextToSpeech engine behind a lazily created shared instance. speak uses tts without a
 * null check, so init must run first. Pitch and rate arrive in tenths: 10 becomes 1.0f and 7
 * becomes 0.7f.
 */
package com.zenlalix.dicksonphrase.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class SpeechPlayer {
	
	private TextToSpeech tts;
	private static SpeechPlayer instance;
	
	private SpeechPlayer() {
	}
	
	public static SpeechPlayer getInstance() {
		if (instance == null) {
			instance = new SpeechPlayer();
		}
		return instance;
	}
	
	public void applyPitchAndRate(int pitch, int rate) {
		float realPitch = pitch/10.0f;
		float realRate = rate/10.0f;
		if (tts != null) {
			tts.setPitch(realPitch);
			tts.setSpeechRate(realRate);
		}
	}
	
	public void init(Context context, final Locale locale, float pitch, float rate) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			
			@Override
			public void onInit(int status) {
				if(status == TextToSpeech.SUCCESS) {
					// The language is set only in the callback, because the engine finishes
					// initialising after the constructor returns.
					int result = tts.setLanguage(locale);
					if((result == TextToSpeech.LANG_MISSING_DATA) || (result == TextToSpeech.LANG_NOT_SUPPORTED)) {
						/* tts not support */
						Log.e("lanageTag", "not use");
					}
				}
			}
		});
		tts.setPitch(pitch/10.0f);
		tts.setSpeechRate(rate/10.0f);
	}
	
	public void speak(String str) {
		// QUEUE_FLUSH drops speech still queued or playing, so each call replaces the previous
		// utterance.
		tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
	}
	
	public void shutdown() {
		if(tts != null) {
			tts.stop();
			tts.shutdown();
		}
	}
}
