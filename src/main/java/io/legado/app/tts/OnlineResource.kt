package io.legado.app.tts

import android.content.Context
import splitties.init.appCtx
import java.io.File
import java.io.IOException

/**
 * The offline speech files of one voice ([sound], a name SPUtil.getTTSSound gives) in the app's files
 * dir: a text model shared by all voices and one speech model per voice. DownloadSpeechDialog fetches
 * them from the server. Throws [IOException] while a file is missing.
 */
class OnlineResource(context: Context, sound: String) {

    val textFilename: String
    val modelFilename: String

    init {
        val dir = dir(context)
        val text = File(dir, TEXT_FILE)
        val model = File(dir, modelFile(sound))
        if (!text.isFile || !model.isFile) throw IOException("speech files of $sound missing in $dir")
        textFilename = text.absolutePath
        modelFilename = model.absolutePath
    }

    companion object {
        /** The voices the TTS panel offers; their files are downloaded together. */
        val SOUNDS = listOf("ATTRACTIVE_M", "SWEET_F", "ADULT_M", "ADULT_F")
        private const val TEXT_FILE = "text.dat"

        fun dir(context: Context) = File(context.filesDir, "tts")

        fun modelFile(sound: String) = "speech_$sound.dat"

        /** Names of all speech files (server path "/tts/<name>", local file dir(context)/<name>). */
        fun fileNames() = listOf(TEXT_FILE) + SOUNDS.map { modelFile(it) }

        /** True when the files of every offered voice are present. */
        fun checkHasSpeechFile(): Boolean = fileNames().all { File(dir(appCtx), it).isFile }
    }
}
