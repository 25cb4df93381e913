package io.legado.app.xnovel.core

import com.google.gson.Gson
import io.legado.app.xnovel.work.utils.MySPUtils

/** App-wide settings the server's configuration sent, kept in preferences. */
object CoreAppConfig {
    private const val sp_config_some_model = "sp_config_some_model"

    /** null while nothing was stored. */
    var configSomeModel: ConfigSomeModel?
        get() = Gson().fromJson(MySPUtils.getInstance().getString(sp_config_some_model, ""), ConfigSomeModel::class.java)
        set(value) = MySPUtils.getInstance().put(sp_config_some_model, Gson().toJson(value))

    /** brand_word: the brand line shown under the shelf. */
    class ConfigSomeModel(var brand_word: String = "")
}
