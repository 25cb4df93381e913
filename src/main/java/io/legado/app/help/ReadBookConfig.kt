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
    private const val K = "readConfig_"

    var styleSelect: Int = sp.getInt("${K}styleSelect", 0)
    var textSize: Int = sp.getInt("${K}textSize", 20)
    var lineSpacingExtra: Int = sp.getInt("${K}lineSpacingExtra", 12)
    /** 0 cover, 1 slide, 2 simulation, 3 scroll, 4 none (only 3 differs: it scrolls). */
    var pageAnim: Int = sp.getInt("${K}pageAnim", 1)
    /** Auto-page speed: seconds one page takes (larger is slower). */
    var autoReadSpeed: Int = sp.getInt("${K}autoReadSpeed", 10)
    /** Path of the font file, "" for the system font. */
    var textFont: String = sp.getString("${K}textFont", "")
    var hideStatusBar: Boolean = sp.getBoolean("${K}hideStatusBar", false)
    var hideNavigationBar: Boolean = sp.getBoolean("${K}hideNavigationBar", false)
    /** Keep the reader in portrait. */
    var read_non_roate: Boolean = sp.getBoolean("${K}read_non_roate", false)

    val config: Config get() = configList[styleSelect.coerceIn(configList.indices)]

    /** Background of the current style, rebuilt by [upBg]. */
    var bg: Drawable? = null
        private set

    fun upBg() {
        bg = config.curBgDrawable(0, 0)
    }

    fun save() {
        sp.put("${K}styleSelect", styleSelect)
        sp.put("${K}textSize", textSize)
        sp.put("${K}lineSpacingExtra", lineSpacingExtra)
        sp.put("${K}pageAnim", pageAnim)
        sp.put("${K}autoReadSpeed", autoReadSpeed)
        sp.put("${K}textFont", textFont)
        sp.put("${K}hideStatusBar", hideStatusBar)
        sp.put("${K}hideNavigationBar", hideNavigationBar)
        sp.put("${K}read_non_roate", read_non_roate)
    }
}
