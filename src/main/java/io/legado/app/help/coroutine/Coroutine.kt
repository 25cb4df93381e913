package io.legado.app.help.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class Coroutine {
    companion object {
        /** Runs the block in the background (IO dispatcher), not bound to any lifecycle. */
        fun async(block: suspend CoroutineScope.() -> Unit): Job =
            CoroutineScope(Dispatchers.IO).launch(block = block)
    }
}
