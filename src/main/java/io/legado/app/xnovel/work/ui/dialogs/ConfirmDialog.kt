/*
 * The Consumer constructor wraps its listeners into the (Boolean) -> Unit lambdas that the other
 * constructor stores, so both ways of building the dialog end up with the same fields.
 * onCreateView inflates the confirm layout, onFragmentCreated fills the texts and wires the two
 * buttons, and onDismiss calls dialogDismiss. The values live in constructor fields rather than in
 * the fragment arguments.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.util.Consumer
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment

/**
 * Title, text and two buttons: left (cancel) runs `action` / `cancelListener` with true, right
 * (sure) runs `action0` / `sureListener` with false; either one closes the dialog first.
 * leftText / rightText replace the default button texts; dialogDismiss runs whenever it closes.
 */
class ConfirmDialog : BaseDialogFragment {
    private val title: String
    private val content: String
    private val leftText: String?
    private val rightText: String?
    private val action: (Boolean) -> Unit
    private val action0: (Boolean) -> Unit
    private val dialogDismiss: (() -> Unit)?

    constructor(
        title: String, content: String, leftText: String? = null, rightText: String? = null,
        cancelListener: Consumer<Boolean>? = null, sureListener: Consumer<Boolean>? = null,
        dialogDismiss: (() -> Unit)? = null
    ) : this(
        title, content, leftText, rightText,
        action = { cancelListener?.accept(it) }, action0 = { sureListener?.accept(it) }, dialogDismiss = dialogDismiss
    )

    /**
     * Every field is assigned here; the Consumer constructor forwards to this one, and a null
     * listener there becomes a lambda that does nothing.
     */
    constructor(
        title: String, content: String, leftText: String? = null, rightText: String? = null,
        action: (Boolean) -> Unit, action0: (Boolean) -> Unit, dialogDismiss: (() -> Unit)? = null
    ) : super() {
        this.title = title
        this.content = content
        this.leftText = leftText
        this.rightText = rightText
        this.action = action
        this.action0 = action0
        this.dialogDismiss = dialogDismiss
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.nv_dialog_confirm, container, false)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.confirm_title).text = title
        view.findViewById<TextView>(R.id.confirm_content).text = content
        // A null leftText leaves the layout's default button text in place; the same holds for
        // rightText below.
        view.findViewById<TextView>(R.id.confirm_left).apply {
            leftText?.let { text = it }
            // dismiss is called before action, so the action runs while the dialog is already
            // closing.
            setOnClickListener { dismiss(); action(true) }
        }
        view.findViewById<TextView>(R.id.confirm_right).apply {
            rightText?.let { text = it }
            setOnClickListener { dismiss(); action0(false) }
        }
    }

    /**
     * Runs for every close, button taps included, so dialogDismiss also fires after action or
     * action0.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogDismiss?.invoke()
    }
}
