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
    public void onBufferProgress(int i, int i1, int i2, String s) {
        // do nothing
    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {
        // do nothing
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // do nothing
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        // do nothing
    }


}
