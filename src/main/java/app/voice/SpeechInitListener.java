/*
 * Reacts to the synthesizer's init result. On failure it asks the manager to create the engine
 * once more; on success it resets the retry flag and applies the voice parameters.
 */
package app.voice;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {

    final SpeechManager manager;
    private boolean retried;

    SpeechInitListener(SpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(int code) {
        if (code != ErrorCode.SUCCESS) {
            // One more try; an engine that fails again is not created over and over.
            if (!retried) {
                retried = true;
                this.manager.init();
            }
        } else {
            retried = false;
            this.manager.applyParameters();
        }
    }


}
