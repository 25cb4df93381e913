/*
 * The direction of a page turn. NONE turns nothing and moves nothing.
 */
package io.legado.app.ui.book.read.page.entities

enum class PageDirection {
    NONE, PREV, NEXT
}
