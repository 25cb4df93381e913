// Stand-in for com.baidu.tts.client.SpeechError (Baidu TTS SDK, a vendor jar no registry here
// serves): the error handed to SpeechSynthesizerListener.onError (the app reads none of its fields).
package com.baidu.tts.client;

public class SpeechError {
}
