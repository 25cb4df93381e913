package io.legado.app.xnovel.work.api

import io.legado.app.ad.AdManager
import io.legado.app.ad.WelcomePicUtils
import io.legado.app.xnovel.core.CoreAppOwner
import io.legado.app.xnovel.work.utils.MyGson
import io.legado.app.xnovel.work.utils.SPUtil
import splitties.init.appCtx
import java.io.File
import kotlin.concurrent.thread

/** Chooses the server host and fetches the third-party sites' rules and the ads. */
object OkApiSwitch {

    /**
     * Keeps the current host when no host list is stored (a JSON array of hosts, put with
     * SPUtil.put_sp_config_hostlist) or the list holds it; otherwise switches to the list's first host.
     */
    fun configHosts() {
        val json = SPUtil.get_sp_config_hostlist()
        if (json.isEmpty()) return
        val hosts = runCatching { MyGson.gson.fromJson(json, Array<String>::class.java)?.toList() }.getOrNull().orEmpty()
        if (hosts.isNotEmpty() && SPUtil.get_sp_config_http_host() !in hosts) {
            SPUtil.put_sp_config_http_host(hosts[0])
        }
    }

    /** Fetches the source rules from the server and stores them (SPUtil.set_rule_list). */
    fun initSourcesRules() {
        OkApi.book_sourceRules(CoreAppOwner()) { SPUtil.set_rule_list(it) }
    }

    /** Fetches the ads (SPUtil.set_sp_book_ad_list) and downloads the start-up ad's image as the welcome picture. */
    fun initAds() {
        OkApi.config_ads(CoreAppOwner()) { json ->
            SPUtil.set_sp_book_ad_list(json)
            val image = AdManager.getAdItemList(AdManager.BOOK_AD_POSITION_QIDONG).firstOrNull()?.image.orEmpty()
            if (image.isNotEmpty()) thread { OkApi.download(image, File(WelcomePicUtils().getWelcomePicPath(appCtx))) }
        }
    }
}
