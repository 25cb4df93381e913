package io.legado.app.xnovel.work.utils

import com.google.gson.Gson
import io.legado.app.xnovel.work.fuckdata.HomeSjDataBean

/** Keeps the shelf display settings as JSON in preferences; defaults when nothing is stored. */
object HomeSjDataManager {
    private const val sp_home_sj_data = "sp_home_sj_data"

    fun getHomeSjDataBean(): HomeSjDataBean =
        Gson().fromJson(MySPUtils.getInstance().getString(sp_home_sj_data, ""), HomeSjDataBean::class.java)
            ?: HomeSjDataBean()

    fun saveHomeSjDataBean(bean: HomeSjDataBean) {
        MySPUtils.getInstance().put(sp_home_sj_data, Gson().toJson(bean))
    }
}
