package io.legado.app.utils

/** String helpers of the app (not org.apache.commons.lang3.StringUtils). */
object StringUtils {

    /** Full-width ASCII forms (U+FF01..U+FF5E) and the ideographic space become their half-width characters. */
    fun fullToHalf(input: String): String {
        val chars = input.toCharArray()
        for (i in chars.indices) {
            val c = chars[i]
            if (c == '\u3000') chars[i] = ' '
            else if (c in '\uFF01'..'\uFF5E') chars[i] = c - 0xFEE0
        }
        return String(chars)
    }
}
