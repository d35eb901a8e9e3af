/*
 * Supplies the synthesizer listener that SpeechManager.speak passes to the engine. Every callback
 * is empty, so speech runs with no progress, completion or error handling.
 */
package app.voice;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

class SpeechSynthesizerListenerAdapter implements SynthesizerListener {

    final SpeechManager  manager;

    SpeechSynthesizerListenerAdapter(SpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSpeakBegin() {
        // do nothing
    }

    @Override
    public void onSpeakPaused() {
        // do nothing
    }

    @Override
    public void onSpeakResumed() {
        // do nothing
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        // do nothing
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        // do nothing
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // do nothing
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        // do nothing
    }


}
