package io.legado.app.xnovel.work.api.resp

/** The user's sign-in state: sign_status 1 = signed today; continue_day = days signed in a row. */
data class RespSignInfo(var sign_status: Int = 0, var continue_day: Int = 0)
