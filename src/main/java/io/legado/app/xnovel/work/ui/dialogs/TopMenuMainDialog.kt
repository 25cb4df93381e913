/*
 * A menu dialog with five actions: upload, download, edit, grid and sort. Each row runs the
 * callback given to initData and then dismisses the dialog. Tapping the cancel row or anywhere on
 * the root view dismisses it without running any callback. The callbacks are lateinit, so initData
 * must be called before the user taps a row, or that tap throws
 * UninitializedPropertyAccessException.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.databinding.NvDialogTopmenumainBinding
import io.legado.app.utils.viewbindingdelegate.viewBinding
import io.legado.app.xnovel.work.fuckdata.HomeSjDataBean
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTranslucent
import io.legado.app.xnovel.work.utils.HomeSjDataManager

class TopMenuMainDialog : BaseDialogFragment() {

    private val binding by viewBinding<NvDialogTopmenumainBinding>()

    /**
     * Assigned from HomeSjDataManager in initView, so it is only initialized once the view has
     * been created.
     */
    lateinit var mHomeSjDataBean: HomeSjDataBean

    lateinit var upAction: Consumer<Void>
    lateinit var downAction: Consumer<Void>
    lateinit var editAction: Consumer<Void>
    lateinit var girdAction: Consumer<Void>
    lateinit var sortAction: Consumer<Void>

    /**
     * Stores all five callbacks. Calling it again replaces them, and a replacement is used by any
     * later tap because the listeners read the fields at tap time.
     */
    fun initData(
        editAction: Consumer<Void>,
        girdAction: Consumer<Void>,
        sortAction: Consumer<Void>,
        upAction: Consumer<Void>,
        downAction: Consumer<Void>
    ) {
        this.editAction = editAction
        this.girdAction = girdAction
        this.sortAction = sortAction
        this.upAction = upAction
        this.downAction = downAction
    }


    override fun onStart() {
        super.onStart()
        // Runs in onStart because by then the DialogFragment has created its dialog and window, so
        // they can be made translucent.
        setDialogFragmentTranslucent(dialog)
    }


    /**
     * Overridden with an empty body so the base class's background step does nothing for this
     * dialog.
     */
    override fun setBackgroundColor(view: View) {
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.nv_dialog_topmenumain, container)
    }


    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        binding.apply {
            mHomeSjDataBean = HomeSjDataManager.getHomeSjDataBean()
            // The root covers the whole layout, so taps that miss every row dismiss the dialog.
            root.setOnClickListener { dismiss() }
            cancel.setOnClickListener { dismiss() }
            tvUpload.setOnClickListener {
                // Consumer<Void> has no value to pass, so null is the only argument. The callback
                // runs before dismiss, while the dialog is still attached.
                upAction.accept(null)
                dismiss()
            }
            tvDown.setOnClickListener {
                downAction.accept(null)
                dismiss()
            }
            tvEdit.setOnClickListener {
                editAction.accept(null)
                dismiss()
            }
            tvGrid.setOnClickListener {
                girdAction.accept(null)
                dismiss()
            }
            tvSort.setOnClickListener {
                sortAction.accept(null)
                dismiss()
            }
        }
    }
}
