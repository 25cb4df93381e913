package io.legado.app.xnovel.core.ifuntions

/** A callback without arguments (a fun interface, so lambdas convert to it). */
fun interface IAction {
    fun run()
}
