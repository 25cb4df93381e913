package io.legado.app.xnovel.work.api.resp

import java.io.Serializable

/** The signed-in user as the server returns it; token authorises the user's requests. */
data class RespUser(
    var id: Int = 0,
    var name: String = "",
    var nick: String = "",
    var phone: String = "",
    var token: String = ""
) : Serializable
