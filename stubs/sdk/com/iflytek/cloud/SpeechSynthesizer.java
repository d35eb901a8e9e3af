// Stand-in for the iFlytek speech SDK (MSC): SpeechSynthesizer hands the text on to android.speech.tts.TextToSpeech.
// Parameters used: "speed"/"pitch" (0-100, 50 = normal), "volume" (0-100), "stream_type"; "params" null resets them.
// Callbacks (InitListener, SynthesizerListener) come on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final TextToSpeech tts;
    private SynthesizerListener listener;
    private int utteranceCount;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(final int status) {
                        // Posted: the caller holds the synthesizer only after createSynthesizer returns.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (status == TextToSpeech.SUCCESS) {
                                    tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
                                }
                                if (initListener != null) {
                                    initListener.onInit(status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ErrorCode.ERROR_UNKNOWN);
                                }
                            }
                        });
                    }
                });
        tts.setOnUtteranceProgressListener(new ProgressRelay());
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        // Makes a new synthesizer on every call, while the iFlytek SDK keeps one shared instance
        // that getSynthesizer also returns.
        return new SpeechSynthesizer(context, listener);
    }

    public boolean setParameter(String key, String value) {
        if (key == null) return false;
        if (key.equals("params") && value == null) {
            params.clear();
            tts.setSpeechRate(1.0f);
            tts.setPitch(1.0f);
            return true;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        // Other keys, such as voice_name, are only stored here and change nothing, unlike in the
        // iFlytek SDK.
        if (key.equals("speed")) tts.setSpeechRate(scale(value, 50f));
        if (key.equals("pitch")) tts.setPitch(scale(value, 50f));
        return true;
    }

    /** Speaks the text, replacing what is being spoken; ErrorCode.SUCCESS when TextToSpeech took it. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        Bundle bundle = new Bundle();
        if (params.containsKey("volume")) {
            bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, scale(params.get("volume"), 100f));
        }
        if (params.containsKey("stream_type")) {
            try {
                bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.parseInt(params.get("stream_type")));
            } catch (NumberFormatException e) {
                // default stream
            }
        }
        String id = "tts-" + (++utteranceCount);
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, id);
        return result == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ErrorCode.ERROR_UNKNOWN;
    }

    private static float scale(String value, float normal) {
        try {
            return Math.max(0.1f, Float.parseFloat(value) / normal);
        } catch (RuntimeException e) {
            return 1.0f;
        }
    }

    private class ProgressRelay extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
            final SynthesizerListener l = listener;
            if (l == null) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onSpeakBegin();
                }
            });
        }

        @Override
        public void onDone(String utteranceId) {
            final SynthesizerListener l = listener;
            if (l == null) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress is reported only once, at 100, when speech ends; the iFlytek SDK
                    // reports it while speaking and also calls onBufferProgress, which this stub
                    // never calls.
                    l.onSpeakProgress(100, 0, 0);
                    l.onCompleted(null);
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            final SynthesizerListener l = listener;
            if (l == null) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onCompleted(new SpeechError(ErrorCode.ERROR_UNKNOWN));
                }
            });
        }
    }
}
