/*
 * Shows a fixed list of reader fonts, marks the one matching ReadBookConfig.textFont as in use,
 * and lets the user pick a font that is present or download one that is not. onFragmentCreated
 * builds the FontInfo list and hands the same list to FontAdapter. The adapter binds each row to a
 * "use" layout or a "download" layout. Its click handlers either report a choice through the
 * callback and move the isUse flag with setSelect, or start a FileDownloader task into fontDir.
 * Progress is written straight into the row's views, while state changes are redrawn through
 * updateUI, which calls notifyItemChanged.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.databinding.DialogDownloadFontBinding
import io.legado.app.help.ReadBookConfig
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.utils.viewbindingdelegate.viewBindingFragment
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.ui.impl.FontSelectCallback
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTranslucent
import io.legado.app.xnovel.work.utils.SPUtil
import java.io.File
import java.util.ArrayList

class DownloadFontDialog(
        var readView: ReadView? = null,
        var callback: FontSelectCallback? = null) : BaseDialogFragment() {

    private val binding by viewBindingFragment<DialogDownloadFontBinding>()
    private val downloadDir: String = CompatUtil.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath.toString()
    /**
     * Ends with a slash so a file name can be appended directly, e.g. fontDir followed by "1.otf".
     */
    private val fontDir = "$downloadDir/font/"
    /**
     * Base URL read through SPUtil with a built-in default; startDownload appends fontFileName to
     * it, so the value has to end with a slash.
     */
    private val fontFilePreUrl = SPUtil.get_sp_config_font_host("https://font-server.example/")
    private lateinit var fontAdapter: FontAdapter
    private val fonts = ArrayList<FontInfo>()

    override fun onStart() {
        super.onStart()
        // A DialogFragment's window exists only once the fragment has started, so the translucent
        // styling is applied here.
        setDialogFragmentTranslucent(dialog)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_download_font, container)
    }
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // Creates the download directory up front so FileDownloader has an existing target folder.
        var file = File(fontDir)
        if(!file.exists()) file.mkdirs()

        // Entry 0 has an empty file name and size 0; onBindViewHolder treats an empty file name as
        // always available and hides the size label for it. Other sizes are only display values in
        // MB.
        fonts.add(FontInfo("系统字体", "", 0F, false))
        fonts.add(FontInfo("汉仪旗黑", "1.otf", 2.2F, false))
        fonts.add(FontInfo("宋黑繁體", "2.ttf", 4.3F, false))
        fonts.add(FontInfo("汉仪文宋", "3.ttf", 4.5F, false))
        fonts.add(FontInfo("思源宋体", "4.otf", 11.4F, false))
        fonts.add(FontInfo("方正新楷", "5.ttf", 3.9F, false))
        fonts.add(FontInfo("汉仪正圆", "6.ttf", 4.8F, false))

        // An empty textFont means the system font. Otherwise each downloadable entry is flagged
        // when its fontPath equals textFont, and if none matches, no row is flagged.
        if(ReadBookConfig.textFont == "") fonts[0].isUse = true
        else {
            //初始化UI
            var i = 1
            val fontCount = fonts.size
            while (i < fontCount) {
                fonts[i].isUse = ReadBookConfig.textFont == fonts[i].fontPath
                i++
            }
        }

        fontAdapter = FontAdapter(fonts, callback)
        binding.rvDownloadFont.layoutManager = LinearLayoutManager(view.context)
        binding.rvDownloadFont.adapter = fontAdapter
        (binding.rvDownloadFont.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // A tap anywhere on the root layout closes the dialog.
        binding.root.setOnClickListener { dismiss() }
    }

    inner class FontAdapter(private val mData: List<FontInfo>, var callback: FontSelectCallback? = null)
        : RecyclerView.Adapter<FontAdapter.ViewHolder>() {
        /**
         * Looks up each row's views once, so binding only sets text, colour and visibility.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tv_font_filesize:TextView
            val tv_font_start_download:TextView
            val tv_font_notuse:TextView
            val pb_font:ProgressBar
            val rl_font_hasfile:RelativeLayout
            val iv_font_isuse:ImageView
            val rl_font_hasnofile:RelativeLayout
            val tv_font_name:TextView

            init {
                tv_font_name = v.findViewById(R.id.tv_font_name)
                tv_font_filesize = v.findViewById(R.id.tv_font_filesize)
                rl_font_hasfile = v.findViewById(R.id.rl_font_hasfile)
                iv_font_isuse = v.findViewById(R.id.iv_font_isuse)
                tv_font_notuse = v.findViewById(R.id.tv_font_notuse)
                rl_font_hasnofile = v.findViewById(R.id.rl_font_hasnofile)
                pb_font = v.findViewById(R.id.pb_font)
                tv_font_start_download = v.findViewById(R.id.tv_font_start_download)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_font_download, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
            holder.tv_font_name.text = mData[position].fontName
            holder.tv_font_filesize.text = mData[position].fontFileSize.toString() + "MB"
            if(mData[position].fontFileSize == 0F) holder.tv_font_filesize.visibility = View.INVISIBLE

            // Rows whose file exists, and the system-font row, get the selection layout: gold name
            // and check icon when in use, grey name and a "not used" button otherwise. Rows
            // without a file get the download layout.
            if(mData[position].hasFile() || mData[position].fontFileName == "") {
                holder.rl_font_hasfile.visibility = View.VISIBLE
                holder.rl_font_hasnofile.visibility = View.GONE
                holder.tv_font_filesize.visibility = View.GONE
                if(!mData[position].isUse) {
                    holder.iv_font_isuse.visibility = View.GONE
                    holder.tv_font_notuse.visibility = View.VISIBLE
                    holder.tv_font_name.setTextColor(Color.parseColor("#8D8C8C"))
                }else if(mData[position].isUse) {
                    holder.iv_font_isuse.visibility = View.VISIBLE
                    holder.tv_font_notuse.visibility = View.GONE
                    holder.tv_font_name.setTextColor(Color.parseColor("#C18A39"))
                }
            }else {
                holder.rl_font_hasnofile.visibility = View.VISIBLE
                holder.rl_font_hasfile.visibility = View.GONE
            }


            // Reports the chosen font to the callback first, then moves the in-use flag by name so
            // the list redraws with the new selection.
            holder.tv_font_notuse.setOnClickListener{
                callback?.onSelect(mData[position])
                setSelect(mData[position].fontName)
            }
            // The row is refreshed before the download starts, and startDownload then disables the
            // button and shows 0%.
            holder.tv_font_start_download.setOnClickListener{
                updateUI(position)
                startDownload(mData[position], holder)
            }
        }

        /**
         * Removes any earlier copy of the font and its ".temp" sibling so each download starts
         * fresh, then writes to fontDir plus fontFileName. The row index is taken from the
         * holder's adapterPosition when the download starts.
         */
        private fun startDownload(fontInfo: FontInfo,viewHolder:ViewHolder) {
            CompatUtil.showToastNative("字体开始下载")
            var index = viewHolder.adapterPosition
            viewHolder.tv_font_start_download.isEnabled = false
            viewHolder.tv_font_start_download.text = "0%"
            updateUI(index)
            var file: File = File("$fontDir${fontInfo.fontFileName}")
            if(file.exists()) file.delete()
            var tempFile = File("$fontDir${fontInfo.fontFileName}.temp")
            if(tempFile.exists()) tempFile.delete()
            var baseDownloadTask: BaseDownloadTask? = null
            FileDownloader.getImpl().create("$fontFilePreUrl${fontInfo.fontFileName}")
                    .setPath(file.absolutePath)
                    .setListener(object : FileDownloadListener() {
                        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            baseDownloadTask = task
                        }

                        // Shows the download percentage on the item
                        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            baseDownloadTask = task
                            if (totalBytes > 0) {
                                // Multiplying as Long keeps soFarBytes * 100 from overflowing Int
                                // on files above about 21 MB; e.g. 1,150,000 of 2,300,000 bytes
                                // gives 50.
                                val percent = (soFarBytes.toLong() * 100 / totalBytes).toInt()
                                viewHolder.pb_font.progress = percent
                                viewHolder.tv_font_start_download.text = "$percent%"
                            }
                        }

                        // On success the temp file is removed and the button is re-enabled.
                        // adapterPosition is read again because the row may have moved during the
                        // download, and the rebind then shows the file as present.
                        override fun completed(task: BaseDownloadTask) {
                            baseDownloadTask = task
                            if (tempFile.exists()) tempFile.delete()
                            viewHolder.tv_font_start_download.isEnabled = true
                            index = viewHolder.adapterPosition
                            updateUI(index)
                        }

                        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            baseDownloadTask = task
                        }

                        // On failure the same cleanup runs, but the refresh uses the index
                        // captured when the download started.
                        override fun error(task: BaseDownloadTask, e: Throwable) {
                            baseDownloadTask = task
                            if (tempFile.exists()) tempFile.delete()
                            viewHolder.tv_font_start_download.isEnabled = true
                            updateUI(index)
                        }

                        override fun warn(task: BaseDownloadTask) {
                            baseDownloadTask = task
                        }
                    })
                    .start()
        }

        override fun getItemCount(): Int = mData.size
        /**
         * A single pass over the list. Any row already in use is cleared, even one whose name
         * matches. A row not in use is set only when its fontName equals the given name. Only rows
         * whose flag changed are redrawn. Example: if row 2 is in use and row 4 is chosen, row 2
         * is cleared, row 4 is set, and both are refreshed.
         */
        fun setSelect(fontName:String) {
            var i = 0
            val size = mData.size
            while (i < size) {
                if (mData[i].isUse) {
                    mData[i].isUse = false
                    updateUI(i)
                }else {
                    mData[i].isUse = fontName == mData[i].fontName
                    if(mData[i].isUse)
                        updateUI(i)
                }
                i++
            }
        }

        /**
         * Rebinds one row through notifyItemChanged, so onBindViewHolder re-reads that row's flags
         * and file state.
         */
        fun updateUI(position: Int) {
            notifyItemChanged(position)
        }
    }
}
