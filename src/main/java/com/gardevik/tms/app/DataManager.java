/*
 * Speaks reminder text through the shared SpeechManager and initialises it on first use.
 */
package com.gardevik.tms.app;

import android.content.Context;

import app.voice.SpeechManager;

/** Spoken reminders through app.voice.SpeechManager. */
public class DataManager {

    private final Context context;
    private boolean speechReady;

    DataManager(Context context) {
        this.context = context;
    }

    public void remind(String text) {
        SpeechManager speech = SpeechManager.getInstance(context);
        // init is tried again on each call until it returns true. speak is called even when init
        // failed.
        if (!speechReady) {
            speechReady = speech.init();
        }
        speech.speak(text);
    }
}
