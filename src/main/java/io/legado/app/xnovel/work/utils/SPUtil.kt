/*
 * Wraps MySPUtils with a getter and setter for each preference key, and most getters supply their
 * own default when the key is absent. Most pairs store raw ints, strings or booleans unchanged.
 * The first-launch flags can only be cleared, and the settings bean is stored as JSON and parsed
 * back with MyGson. The TTS speed and sound are checked against allowed values on both write and
 * read, so a bad stored value is replaced and saved back on the next read.
 */
package io.legado.app.xnovel.work.utils

import android.text.TextUtils
import io.legado.app.xnovel.work.bean.AppLocalSettingBean

object SPUtil {
    private const val sp_config_sexpianhao = "sp_config_sexpianhao"
    private const val sp_config_http_host = "sp_config_http_host"
    private const val sp_config_hostlist = "sp_config_hostlist"
    private const val sp_config_font_host = "sp_config_font_host"
    private const val sp_ScreenBrightness = "sp_ScreenBrightness"
    private const val sp_readview_scroll_model = "sp_readview_scroll_model"
    private const val sp_book_ad_list = "sp_book_ad_list"
    private const val sp_reopen_book_model = "sp_reopen_book_model"
    private const val sp_current_bg_index = "sp_current_bg_index"
    private const val sp_sj_status_json = "sp_sj_status_json"
    private const val sp_book_rule_list = "sp_book_rule_list"
    private const val sp_first_launch = "sp_first_launch"
    private const val sp_first_V20_launch = "sp_first_V20_launch"
    private const val sp_app_local_setting_bean = "sp_app_local_setting_bean"
    /**
     * These keys are public, unlike the ones above, so code outside this object can use the same
     * TTS key strings.
     */
    const val TTS_SPEED = "TTS_SPEED"
    const val TTS_SOUND = "TTS_SOUND"

    //当前阅读页背景
    fun putCurrentBgIndex(index: Int) {
        MySPUtils.getInstance().put(sp_current_bg_index, index)

    }

    /**
     * Defaults to index 0 when nothing has been saved.
     */
    fun getCurrentBgIndex(): Int {
        return MySPUtils.getInstance().getInt(sp_current_bg_index, 0)

    }

    fun put_sp_config_sexpianhao(sex: Int) {
        MySPUtils.getInstance().put(sp_config_sexpianhao, sex)
    }

    /**
     * Returns 1 when no value has been stored.
     */
    fun get_sp_config_sexpianhao(): Int {
        return MySPUtils.getInstance().getInt(
            sp_config_sexpianhao,
            1
        )
    }

    fun put_sp_config_http_host(host: String) {
        MySPUtils.getInstance().put(sp_config_http_host, host)
    }

    /**
     * Falls back to a built-in host when none has been saved.
     */
    fun get_sp_config_http_host(): String {
        return MySPUtils.getInstance().getString(sp_config_http_host, "https://api.host.example")
    }

    /** Where the fonts are downloaded from (ends with a slash). */
    fun put_sp_config_font_host(host: String) {
        MySPUtils.getInstance().put(sp_config_font_host, host)
    }

    /**
     * The caller supplies the fallback here, unlike the other getters, which hard-code theirs.
     */
    fun get_sp_config_font_host(default: String): String = MySPUtils.getInstance().getString(sp_config_font_host, default)

    fun put_sp_config_hostlist(hostJson: String) {
        MySPUtils.getInstance().put(sp_config_hostlist, hostJson)
    }

    /**
     * Returns an empty string when unset; callers get the raw JSON and must parse it themselves.
     */
    fun get_sp_config_hostlist(): String {
        return MySPUtils.getInstance().getString(sp_config_hostlist, "")
    }

    fun set_sp_ScreenBrightness(brightness: Int) {
        MySPUtils.getInstance().put(sp_ScreenBrightness, brightness)
    }

    /**
     * Defaults to 127 when no brightness has been saved; the stored int is returned without any
     * range check.
     */
    fun get_sp_ScreenBrightness(): Int {
        return MySPUtils.getInstance().getInt(sp_ScreenBrightness, 127)
    }

    fun set_sp_readview_scroll_model(mode: Int) {
        MySPUtils.getInstance().put(sp_readview_scroll_model, mode)
    }

    fun get_sp_readview_scroll_model(): Int {
        // Defaults to mode 4 when unset.
        return MySPUtils.getInstance().getInt(sp_readview_scroll_model, 4)
    }

    fun set_sp_book_reopen_model(mode: String) {
        MySPUtils.getInstance().put(sp_reopen_book_model, mode)
    }

    /**
     * The return type is nullable and no default is passed, unlike the getters above.
     */
    fun get_sp_book_reopen_model(): String? {
        return MySPUtils.getInstance().getString(sp_reopen_book_model)
    }

    fun set_sp_book_ad_list(mode: String) {
        MySPUtils.getInstance().put(sp_book_ad_list, mode)
    }

    fun get_sp_book_ad_list(): String? {
        return MySPUtils.getInstance().getString(sp_book_ad_list)
    }

    fun set_sp_sj_status_json(mode: String) {
        MySPUtils.getInstance().put(sp_sj_status_json, mode)
    }

