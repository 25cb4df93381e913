package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTransparent

/** Dialog that rises from the bottom of the screen on a transparent window and shows [layoutId]. */
abstract class BottomDialogFragment(private val layoutId: Int) : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        setDialogFragmentTransparent(dialog, R.style.BottomToTopAnim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)
}
