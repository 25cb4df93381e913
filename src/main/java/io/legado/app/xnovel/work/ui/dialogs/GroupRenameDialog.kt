/*
 * The layout holds an edit field prefilled with name and two buttons. Cancel only closes the
 * dialog, while confirm trims the text and, when anything is left, closes the dialog and passes
 * the name to onRename; a blank entry keeps it open without a message.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment

/** Asks for a new group name (starting from the current one); "确定" hands a non-blank name on. */
class GroupRenameDialog(private val name: String, private val onRename: (String) -> Unit) : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.nv_dialog_group_rename, container, false)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val edit = view.findViewById<EditText>(R.id.rename_edit)
        edit.setText(name)
        view.findViewById<View>(R.id.rename_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.rename_sure).setOnClickListener {
            // "  Fav  " is passed on as "Fav"; "   " trims to empty and is ignored.
            val newName = edit.text.toString().trim()
            if (newName.isNotEmpty()) {
                // dismiss comes before onRename, so the callback runs while the dialog is already
                // closing.
                dismiss()
                onRename(newName)
            }
        }
    }
}
