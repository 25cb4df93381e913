package io.legado.app.ui.widget.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** Vertical layout manager of the chapter list. */
class UpLinearLayoutManager(context: Context) : LinearLayoutManager(context)
