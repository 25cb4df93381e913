package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTransparent

/** Group menu: rename or dissolve the group; a tap closes the dialog, then runs the action. */
class BooklistMenuEditDialog(private val renameAction: () -> Unit, private val dissolveAction: () -> Unit) :
    BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        setDialogFragmentTransparent(dialog, R.style.BottomToTopAnim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.nv_dialog_booklist_menu_edit, container, false)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.menu_rename).setOnClickListener { dismiss(); renameAction() }
        view.findViewById<View>(R.id.menu_dissolve).setOnClickListener { dismiss(); dissolveAction() }
        view.findViewById<View>(R.id.menu_cancel).setOnClickListener { dismiss() }
    }
}
