/*
 * Shows a bottom sheet with a book's title, author, category and cover, and forwards taps to
 * callbacks supplied by the caller. init() must be called before the view is built: initView
 * returns early when book is null, and then nothing is bound and no listener is set, not even the
 * dismiss on the root. Every dismissal runs disAction. The share and feedback items run their
 * callback and then close.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.databinding.NvDialogReadIntroduceBinding
import io.legado.app.utils.viewbindingdelegate.viewBinding
import io.legado.app.xnovel.core.ifuntions.IAction
import io.legado.app.xnovel.core.loader.glide.GlideImageLoader
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTransparent
import io.legado.app.xnovel.work.utils.GotoUtil

class ReadTopShareDialog() : BaseDialogFragment() {

    var disAction: IAction? = null
    var shareAction: IAction? = null
    var feedBackAction: IAction? = null
    var book: NovelBook? = null

    /**
     * Only stores the arguments. Views are bound later, in initView.
     */
    fun init(
        book: NovelBook,
        disAction: IAction,
        shareAction: IAction,
        feedBackAction: IAction,

        ) {
        this.book = book
        this.disAction = disAction
        this.shareAction = shareAction
        this.feedBackAction = feedBackAction
    }

    override fun onStart() {
        super.onStart()
        setDialogFragmentTransparent(dialog, R.style.BottomToTopAnim)
    }
    private val binding: NvDialogReadIntroduceBinding by viewBinding(NvDialogReadIntroduceBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nv_dialog_read_introduce, container)
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    override fun setBackgroundColor(view: View) {
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal path, including the cancel button and the item taps below.
        disAction?.run() 
        super.onDismiss(dialog)
    }

    private fun initView() {
        // The early return leaves every view unbound and without listeners when init() was never
        // called.
        val curBook = book ?: return
        binding.root.setOnClickListener {
            dismiss()
        }

        // Dismisses first, then opens the book's introduction screen with the book id.
        binding.novelBottommenuSetting.setOnClickListener { 
            dismiss()
            GotoUtil.startBookIntroduceActivity(curBook.id)
        }
        binding.tvTitle.text = book?.name
        binding.tvAuthor.text = book?.author
        binding.tvTip.text = book?.category
        GlideImageLoader.load(curBook.icon, binding.ivPic)
        binding.llShare.setOnClickListener { 
            shareAction?.run()
            dismiss()
        }
        binding.llFeedback.setOnClickListener { 
            feedBackAction?.run() 
            dismiss()
        }
        binding.tvCancel.setOnClickListener { 
            dismiss()
        }
    }

}
