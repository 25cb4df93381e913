/*
 * Shows a short toast, through the application context, reporting that a chapter list URL failed
 * to parse.
 */
package io.legado.app.xnovel.work.utils

import android.widget.Toast
import io.legado.app.xnovel.CompatUtil

fun showChapterListFailedToast(chapterListUrl: String) {
    Toast.makeText(CompatUtil.getApplication(), "解析章节目录失败,地址:$chapterListUrl", Toast.LENGTH_SHORT).show()
}
