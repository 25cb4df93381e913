package io.legado.app.xnovel.work.fuckdata

/** Shelf display settings, kept by HomeSjDataManager. */
class HomeSjDataBean(
    var list_model: HomeListMode = HomeListMode.LIST,
    var list_sort_model: ListSortMode = ListSortMode.READ
)

enum class HomeListMode { LIST, GRID }

/** Shelf order: by last read time or by the book's update time. */
enum class ListSortMode { READ, UPDATE }
