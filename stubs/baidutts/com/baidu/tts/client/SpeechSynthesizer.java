// Stand-in for com.baidu.tts.client.SpeechSynthesizer (Baidu TTS SDK, a vendor jar no registry here
// serves). The real engine checks the app id, keys and auth serial against Baidu's licence; this
// stand-in holds no licence, so initTts ALWAYS refuses the authorisation (it accepts and generates
// no key), and, like the real engine before a successful initTts, it speaks nothing: speak,
// batchSpeak and loadModel return ERROR_NOT_INITIALISED and call no listener. Setters only store.
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_AUTH_SN = "auth_sn";

    /** initTts result: the authorisation was refused (always, here). */
    public static final int ERROR_AUTH_REFUSED = -1;
    /** Result of every call that needs an initialised engine. */
    public static final int ERROR_NOT_INITIALISED = -2;

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private final Map<String, String> params = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** Always refuses: this stand-in has no licence to grant. The engine stays uninitialised. */
    public int initTts(TtsMode mode) {
        Log.w("SpeechSynthesizer", "Baidu TTS stand-in: no licence, authorisation refused (" + mode + ")");
        return ERROR_AUTH_REFUSED;
    }

    public int speak(String text) {
        return ERROR_NOT_INITIALISED;
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        return ERROR_NOT_INITIALISED;
    }

    public int loadModel(String modelFile, String textFile) {
        return ERROR_NOT_INITIALISED;
    }

    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public int stop() {
        return 0;
    }

    /** Drops the stored settings; the next getInstance() gives a fresh engine. */
    public int release() {
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        context = null;
        listener = null;
        params.clear();
        return 0;
    }
}
