package io.legado.app.xnovel.work.api

import io.legado.app.xnovel.core.CoreAppOwner
import io.legado.app.xnovel.work.utils.MyGson
import io.legado.app.xnovel.work.utils.SPUtil

/** Chooses the server host and fetches the third-party sites' rules. */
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
}
