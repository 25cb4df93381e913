// Stand-in for com.baidu.tts.client.TtsMode (Baidu TTS SDK, a vendor jar no registry here serves):
// the engine mode initTts is asked for.
package com.baidu.tts.client;

public enum TtsMode {
    OFFLINE
}
