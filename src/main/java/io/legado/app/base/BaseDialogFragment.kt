package io.legado.app.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment

/** Dialog fragment whose subclasses inflate their view and set it up in [onFragmentCreated]. */
abstract class BaseDialogFragment : DialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundColor(view)
        onFragmentCreated(view, savedInstanceState)
    }

    /** Paints the dialog's view; subclasses with their own background override it empty. */
    open fun setBackgroundColor(view: View) {
        view.setBackgroundColor(Color.WHITE)
    }

    abstract fun onFragmentCreated(view: View, savedInstanceState: Bundle?)
}
