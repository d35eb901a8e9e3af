// Stand-in for the iFlytek speech SDK (MSC): told the result of creating a SpeechSynthesizer (ErrorCode.SUCCESS or an error).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
