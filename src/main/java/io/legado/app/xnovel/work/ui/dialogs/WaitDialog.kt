package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTranslucent

/** A spinning progress bar over the screen while work runs; the caller dismisses it. */
class WaitDialog : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        setDialogFragmentTranslucent(dialog)
    }

    /** Nothing painted: only the progress bar shows over the screen. */
    override fun setBackgroundColor(view: View) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.nv_dialog_wait, container, false)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
    }
}
