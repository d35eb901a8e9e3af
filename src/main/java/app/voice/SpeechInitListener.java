package app.voice;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {

    final SpeechManager manager;

    SpeechInitListener(SpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(int i) {
        if (i != ErrorCode.SUCCESS) {
            this.manager.init();
        } else {
            this.manager.applyParameters();
        }
    }


}