    fun get_sp_sj_status_json(): String? {
        return MySPUtils.getInstance().getString(sp_sj_status_json)
    }

    fun set_rule_list(rule: String) {
        MySPUtils.getInstance().put(sp_book_rule_list, rule)
    }

    fun get_rule_list(): String? {
        return MySPUtils.getInstance().getString(sp_book_rule_list)
    }

    fun set_first_launch() {
        MySPUtils.getInstance().put(sp_first_launch, false)
    }

    /**
     * Reads true until set_first_launch stores false; nothing here sets it back to true.
     */
    fun get_first_launch(): Boolean {
        return MySPUtils.getInstance().getBoolean(sp_first_launch, true)
    }

    fun set_first_V20_launch() {
        MySPUtils.getInstance().put(sp_first_V20_launch, false)
    }

    /**
     * Same one-way flag as get_first_launch, kept under its own key.
     */
    fun get_first_V20_launch(): Boolean {
        return MySPUtils.getInstance().getBoolean(sp_first_V20_launch, true)
    }

    fun setAppLocalSettingBean(json: String) {
        MySPUtils.getInstance().put(sp_app_local_setting_bean, json)
    }

    /**
     * An empty or missing string gives a fresh default AppLocalSettingBean, and so does any
     * exception thrown while parsing, so a corrupt stored value does not throw out of this method.
     */
    fun getAppLocalSettingBean(): AppLocalSettingBean {
        val appLocalSettingBean = MySPUtils.getInstance().getString(sp_app_local_setting_bean, "")
        try {
            if (appLocalSettingBean.isNullOrEmpty()) {
                return AppLocalSettingBean()
            } else {
                return MyGson.gson
                    .fromJson(appLocalSettingBean, AppLocalSettingBean::class.java)
            }
        } catch (e: Exception) {
            return AppLocalSettingBean()
        }
    }

    /**
     * The valid range is 0..15 inclusive, with a default of 5. A stored value outside that range
     * is reset to 5 and written back, so a stored 20 returns 5 and the next read finds 5 already
     * saved.
     */
    fun getTTSSpeed(): Int {
        var speed = MySPUtils.getInstance().getInt(TTS_SPEED, 5)
        if (speed < 0 || speed > 15) {
            speed = 5
            setTtsSpeed(speed)
        }
        return speed
    }

    fun setTtsSpeed(speed: Int) {

        // Out-of-range input is not moved to the nearest bound: -1 and 16 both become 5.
        val validSpeed = if (speed in 0..15) {
            speed
        } else {
            5
        }
        MySPUtils.getInstance().put(TTS_SPEED, validSpeed)
    }

    /**
     * Accepts only the thirteen listed voice names, compared case-sensitively. Anything else,
     * including the empty default, is replaced with ATTRACTIVE_M and saved back; for example, a
     * stored "attractive_m" fails the exact match and is rewritten as ATTRACTIVE_M.
     */
    fun getTTSSound(): String {
        var sound = MySPUtils.getInstance().getString(TTS_SOUND, "")
        if (TextUtils.equals("ATTRACTIVE_M", sound)) {
            return sound
        } else if (TextUtils.equals("EMOTION_F1", sound)) {
            return sound
        } else if (TextUtils.equals("EMOTION_F2", sound)) {
            return sound
        } else if (TextUtils.equals("EMOTION_M", sound)) {
            return sound
        } else if (TextUtils.equals("ADULT_M", sound)) {
            return sound
        } else if (TextUtils.equals("ADULT_F", sound)) {
            return sound
        } else if (TextUtils.equals("SWEET_F", sound)) {
            return sound
        } else if (TextUtils.equals("CUTE_F1", sound)) {
            return sound
        } else if (TextUtils.equals("CUTE_F2", sound)) {
            return sound
        } else if (TextUtils.equals("CUTE_F3", sound)) {
            return sound
        } else if (TextUtils.equals("LIVELY_F", sound)) {
            return sound
        } else if (TextUtils.equals("TW_M", sound)) {
            return sound
        } else if (TextUtils.equals("C", sound)) {
            return sound
        } else {
            // Saving the fallback lets later reads match the first branch directly.
            sound = "ATTRACTIVE_M"
            setTtsSound(sound)
        }
        return sound
    }

    /**
     * Uses the same allowed list as getTTSSound, and a null or unknown name stores ATTRACTIVE_M
     * instead, so whatever this method writes is a name getTTSSound accepts. Both lists must stay
     * identical, because a name added to only one of them would be rejected by the other.
     */
    fun setTtsSound(sound: String?) {
        if (TextUtils.equals("ATTRACTIVE_M", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("EMOTION_F1", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("EMOTION_F2", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("EMOTION_M", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("ADULT_M", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("ADULT_F", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("SWEET_F", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("CUTE_F1", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("CUTE_F2", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("CUTE_F3", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("LIVELY_F", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("TW_M", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else if (TextUtils.equals("C", sound)) {
            MySPUtils.getInstance().put(TTS_SOUND, sound)
        } else {
            MySPUtils.getInstance().put(TTS_SOUND, "ATTRACTIVE_M")
        }


    }

}
