/*
 * Dialog fragment that inflates the dialog_purechapterlist layout as its content and makes its
 * dialog translucent each time the fragment starts. Apart from that, it does no binding work, view
 * setup or background handling of its own.
 */
package io.legado.app.ui.book.read.pure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.databinding.DialogPurechapterlistBinding
import io.legado.app.utils.viewbindingdelegate.viewBindingFragment
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTranslucent

class PureChapterlistDialog : BaseDialogFragment() {

    private val binding by viewBindingFragment<DialogPurechapterlistBinding>()


    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog has been created, so the dialog passed here already exists
        // when the translucency is applied, and it is applied again each time the fragment is
        // restarted.
        setDialogFragmentTranslucent(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_purechapterlist, container)
    }

    override fun setBackgroundColor(view: View) {

    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {

    }
}
