package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.View
import io.legado.app.R

/** Group menu: rename or dissolve the group; a tap closes the dialog, then runs the action. */
class BooklistMenuEditDialog(private val renameAction: () -> Unit, private val dissolveAction: () -> Unit) :
    BottomDialogFragment(R.layout.nv_dialog_booklist_menu_edit) {

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.menu_rename).setOnClickListener { dismiss(); renameAction() }
        view.findViewById<View>(R.id.menu_dissolve).setOnClickListener { dismiss(); dissolveAction() }
        view.findViewById<View>(R.id.menu_cancel).setOnClickListener { dismiss() }
    }
}
