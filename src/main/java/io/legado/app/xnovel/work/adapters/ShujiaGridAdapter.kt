package io.legado.app.xnovel.work.adapters

import io.legado.app.R
import io.legado.app.xnovel.work.fuckdata.SJBean

/** Shelf as a three-column grid: the same cells as SJListAdapter in grid layouts. */
class ShujiaGridAdapter(data: List<SJBean>) :
    SJListAdapter(data, R.layout.nv_item_sj_grid_book, R.layout.nv_item_sj_grid_group)
