package io.legado.app.xnovel.work.manager

import io.legado.app.xnovel.work.api.resp.RespUser
import io.legado.app.xnovel.work.utils.MyGson
import io.legado.app.xnovel.work.utils.MySPUtils

/**
 * The signed-in user. [user] is an empty RespUser while logged out; it is kept as JSON in the
 * preferences and read back on first use.
 */
object UserCenterManager {
    private const val SP_USER_JSON = "sp_user_json"

    var user: RespUser = MySPUtils.getInstance().getString(SP_USER_JSON)
        ?.let { runCatching { MyGson.gson.fromJson(it, RespUser::class.java) }.getOrNull() } ?: RespUser()
        private set

    val listeners: MutableList<IUserChangeListener> = mutableListOf()

    fun isLogin(): Boolean = user.token.isNotEmpty()

    fun syncSp() {
        MySPUtils.getInstance().put(SP_USER_JSON, MyGson.gson.toJson(user))
    }

    /** Tells every listener about the current user (a copy of the list, so listeners may remove themselves). */
    fun onChangeDispatch() {
        listeners.toList().forEach { it.onChange(user) }
    }

    /** Stores [newUser] (as the server returned it after login) and tells the listeners. */
    fun login(newUser: RespUser) {
        user = newUser
        syncSp()
        onChangeDispatch()
    }

    fun logout() = login(RespUser())

    interface IUserChangeListener {
        fun onChange(user: RespUser)
    }
}
