// Stand-in for com.baidu.tts.client.SpeechSynthesizeBag (Baidu TTS SDK, a vendor jar no registry
// here serves): one piece of text to speak and the id the listener reports it by.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {
    private String utteranceId;
    private String text;

    public String getUtteranceId() {
        return utteranceId;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
