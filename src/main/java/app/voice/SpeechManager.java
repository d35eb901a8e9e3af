/*
 * Keeps one process-wide speech synthesizer. init creates the engine with a listener that calls
 * applyParameters once initialization succeeds, or retries init once on failure. speak then starts
 * text with a listener that ignores all events. speak has to follow init; before init it returns
 * false.
 */
package app.voice;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class SpeechManager {

    private SpeechSynthesizer synthesizer;
    private static Context context;
    private String voiceName = "xiaoyan";
    private String engineType = "cloud";
    private static SpeechManager instance;

    private InitListener initListener = new SpeechInitListener(this);

    private SynthesizerListener synthListener = new SpeechSynthesizerListenerAdapter(this);

    private SpeechManager() {
    }

    /**
     * The first caller's context is kept for every later init; contexts passed in afterwards are
     * ignored.
     */
    public static SpeechManager getInstance(Context ctx) {
        if (instance == null) {
            context = ctx;
            instance = new SpeechManager();
        }
        return instance;
    }

    final void applyParameters(){
        synthesizer.setParameter("params", null);
        // Only the cloud engine gets a voice name, speed, pitch and volume; any other engineType
        // switches to the local engine with an empty voice name.
        if(engineType.equals("cloud")) {
            synthesizer.setParameter("engine_type", "cloud");
            synthesizer.setParameter("voice_name", voiceName);
            synthesizer.setParameter("speed", "20");
            synthesizer.setParameter("pitch", "50");
            synthesizer.setParameter("volume", "50");
        }else {
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("voice_name", "");
        }
        synthesizer.setParameter("stream_type", "3");
        synthesizer.setParameter("request_audio_focus","true");
        synthesizer.setParameter("audio_format","wav");
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav");
    }

    public Boolean init(){
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        // Returns only whether the engine object was created; initialization itself finishes later
        // in the init listener.
        return synthesizer != null;
    }

    public Boolean speak(String messageText){
        if(synthesizer == null) return false;
        int code = synthesizer.startSpeaking(messageText, synthListener);
        if (code != ErrorCode.SUCCESS) {
            return false;
        }

        return true;
    }

}
