// Stand-in for com.baidu.tts.client.SpeechError (Baidu TTS SDK, a vendor jar no registry here
// serves): an error code and its description, as handed to SpeechSynthesizerListener.onError.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
