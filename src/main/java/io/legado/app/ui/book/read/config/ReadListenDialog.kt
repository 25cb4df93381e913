package io.legado.app.ui.book.read.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.service.help.ReadAloud

/**
 * Shown on a tap in the reader while reading aloud: pause or stop it ([stop] then ends the rest of
 * listening). [action] runs when the dialog is dismissed.
 */
class ReadListenDialog(private val action: () -> Unit = {}, private val stop: () -> Unit = {}) : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_read_listen, container, false)
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_listen_pause).setOnClickListener {
            ReadAloud.pause(requireContext())
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_listen_stop).setOnClickListener {
            ReadAloud.stop(requireContext())
            stop()
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        action()
    }
}
