package io.legado.app.help

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import io.legado.app.service.help.ReadBook
import io.legado.app.xnovel.work.utils.MySPUtils

/**
 * Reader look and behaviour: the colour styles ([configList], chosen by [styleSelect]; 2 is the
 * night style and 9 the eye-care style the menu toggles to), text size, line spacing, page mode
 * and auto-page speed. Values live in memory and [save] writes them to preferences.
 */
object ReadBookConfig {

    /** One colour style. [bgType] 0 = plain colour [bgStr]. */
    class Config(
        var name: String = "",
        var bgStr: String = "#FFFFFF",
        var textColor: String = "#333333",
        var bgType: Int = 0
    ) {
        /** The book's own page mode when it has one (>= 0), else the global [pageAnim]. */
        fun curPageAnim(): Int = ReadBook.book?.pageAnim?.takeIf { it >= 0 } ?: pageAnim

        fun curBgDrawable(width: Int, height: Int): Drawable =
            ColorDrawable(Color.parseColor(bgStr)).apply { setBounds(0, 0, width, height) }

        fun curTextColor(): Int = Color.parseColor(textColor)
    }

    val configList: List<Config> = listOf(
        Config("默认", "#F5F0E6", "#333333"),
        Config("羊皮纸", "#EFE3C8", "#3E3A32"),
        Config("夜间", "#1C1C1E", "#7E7E82"),
        Config("天蓝", "#DCE8F2", "#2E3A46"),
        Config("粉红", "#F6E3E3", "#46302E"),
        Config("浅灰", "#E8E8E8", "#333333"),
        Config("淡紫", "#E6E0F0", "#3A3346"),
        Config("米黄", "#FAF5DC", "#3E3A2A"),
        Config("青绿", "#DDEBD9", "#2E3A2C"),
        Config("护眼", "#C7EDCC", "#2D3A2E")
    )

    private val sp get() = MySPUtils.getInstance()
    private const val KEY_PREFIX = "readConfig_"

    var styleSelect: Int = sp.getInt("${KEY_PREFIX}styleSelect", 0)
    var textSize: Int = sp.getInt("${KEY_PREFIX}textSize", 20)
    var lineSpacingExtra: Int = sp.getInt("${KEY_PREFIX}lineSpacingExtra", 12)
    /** 0 cover, 1 slide, 2 simulation, 3 scroll, 4 none (only 3 differs: it scrolls). */
    var pageAnim: Int = sp.getInt("${KEY_PREFIX}pageAnim", 1)
    /** Auto-page speed: seconds one page takes (larger is slower). */
    var autoReadSpeed: Int = sp.getInt("${KEY_PREFIX}autoReadSpeed", 10)
    /** Path of the font file, "" for the system font. */
    var textFont: String = sp.getString("${KEY_PREFIX}textFont", "")
    var hideStatusBar: Boolean = sp.getBoolean("${KEY_PREFIX}hideStatusBar", false)
    var hideNavigationBar: Boolean = sp.getBoolean("${KEY_PREFIX}hideNavigationBar", false)
    /** Keep the reader in portrait. */
    var read_non_roate: Boolean = sp.getBoolean("${KEY_PREFIX}read_non_roate", false)

    val config: Config get() = configList[styleSelect.coerceIn(configList.indices)]

    /** Background of the current style, rebuilt by [upBg]. */
    var bg: Drawable? = null
        private set

    fun upBg() {
        bg = config.curBgDrawable(0, 0)
    }

    fun save() {
        sp.put("${KEY_PREFIX}styleSelect", styleSelect)
        sp.put("${KEY_PREFIX}textSize", textSize)
        sp.put("${KEY_PREFIX}lineSpacingExtra", lineSpacingExtra)
        sp.put("${KEY_PREFIX}pageAnim", pageAnim)
        sp.put("${KEY_PREFIX}autoReadSpeed", autoReadSpeed)
        sp.put("${KEY_PREFIX}textFont", textFont)
        sp.put("${KEY_PREFIX}hideStatusBar", hideStatusBar)
        sp.put("${KEY_PREFIX}hideNavigationBar", hideNavigationBar)
        sp.put("${KEY_PREFIX}read_non_roate", read_non_roate)
    }
}
