/*
 * Runs the reading screen for one book. It takes the book identity from the saved state or a new
 * intent, loads the book and its chapter list from the local database or from the server or a
 * third-party source, and picks the chapter to open. It then hands rendering to the shared
 * ReadBook object and the ReadView. Chapter text comes from the cache when present; otherwise
 * LoadManager downloads it, and its success callback calls ReadBook.loadContent. ReadBook calls
 * back here through upContent, pageChanged and contentLoadFinish to move the seek bar, current
 * chapter, title, comment overlay and saved reading record. The menu, drawer, speech panel,
 * auto-paging, screen-on timer and key handling share flags such as isAutoPage, isPauseAutoScroll,
 * nextLoadIsAutoScroll and isContentLoadFinished.
 */
package io.legado.app.ui.book.read.pure

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.util.Consumer
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus

import core.CoreBaseActivity

import io.legado.app.R
import io.legado.app.data.appDb
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.databinding.ActivityBookReadPureBinding
import io.legado.app.help.ReadBookConfig
import io.legado.app.help.coroutine.Coroutine
import io.legado.app.receiver.TimeBatteryReceiver
import io.legado.app.service.BaseReadAloudService
import io.legado.app.service.help.ReadAloud
import io.legado.app.service.help.ReadBook
import io.legado.app.tts.OnlineResource
import io.legado.app.tts.TTSService
import io.legado.app.tts.event.OnMinutesChangedTTSEvent
import io.legado.app.tts.event.OnPauseTTSEvent
import io.legado.app.tts.event.OnCountDownFinishEvent
import io.legado.app.tts.event.OnQuitTTSEvent
import io.legado.app.tts.event.OnSoundChangedTTSEvent
import io.legado.app.tts.event.OnSpeakBagsTTSEvent
import io.legado.app.tts.event.OnSpeechFinishEvent
import io.legado.app.tts.event.OnSpeedChangedTTSEvent
import io.legado.app.ui.book.read.config.ReadDanmuSettingDialog2
import io.legado.app.ui.book.read.config.ReadListenDialog
import io.legado.app.ui.book.read.config.ReadSendDanmuDialog2
import io.legado.app.ui.book.read.page.ContentTextView
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.ui.book.read.page.entities.PageDirection
import io.legado.app.ui.book.read.page.provider.TextPageFactory
import io.legado.app.ui.book.read.pure.ani.MenuAnimal
import io.legado.app.ui.book.read.pure.ani.TtsAnimal
import io.legado.app.utils.NetworkUtils
import io.legado.app.utils.getPrefBoolean
import io.legado.app.utils.getPrefString
import io.legado.app.utils.getSysScreenOffTime
import io.legado.app.utils.gone
import io.legado.app.utils.hideStatusBar
import io.legado.app.utils.observeEvent
import io.legado.app.utils.observeEventSticky
import io.legado.app.utils.showStatusBar
import io.legado.app.utils.toastOnUi
import io.legado.app.utils.viewbindingdelegate.viewBinding
import io.legado.app.utils.visible
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.ChapterItem
import io.legado.app.xnovel.work.api.resp.LocalBookModel
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.dbtables.TBHistoryUtil
import io.legado.app.xnovel.work.dbtables.TBNovelBook
import io.legado.app.xnovel.work.dbtables.TBNovelBookUtil
import io.legado.app.xnovel.work.manager.BookDownLoadStatus
import io.legado.app.xnovel.work.manager.LoadManager
import io.legado.app.xnovel.work.manager.LoadUtil
import io.legado.app.xnovel.work.manager.SpBookStatusManager
import io.legado.app.xnovel.work.manager.SwitchSourceManager
import io.legado.app.xnovel.work.ui.activitys.BookCommentActivity
import io.legado.app.xnovel.work.ui.dialogs.BookShareDialog
import io.legado.app.xnovel.work.ui.dialogs.ConfirmDialog
import io.legado.app.xnovel.work.ui.dialogs.DownloadBookDialogFragment
import io.legado.app.xnovel.work.ui.dialogs.DownloadSpeechDialog
import io.legado.app.xnovel.work.ui.dialogs.ReadErrorDialog
import io.legado.app.xnovel.work.ui.dialogs.ReadSettingsDialog
import io.legado.app.xnovel.work.ui.dialogs.ReadSpeedDialog
import io.legado.app.xnovel.work.ui.dialogs.ReadTopShareDialog
import io.legado.app.xnovel.work.utils.LoginUtil
import io.legado.app.xnovel.work.utils.SPUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the callback target for ReadView, the pure menu, the content text view, LoadManager and
 * the ReadBook singleton, and as the PureReadBookContext that the chapter drawer reads. Coroutines
 * started with launch run on the main thread through MainScope, and onDestroy cancels them.
 */
class PureReadBookActivity : CoreBaseActivity<ActivityBookReadPureBinding>(true),
    ReadView.CallBack,
    PureMenuView.Callback,
    ContentTextView.CallBack,
    PureReadBookContext,
    LoadManager.LoadCallback,
    ReadBook.CallBack,
    CoroutineScope by MainScope() {

    /**
     * The requested book id, with -1 meaning none. onNewIntent compares it to decide between a
     * chapter jump in the same book and a full reload, and getBookUrl builds the storage key from
     * it.
     */
    @JvmField
    var book_id: Int = -1
    /**
     * The book as a NovelBook JSON string. Gson parses it again each time it is needed, and the
     * methods that need it return early when the parse yields null.
     */
    @JvmField
    var book_json: String = ""
    @JvmField
    var book_name: String = ""
    /**
     * The chapter asked for, with -1 meaning unknown. The bookChapterCurrent setter overwrites it,
     * and findBookChapter never matches the value 0 by id.
     */
    @JvmField
    var chapter_id = -1
    /**
     * The title shown in the page header. The bookChapterCurrent setter keeps it in step with the
     * current chapter.
     */
    var chapter_title: String = ""
    /**
     * The index into bookChapterList of the chapter last shown. pageChanged writes it, and
     * findBookChapter falls back to it when neither id nor title matches.
     */
    @JvmField
    var chapter_list_position = -1
    /**
     * Server or source-switch chapter items. groupChapterList() hands them to the chapter drawer,
     * and each list refresh replaces them together with bookChapterList.
     */
    private var groupChapterList: MutableList<ChapterItem> = mutableListOf()
    /**
     * Chapters in reading order. Positions in this list are used as ReadBook.durChapterIndex
     * through indexOf, so its order must match the chapter indexes ReadBook works with.
     */
    private var bookChapterList: MutableList<BookChapter> = mutableListOf()

    /**
     * Exposed as isInitFinish. Nothing in this class sets it to false.
     */
    var isBookInitFinish = true

    //tts状态
    lateinit var ttsAnimal: TtsAnimal

    //菜单需要用到的状态
    lateinit var menuAnimal: MenuAnimal

    //自动阅读
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Pixels advanced on the current page in non-scroll auto-paging. Once it reaches the ReadView
     * height, the page turns. upContent and pageChanged reset it to 0.
     */
    override var autoPageProgress = 0
    /**
     * True while autoPageRunnable keeps re-posting itself on mHandler. autoPageStop clears it.
     */
    override var isAutoPage = false
    /**
     * The keep-screen-on time in milliseconds; the screenOffTimerStart comment explains the
     * meaning of each range. upScreenTimeOut loads it from the keep_light preference, and starting
     * auto-paging sets it to -1.
     */
    var screenTimeOut: Long = 0
    /**
     * Holds auto-paging in place without stopping it while the speed dialog is open. autoPagePlus
     * keeps re-posting but does not move the page.
     */
    var isPauseAutoScroll = false
    var isSkipToPageEd = false
    /**
     * Set when scroll-mode auto-paging reaches the end of a chapter. contentLoadFinish then
     * restarts auto-paging once the next chapter has loaded.
     */
    var nextLoadIsAutoScroll = false
    /**
     * Starts false and becomes true on the first contentLoadFinish. Until then checkIsLoading
     * blocks most menu actions.
     */
    var isContentLoadFinished = false

    /**
     * Downloads chapter content. onCreate adds this activity to its callbacks so that
     * onDownloadSuccessful is called, and onDestroy removes it again.
     */
    var loadManager: LoadManager = LoadManager(this)
    var switchSourceManager: SwitchSourceManager = SwitchSourceManager(this, this)
    /**
     * Read and written only through getSource_id and setSource_id. getBookUrl takes the source
     * from SpBookStatusManager instead.
     */
    private var source_id: Int = LoadManager.MAIN_SOURCE

    override val binding by viewBinding(ActivityBookReadPureBinding::inflate)

    /**
     * Setting the current chapter also rewrites chapter_id and chapter_title from its
     * tagBookChapter. A null chapter gives -1 and an empty title, so callers that must keep a
     * requested id save it first, as loadPageData does.
     */
    private var bookChapterCurrent: BookChapter? = null
        set(value) {
            field = value
            chapter_id = field?.tagBookChapter?.id ?: -1
            chapter_title = field?.tagBookChapter?.name ?: ""
        }

    /**
     * Restores the saved book identity before logging and before anything reads it. It applies the
     * stored brightness, clears the now-reading record and registers for download callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resumeData(savedInstanceState)
        LoggerUtil.out("Pure#onCreate...book_id=$book_id,chapter_id=$chapter_id")

        initBrightnessState()
        clearReadBook()

        loadManager.callbacks.add(this)
    }

    /**
     * Copies the values written by onSaveInstanceState back into the fields, including
     * ReadBook.durChapterPos. A null bundle leaves every field at its default.
     */
    fun resumeData(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            book_id = it.getInt("book_id", -1)
            book_json = it.getString("book_json") ?: ""
            book_name = it.getString("book_name") ?: ""
            chapter_id = it.getInt("chapter_id", -1)
            chapter_list_position = it.getInt("chapter_list_position", -1)
            ReadBook.durChapterPos = it.getInt("durChapterPos", -1)
        }
    }

    /**
     * Intents whose action is TTSService.KEY_PENDING_INTENT are ignored. For the same book, the
     * screen jumps to the new chapter only when both ids are known and differ. A different book
     * replaces the identity fields and runs initView again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.action != TTSService.KEY_PENDING_INTENT) {
            val book_id: Int = intent.getIntExtra("book_id", -1)
            val book_json: String = intent.getStringExtra("book_json") ?: ""
            val book_name: String = intent.getStringExtra("book_name") ?: ""
            val chapter_id: Int = intent.getIntExtra("chapter_id", -1)

            // Example: the current chapter_id is 12 and the intent asks for 15 of the same book.
            // This jumps when a chapter with id 15 is in bookChapterList and otherwise does
            // nothing; a requested id of -1 always does nothing.
            if (book_id == this.book_id) {
                if (this.chapter_id != chapter_id
                    && this.chapter_id != -1 && chapter_id != -1) {
                    val chapterItem =
                        bookChapterList.find { it.tagBookChapter.id == chapter_id } ?: return
                    this.chapter_id = chapter_id
                    onLeftChapterItemClick(chapterItem)
                }
                return
            }

            this.book_id = book_id
            this.book_json = book_json
            this.book_name = book_name
            this.chapter_id = chapter_id
            initView()
        }
    }

    /**
     * Wires the menu, the speech panel, the chapter drawer and the tap listeners. It then starts
     * the asynchronous book load and applies the keep-light preference. The drawer is locked
     * closed, so only the code in this class opens it.
     */
    override fun initView() {
        binding.readMenu.setTitle(getBookName())
        ttsAnimal = TtsAnimal(this, binding.flTTS, binding.ttsView)
        menuAnimal = MenuAnimal(this, binding)
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        binding.chapterView.readBookContext = this
        binding.chapterView.itemClickConsumer = Consumer { item ->
            binding.drawerLayout.closeDrawers()
            // A chapter id of 0 cannot pick out a chapter, so such an item is resolved by its list
            // position in bookChapterList. Any other id is looked up by id, and an id not found
            // closes the drawer without a jump.
            if (item.chapterItem?.tagBookChapter?.id == 0) {
                onLeftChapterItemClick(bookChapterList[item.position])
            } else {
                val chapterItem =
                    bookChapterList.find { it.tagBookChapter.id == item.chapterItem?.tagBookChapter?.id }
                        ?: return@Consumer
                onLeftChapterItemClick(chapterItem)
            }
        }

        binding.readMenu.setOnClickListener {
            menuAnimal.hideMenu()
        }

        binding.viewTTS.setOnClickListener {
            if (binding.ttsView.visibility == View.VISIBLE) {
                ttsAnimal.hideTtsView()
            } else {
                ttsAnimal.showTtsView()
            }
        }

        loadPageData()
        upScreenTimeOut()
    }

    /**
     * Jumps to a chapter. A cached chapter is shown at once; otherwise it is downloaded behind a
     * wait dialog first. Both paths set bookChapterCurrent before indexOf runs, clear and refresh
     * the text, store the index, save the position and load the content. Without a ReadBook.book
     * nothing happens.
     */
    private fun onLeftChapterItemClick(bookChapter: BookChapter?) {
        if (ReadBook.book == null) return
        bookChapter?.let {
            if (LoadUtil.isExistsWithHasContent(ReadBook.book!!, it)) {
                LoggerUtil.out("onLeftChapterItemClick  加载本地item= ${it.tagBookChapter}")
                bookChapterCurrent = it
                ReadBook.clearTextChapter()
                ReadBook.callBack?.upContent()
                // indexOf gives -1 when the chapter is not in bookChapterList.
                ReadBook.durChapterIndex = bookChapterList.indexOf(bookChapterCurrent)
                ReadBook.saveRead()
                ReadBook.loadContent(true) {}
            } else {
                LoggerUtil.out("onLeftChapterItemClick  加载网络item= ${it.tagBookChapter}")
                // Without a network the jump is dropped, and the current chapter stays as it is.
                if (!NetworkUtils.isAvailable()) {
                    CompatUtil.showToastNative("网络缓慢，请检查网络后再试哦！")
                    return
                }
                waitDialog.setText("加载中，请稍候...")
                showLoading()
                loadManager.load(book_id, ReadBook.book!!, it, {
                    dismissLoading()
                    bookChapterCurrent = it
                    ReadBook.clearTextChapter()
                    ReadBook.callBack?.upContent()
                    ReadBook.durChapterIndex = bookChapterList.indexOf(it)
                    ReadBook.saveRead()
                    ReadBook.loadContent(true) {}
                }, {
                    dismissLoading()
                    // On download failure, only the pending load mark in ReadBook is cleared, and
                    // the current chapter stays unchanged.
                    ReadBook.removeCurrentLoading()
                })

            }
        }
    }

    /**
     * Looks the book up by getBookUrl. That key includes the currently chosen source, so a row
     * stored under another source's URL counts as absent.
     */
    private fun isExistsBookInDb(): Boolean {
        val book = appDb.bookDao.getBook(getBookUrl())
        return book != null
    }

    /**
     * Resolves the chapter to open, in this order: a nonzero id match, then a title match, then
     * chapter_list_position when it is in range, and finally the first chapter. It records the
     * choice in ReadBook.enterPureChapterIndex. With an empty list, bookChapterCurrent is left as
     * it was.
     */
    private fun findBookChapter() {
        if (bookChapterList.isNotEmpty()) {
            bookChapterList.forEach {
                if (it.tagBookChapter.id == chapter_id && chapter_id != 0) {
                    bookChapterCurrent = it
                    LoggerUtil.out("findBookChapter 有找到，加载章节 item = ${it.tagBookChapter} ")
                    ReadBook.enterPureChapterIndex = it.index
                    return
                }
            }
            LoggerUtil.out("findBookChapter 末找到 chapter_id=$chapter_id")
            //找不到章节，就取上一次阅读位置，title对的上则加载
            // (a site's chapters have no ids: the asked-for chapter's title comes from the platform's list)
            val title = appDb.bookChapterDao.getChapterList(LoadManager.getBookUrl("$book_id", LoadManager.MAIN_SOURCE))
                .find { it.tagBookChapter.id == chapter_id }?.title ?: bookChapterCurrent?.title
            bookChapterList.forEach {
                // A failed title match leaves title null, or a title found in no chapter, so the
                // search goes on to the position fallback.
                if (title == it.title) {
                    bookChapterCurrent = it
                    ReadBook.enterPureChapterIndex = it.index
                    return
                }
            }
            //上一次请求列表返回结果位置有效则加载
            val lastIndex = bookChapterList.size - 1
            // Example: with 10 chapters, a position of 4 opens the fifth chapter, while a position
            // of -1 or 10 opens the first.
            bookChapterCurrent = if (chapter_list_position in 0..lastIndex) {
                bookChapterList[chapter_list_position]
            } else {
                //加载第一个章节
                bookChapterList.first()
            }
        } else {
            LoggerUtil.out("findBookChapter 列表为空  ")
        }
        // The id and title matches return early after setting the index. This line serves the
        // position and first-chapter fallbacks, and gives 1 when the list is empty and no chapter
        // is current.
        ReadBook.enterPureChapterIndex = bookChapterCurrent?.index ?: 1
    }

    /**
     * Makes this activity ReadBook's callback before any loading starts. On the IO dispatcher it
     * reads the chapter at the book's stored durChapterIndex (0 when no book row exists) and the
     * local record for book_id. Back on the main thread, it takes the database path or the
     * new-book path.
     */
    private fun loadPageData() {
        ReadBook.callBack = this
        try {
            GlobalScope.launch(Dispatchers.IO) {
                //获取当前正在读的item
                var item = appDb.bookChapterDao.getChapter(getBookUrl(), appDb.bookDao.getBook(getBookUrl())?.durChapterIndex ?: 0)
                sjRecordItem = TBNovelBookUtil.findItem(book_id)
                withContext(Dispatchers.Main) {
                    // Assigning bookChapterCurrent overwrites chapter_id through its setter. The
                    // requested id is therefore restored afterwards, so findBookChapter still
                    // looks for the chapter that was asked for.
                    val requestedChapterId = chapter_id
                    bookChapterCurrent = item
                    chapter_id = requestedChapterId
                    if (isExistsBookInDb()) loadBqgPageInfo() else loadNewBookPageInfo()
                }
            }
        } catch (e: Exception) {
            LoggerUtil.out("LoadPageData  error = $e")
        }
    }

    //加载笔趣阁已有书籍信息
    private fun loadBqgPageInfo() {
        ReadBook.book = appDb.bookDao.getBook(getBookUrl())
        appDb.bookDao.getBook(getBookUrl())?.let { book ->
            ReadBook.resetData(book)
            bookChapterList =
                appDb.bookChapterDao.getChapterList(getBookUrl()).toMutableList()
            groupChapterList = bookChapterList.map { it.tagBookChapter }.toMutableList()
            findBookChapter()
            ReadBook.durChapterIndex = bookChapterList.indexOf(bookChapterCurrent)
            ReadBook.chapterSize = bookChapterList.size
            ReadBook.book?.pageAnim = SPUtil.get_sp_readview_scroll_model()

            // This loads the chapter chosen from the stored list first. refreshChapterList then
            // replaces the lists without moving the current chapter or ReadBook's index.
            checkCacheBookLoad()
            refreshChapterList(null)
        }
    }

    //检查缓存并加载当前章节
    private fun checkCacheBookLoad() {
        if (ReadBook.book == null) return
        if (bookChapterCurrent == null) return
        //已缓存则加载本地，否则从网络加载
        if (LoadUtil.isExistsWithHasContent(ReadBook.book!!, bookChapterCurrent!!)) {
            LoggerUtil.out("加载本地")
            ReadBook.loadContent(true) {}
        } else {
            LoggerUtil.out("加载网络")
            loadManager.load(book_id, ReadBook.book!!, bookChapterCurrent!!, {
                LoggerUtil.out("onDownloadSuccessful 目标页加载完成，开始渲染")
                ReadBook.loadContent(true) {}
            }, {
                ReadBook.removeCurrentLoading()
            })
        }
    }

    //刷新目录列表
    fun refreshChapterList(callBack: Consumer<List<BookChapter>>?) {
        val bookBean = Gson().fromJson(book_json, NovelBook::class.java) ?: return
        val status = SpBookStatusManager.getCurrentBookStatus(getBookId())
        if (status.source_id != LoadManager.MAIN_SOURCE && status.internal_book_id <= 0) {
            OkApi.book_source(getBookId(), owner) { model ->
                var sourceName: String = LoadManager.MAIN_SOURCE_NAME
                var url = ""
                var internalBookId = 0
                // When several entries share the source id, the last one wins. When none matches,
                // the URL stays empty, the name stays MAIN_SOURCE_NAME and the internal id stays
                // 0.
                for (item in model.list) {
                    if (status.source_id == item.source_id) {
                        url = item.chapter_list_url
                        sourceName = item.name
                        internalBookId = item.internal_book_id
                    }
                }
                switchSourceManager.switchJsoupChapterList(
                    url,
                    status.source_id,
                    sourceName,
                    internalBookId,
                ) {
                    this@PureReadBookActivity.bookChapterList = it.second.toMutableList()
                    this@PureReadBookActivity.groupChapterList = it.third.toMutableList()
                    ReadBook.chapterSize = bookChapterList.size
                    binding.chapterView.resetAdapter()
                    callBack?.accept(bookChapterList)
                }
            }
        } else {
            val bookId = getBookId()
            // Example: an internal_book_id of 57 asks for book 57's chapters, while 0 or less asks
            // for book_id's own chapters.
            val queryBookId = when (SpBookStatusManager.getCurrentBookStatus(bookId).internal_book_id > 0) {
                true -> SpBookStatusManager.getCurrentBookStatus(bookId).internal_book_id
                false -> bookId
            }
            OkApi.book_chapterList(queryBookId, this, { list ->
                ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Any?>() {
                    override fun doInBackground(): Any? {
                        return LoadManager.saveChapterList(getBookUrl(), list)
                    }

                    override fun onSuccess(result: Any?) {
                        bookChapterList = (result as List<BookChapter>).toMutableList()
                        groupChapterList = list.toMutableList()
                        ReadBook.chapterSize = bookChapterList.size
                        binding.chapterView.resetAdapter()
                        callBack?.accept(bookChapterList)
                    }
                })
            })
        }
    }

    //加载新书籍
    private fun loadNewBookPageInfo() {
        val bookBean = Gson().fromJson(book_json, NovelBook::class.java) ?: return
        //第三方书源：抓取目录
        if (bookBean.source_id != LoadManager.MAIN_SOURCE && bookBean.internal_book_id <= 0) {
            ReadBook.book = insertBook(bookBean.source_name)
            switchSourceManager.switchJsoupChapterList(
                bookBean.chapter_list_url,
                bookBean.source_id,
                bookBean.source_name,
                bookBean.internal_book_id,
            ) {
                //切换了章节列表
                onSwitchSourceSuccessful(it)
            }
        } else {
            //平台书源：请求目录
            val bookId = getBookId()
            val queryBookId = if (bookBean.internal_book_id > 0) bookBean.internal_book_id else bookId
            OkApi.book_chapterList(queryBookId, this, { list ->
                ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Any?>() {
                    override fun doInBackground(): Any? {
                        insertBook(bookBean.source_name)
                        return LoadManager.saveChapterList(getBookUrl(), list)
                    }

                    override fun onSuccess(result: Any?) {
                        loadBqgPageInfo()
                    }
                })
            })
        }
    }

    /**
     * Builds the Book row under the current getBookUrl key, with book_name and the given source
     * name. book_json must parse to a NovelBook, or the !! throws. The row is written here and
     * also returned.
     */
    override fun insertBook(source_name: String): Book {
        val bookBean = Gson().fromJson(book_json, NovelBook::class.java)
        val book = Book(
            bookUrl = getBookUrl(),
            name = book_name,
            originName = source_name,
            internal_book_id = bookBean!!.internal_book_id
        )
        appDb.bookDao.insert(book)
        return book
    }

    /**
     * LoadManager reports a finished chapter download. ReadBook reloads that chapter by its
     * position in bookChapterList, which is -1 if the chapter is absent, and the drawer row is
     * redrawn.
     */
    override fun onDownloadSuccessful(chapter: BookChapter) {
        LoggerUtil.out("onDownloadSuccessful chapter.getFileName=${chapter.fileName}")
        val index = bookChapterList.indexOf(chapter)
        ReadBook.loadContent(index, true, true)
        binding.chapterView.notifyItem(chapter)
    }

    //初始化亮度状态
    private fun initBrightnessState() {
        if (!getPrefBoolean("brightnessAuto", true)) {
            val brightness = SPUtil.get_sp_ScreenBrightness() / 255.0F
            val lp = window?.attributes
            lp?.screenBrightness = brightness
            window?.attributes = lp
        }
    }

    /**
     * Subscribes to the app's LiveEventBus keys for settings changes, drawer requests, time,
     * battery, status bar, navigation bar and download progress.
     */
    override fun initLiveBusEvent() {
        observeEvent<Boolean>("keep_light") {
            upScreenTimeOut()
        }
        observeEvent<String>("timeChanged") {
            binding.readView.upTime()
        }
        // The drawers close first, and 300 ms later the chapter list takes the drawer's place and
        // the drawer opens again.
        observeEvent<String>("PURE_SHOW_CHAPTER_LIST") {
            binding.drawerLayout.closeDrawers()
            binding.chapterView.postDelayed({
                binding.sourceSelectDrawerView.gone()
                binding.chapterView.show()
                binding.chapterView.visible()
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }, 300L)
        }
        observeEvent<String>("PURE_SHOW_SOURCE") {
            binding.drawerLayout.closeDrawers()
            binding.chapterView.postDelayed({
                showSourceSelect()
            }, 300L)
        }
        observeEvent<Int>("batteryChanged") {
            binding.readView.upBattery(it)
        }
        observeEventSticky<Int>("ttsStart") {
            launch(Dispatchers.IO) {

            }
        }
        observeEvent<Boolean>("UI_CHANGE_STATE_BAR_HIDE") {
            LoggerUtil.out("Pure#UI_CHANGE_STATE_BAR_HIDE it=$it")
            refreshStatusBar()
            binding.readView.upStatusView(ReadBookConfig.hideStatusBar)
        }
        observeEvent<Boolean>("UI_CHANGE_NAV_BAR_HIDE") {
            LoggerUtil.out("Pure#UI_CHANGE_NAV_BAR_HIDE it=$it")
            refreshBar()
        }
        observeEvent<Boolean>("upConfigWithBackgroundColor") {
            binding.readView.upBg()
        }

        // A true value has ReadBook lay the content out again. A false value only redraws the
        // current layout. Neither resets the page offset.
        observeEvent<Boolean>("upConfig") {
            binding.readView.upBg()
            binding.readView.upStyle()
            if (it) {
                ReadBook.loadContent(resetPageOffset = false)
            } else {
                binding.readView.upContent(resetPageOffset = false)
            }
        }
        observeEvent<BookDownLoadStatus>("BOOK_DOWNLOAD_PROGRESS") {
            LoggerUtil.out("Pure BOOK_DOWNLOAD_PROGRESS index = ${it.index} , total =${it.totalSize}")
            // Progress is matched to this book by name. getBook() needs ReadBook.book to be set.
            if (getBook().name == it.book.name) {
                binding.readMenu.setDownloadProgress(it)
            }
        }
    }

    /**
     * Swaps the drawer to the source list and, after 250 ms, unlocks and opens it. On a choice, a
     * third-party source without an internal id reloads the list through switchJsoupChapterList.
     * Any other source reloads through switchServerChapterList. Both end in
     * onSwitchSourceSuccessful and close the menu.
     */
    private fun showSourceSelect() {
        binding.sourceSelectDrawerView.visible()
        binding.chapterView.gone()
        binding.sourceSelectDrawerView.postDelayed({
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            binding.drawerLayout.openDrawer(GravityCompat.START)
            val bookBean = Gson().fromJson(book_json, NovelBook::class.java)
            binding.sourceSelectDrawerView.initData(bookBean, binding.drawerLayout, {
                if (it.source_id != LoadManager.MAIN_SOURCE && it.internal_book_id <= 0) {
                    waitDialog.setText("换源中，请稍等...")
                    showLoading()
                    switchSourceManager.switchJsoupChapterList(
                        it.chapter_list_url,
                        it.source_id,
                        it.name,
                        it.internal_book_id,
                        fail = {
                            // The book stays on the source it was read from.
                            dismissLoading()
                            ReadBook.book?.let { b ->
                                SpBookStatusManager.update(book_id, LoadManager.sourceId(b.bookUrl), b.originName, b.internal_book_id)
                            }
                        }
                    ) {
                        onSwitchSourceSuccessful(it)
                        hideMenu()
                    }
                } else {
                    waitDialog.setText("换源中，请稍等...")
                    showLoading()
                    switchSourceManager.switchServerChapterList(
                        it.name,
                        it.internal_book_id
                    ) {
                        onSwitchSourceSuccessful(it)
                        hideMenu()
                    }
                }
            })
        }, 250)
    }

    /**
     * Called when speech for a page ends. It moves to the next chapter when the last page was read
     * and to the next page otherwise. It then posts the split text of the page now current, so
     * speech goes on. curTextChapter must be set after the move, or the !! throws.
     */
    @Subscribe
    fun onEvent(event: OnSpeechFinishEvent) {
        val curTextChapter = ReadBook.curTextChapter
        if (curTextChapter != null && curTextChapter.lastIndex == ReadBook.durPageIndex()) {
            ReadBook.moveToNextChapter(true)
        } else {
            ReadBook.moveToNextPage()
        }
        val text =
            ReadBook.curTextChapter!!.pages[ReadBook.durPageIndex()].text
        val bags = OnSpeakBagsTTSEvent()
        bags.bags = ReadBook.splitText(text)
        EventBus.getDefault().post(bags)
    }

    /** The listening timer ran out (TTSService has quit): the panel ends as its quit does. */
    @Subscribe
    fun onEvent(event: OnCountDownFinishEvent) {
        quitListenPanel()
    }

    /**
     * Clicks the quit button of the speech panel, so quitting runs the listener set in startTTS
     * and the steps live in one place.
     */
    private fun quitListenPanel() = binding.ttsView.findViewById<View>(R.id.tv_tts_quit).performClick()

    /**
     * Shows or hides the navigation bar to match the setting. upStyle runs afterwards so that the
     * page layout follows the changed window size.
     */
    private fun refreshBar() {
        if (ReadBookConfig.hideNavigationBar) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        } else {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init()
        }
        binding.readView.upStyle()
    }

    private fun refreshStatusBar() {
        if (ReadBookConfig.hideStatusBar) {
            hideStatusBar()
        } else {
            showStatusBar()
        }
    }

    /**
     * The time and battery receiver is registered on every resume. onPause unregisters and clears
     * it, so the two calls must stay paired.
     */
    override fun onResume() {
        super.onResume()
        if (ReadBookConfig.read_non_roate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
        refreshBar()
        refreshStatusBar()
        timeBatteryReceiver = TimeBatteryReceiver.register(this)
        binding.readView.upTime()
    }

    /**
     * Stops auto-paging so the runnable does not keep posting while the screen is paused, and
     * saves the reading position.
     */
    override fun onPause() {
        super.onPause()
        if (isAutoPage) autoPageStop()
        ReadBook.saveRead()
        timeBatteryReceiver?.let {
            unregisterReceiver(it)
            timeBatteryReceiver = null
        }
    }

    override val isInitFinish: Boolean
        get() = isBookInitFinish

    /**
     * A tap on the reading area opens the listen dialog while read-aloud runs, or the speed dialog
     * while auto-paging. Otherwise it toggles the menu.
     */
    override fun showActionMenu() {
        LoggerUtil.out("Pure#ReadView.CallBack showActionMenu")
        if (BaseReadAloudService.isRun) {
            LoggerUtil.out("Pure#ReadView.CallBack showActionMenu 弹出播放声音Dialog")
            ReadListenDialog(action = {
                PureUiUtil.onDialogDismissNavigationBarCheckVisible(this@PureReadBookActivity)
            }, stop = ::quitListenPanel).show(this.getSupportFragmentManager(), "ReadListenDialog")
        } else if (isAutoPage) {
            LoggerUtil.out("Pure#ReadView.CallBack showActionMenu 弹出自动播放速度Dialog")
            // Scrolling is held while the speed dialog is open. Dismissing it resumes, and
            // stopPlayAction stops auto-paging and cancels the continue-into-next-chapter flag.
            isPauseAutoScroll = true
            val dialog = ReadSpeedDialog(binding.readView, dismissAction = {
                PureUiUtil.onDialogDismissNavigationBarCheckVisible(this@PureReadBookActivity)
                isPauseAutoScroll = false
            }, stopPlayAction = {
                this.nextLoadIsAutoScroll = false
                autoPageStop()
            })
            dialog.show(this.getSupportFragmentManager(), "ReadSpeedDialog")
        } else {
            LoggerUtil.out("Pure#ReadView.CallBack showActionMenu 显示菜单")
            if (binding.readMenu.visibility == View.VISIBLE) {
                hideMenu()
            } else {
                menuAnimal.showMenu()
            }
        }
    }

    //隐藏菜单
    fun hideMenu() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init()
        if (ReadBookConfig.hideStatusBar) {
            hideStatusBar()
        }
        menuAnimal.hideMenu()
    }

    /**
     * screenTimeOut < 0 keeps the screen on, and 0 hands control back to the system timeout. A
     * positive value keeps the screen on only when it is longer than the system timeout, and
     * otherwise hands control back too. Example: 300000 ms against a system 60000 ms keeps the
     * screen on and clears the flag 300 s later.
     */
    override fun screenOffTimerStart() {
        LoggerUtil.out("Pure#ReadView.CallBack screenOffTimerStart")
        //常亮
        if (screenTimeOut < 0) {
            keepScreenOn(window, true)
            return
        }
        //恢复系统状态
        if (screenTimeOut == 0L) {
            keepScreenOn(window, false)
            return
        }
        //自动息屏
        val t = screenTimeOut - this.getSysScreenOffTime()
        if (t > 0) {
            // mHandler also carries autoPageRunnable, so clearing all of its messages here drops a
            // pending auto-page step as well.
            mHandler.removeCallbacks(keepScreenRunnable)
            mHandler.removeCallbacksAndMessages(null)
            keepScreenOn(window, true)
            mHandler.postDelayed(keepScreenRunnable, screenTimeOut)
        } else {
            keepScreenOn(window, false)
        }
    }

    override fun showTextActionMenu() {
        LoggerUtil.out("Pure#ReadView.CallBack showTextActionMenu")
    }

    /**
     * Clears the flag and the pending step and redraws the page. It then reapplies the keep-light
     * preference, which replaces the -1 set when auto-paging started.
     */
    override fun autoPageStop() {
        LoggerUtil.out("Pure#ReadView.CallBack autoPageStop")
        isAutoPage = false
        mHandler.removeCallbacks(autoPageRunnable)
        binding.readView.upContent()
        upScreenTimeOut()
    }

    override fun upSelectedStart(x: Float, y: Float, top: Float) {
        LoggerUtil.out("Pure#ContentTextView.CallBack upSelectedStart")
    }

    override fun upSelectedEnd(x: Float, y: Float) {
        LoggerUtil.out("Pure#ContentTextView.CallBack upSelectedEnd")
    }

    override fun onCancelSelect() {
        LoggerUtil.out("Pure#ContentTextView.CallBack onCancelSelect")
    }

    override val headerHeight: Int
        get() = binding.readView.curPage.headerHeight

    override val pageFactory: TextPageFactory
        get() = binding.readView.pageFactory

    override val isScroll: Boolean
        get() = binding.readView.isScroll

    override fun loadChapterList(book: Book) {
        LoggerUtil.out("Pure#ReadBook.CallBack loadChapterList")
    }

    /**
     * Runs on the main thread through MainScope. Progress restarts at 0 so that auto-paging begins
     * again on the new content.
     */
    override fun upContent(relativePosition: Int, resetPageOffset: Boolean, success: (() -> Unit)?) {
        LoggerUtil.out("Pure#ReadBook.CallBack upContent")
        launch {
            autoPageProgress = 0
            binding.readView.upContent(relativePosition, resetPageOffset)
            success?.invoke()
        }
    }

    /**
     * Example: a chapter of 12 pages gives the seek bar the range 0 to 11, with the thumb at the
     * current page index.
     */
    override fun upView() {
        LoggerUtil.out("Pure#ReadBook.CallBack upView")
        val textChapter = ReadBook.curTextChapter
        if (textChapter != null) {
            val max = textChapter.pageSize - 1
            val progress = ReadBook.durPageIndex()
            LoggerUtil.out("Pure#ReadBook.CallBack upView max=$max,progress=$progress")
            binding.readMenu.bottomView.bvSeekBar.setMax(max)
            binding.readMenu.bottomView.bvSeekBar.setProgress(progress)
        }
    }

    /**
     * Stores the now-reading record. The source id, source name and internal id come from the
     * current source status and replace those in the JSON. The chapter id is 0 when no chapter is
     * current.
     */
    private fun recordChapter() {
        val bookBean = Gson().fromJson(book_json, NovelBook::class.java)
        bookBean?.let {
            it.internal_book_id = SpBookStatusManager.getCurrentBookStatus(it.id).internal_book_id
            it.source_id = SpBookStatusManager.getCurrentBookStatus(it.id).source_id
            it.source_name = SpBookStatusManager.getCurrentBookStatus(it.id).source_name
            val model = LocalBookModel(it, getBookChapterId(), chapter_list_position)
            PureUiUtil.setNowReadBook(model)
        }
    }

    /**
     * Follows each page change: it moves the seek bar, makes the chapter at
     * ReadBook.durChapterIndex current, reloads its comments and title, marks it in the drawer and
     * preloads the chapters around it. It then writes the now-reading record and the reading
     * record.
     */
    override fun pageChanged() {
        LoggerUtil.out("Pure#ReadBook.CallBack pageChanged")
        // The now-reading record is kept even while the chapter list is still empty; otherwise it
        // is written once, after the current chapter below follows the page.
        if (bookChapterList.isEmpty()) return recordChapter()
        runCatching {
            launch {
                autoPageProgress = 0
                //更新进度
                val pageIndex = ReadBook.durPageIndex()
                binding.readMenu.bottomView.bvSeekBar.setProgress(pageIndex)
                //更新当前章节item
                val chapterIndex = ReadBook.durChapterIndex
                // The position is stored even when it falls outside the list. findBookChapter
                // checks its range before using it.
                this@PureReadBookActivity.chapter_list_position = chapterIndex
                if (chapterIndex in 0..(bookChapterList.size - 1)) {
                    LoggerUtil.out("Pure#ReadBook.CallBack pageChanged pageIndex = ${pageIndex},chapterIndex=$chapterIndex")
                    bookChapterCurrent = bookChapterList[chapterIndex]
                    binding.danmuView.loadCommentsList(book_id, chapter_id)
                    binding.readView.curPage.updateTitle(chapter_title)
                    binding.chapterView.updateSelectChapterId()
                    if (ReadBook.book != null && bookChapterCurrent != null) {
                        loadManager.preloadBackgroundDownload(
                            book_id,
                            ReadBook.book!!, bookChapterCurrent!!, bookChapterList
                        )
                    }
                }
                recordChapter()
                onSqlSave()
            }
        }.onFailure {
            LoggerUtil.onKotlinFailure(it)
        }
    }

    var sjRecordItem: TBNovelBook? = null
    /**
     * Updates the title on the UI thread and refreshes the chapter list. The first call unlocks
     * the menu actions. A pending chapter-end auto-scroll restarts here after its flag is cleared,
     * so it starts only once.
     */
    override fun contentLoadFinish() {
        LoggerUtil.out("Pure#ReadBook.CallBack contentLoadFinish")
        runOnUiThread {
            runCatching {
                binding.readView.curPage.updateTitle(chapter_title)
                GlobalScope.launch(Dispatchers.IO) {
                    refreshChapterList(null)
                }
            }.onFailure {
                LoggerUtil.onKotlinFailure(it)
            }
        }
        isContentLoadFinished = true
        if (nextLoadIsAutoScroll) runOnUiThread { nextLoadIsAutoScroll = false; onBottomTabScrollClick() }
    }

    override fun upPageAnim() {
        LoggerUtil.out("Pure#ReadBook.CallBack upPageAnim")
    }

    /**
     * After the navigation bar is shown or hidden, the content is loaded again so the pages fit
     * the new height.
     */
    override fun onDebugNavigationBarShow() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init()
        ReadBook.loadContent(false)
    }

    override fun onDebugNavigationBarHide() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
        ReadBook.loadContent(false)
    }

    /**
     * Returns true, with a short toast, until the first content load has finished. Callers return
     * at once when it is true.
     */
    fun checkIsLoading(): Boolean {
        if (!isContentLoadFinished) {
            Toast.makeText(CompatUtil.getApplication(), "内容加载中...", Toast.LENGTH_SHORT).show()
        }
        return !isContentLoadFinished
    }


    /**
     * Finishes unless the bookshelf dialog is shown, in which case the dialog's buttons finish
     * instead. The now-reading record is cleared either way.
     */
    override fun onTitleBarClickBack() {
        if (!showJoinShujiaDialog()) {
            finish()
        }
        clearReadBook()
    }

    override fun onTitleBarClickSwitchSource() {
        showSourceSelect()
    }

    /**
     * Takes the source-switch result as the book, its chapters and its drawer items. It resolves
     * the current chapter again in the new list, then downloads it and reloads the text. The wait
     * dialog is dismissed on success, on failure and when there is no book or chapter.
     */
    private fun onSwitchSourceSuccessful(data: Triple<Book, List<BookChapter>, List<ChapterItem>>) {
        ReadBook.book = data.first
        bookChapterList = data.second.toMutableList()
        groupChapterList = data.third.toMutableList()
        binding.chapterView.resetAdapter()
        findBookChapter()
        if (ReadBook.book != null && bookChapterCurrent != null) {
            loadManager.load(book_id, ReadBook.book!!, bookChapterCurrent!!, {
                ReadBook.clearTextChapter()
                ReadBook.durChapterIndex = bookChapterList.indexOf(bookChapterCurrent)
                ReadBook.chapterSize = bookChapterList.size
                LoggerUtil.out("\n\n\n onSwitchSourceSuccessful 换源成功 bookChapterCurrent = ${bookChapterCurrent} ，章节 = ${ReadBook.durChapterIndex}  ，共 ${ReadBook.chapterSize}章")
                ReadBook.loadContent(true)
                dismissLoading()
            }, {
                dismissLoading()
                ReadBook.removeCurrentLoading()
            })
        } else {
            dismissLoading()
        }
    }

    /**
     * Opens the error report for the current book, chapter id and title.
     */
    override fun onTitleBarClickReportError() {
        if (checkIsLoading()) return
        menuAnimal.hideMenu()
        ReadErrorDialog(book_id, chapter_id, chapter_title, action = {
            PureUiUtil.onDialogDismissNavigationBarCheckVisible(this)
        }).show(this.getSupportFragmentManager(), "ReadErrorDialog")
    }

    /**
     * Downloads the current chapter again even when it is cached, and reloads it. ReadBook.book
     * and bookChapterCurrent must both be set, or the !! throws.
     */
    override fun onTitleBarClickRefresh() {
        if (checkIsLoading()) return
        menuAnimal.hideMenu()
        showLoading()
        loadManager.load(book_id, ReadBook.book!!, bookChapterCurrent!!, {
            ReadBook.clearTextChapter()
            ReadBook.durChapterIndex = bookChapterList.indexOf(bookChapterCurrent)
            ReadBook.chapterSize = bookChapterList.size
            ReadBook.removeCurrentLoading()
            ReadBook.loadContent(true) {}
            dismissLoading()
            CompatUtil.showToastNative("刷新成功")
        }, {
            dismissLoading()
            ReadBook.removeCurrentLoading()
        })
    }

    /**
     * Opens the top share dialog. From there, the feedback action passes book_name to the feedback
     * screen.
     */
    override fun onTitleBarClickShare() {
        if (checkIsLoading()) return
        menuAnimal.hideMenu()
        val dialog = ReadTopShareDialog()
        dialog.init(Gson().fromJson(book_json, NovelBook::class.java), disAction = {
            PureUiUtil.onDialogDismissNavigationBarCheckVisible(this)
        }, shareAction = {
            BookShareDialog(null, action = {
                PureUiUtil.onDialogDismissNavigationBarCheckVisible(this)
            }).show(this.getSupportFragmentManager(), "BookShareDialog")
        }, feedBackAction = {
            val bundle = Bundle()
            bundle.putString("bookName", book_name)
            ARouterUtil.startActivity(RouterPath.Activity_FeedbackActivity, bundle)
        })
        dialog.show(this.getSupportFragmentManager(), "ReadTopShareDialog")
    }

    /**
     * Opens comments for book_id with chapter id 0.
     */
    override fun onBottomCommentClick() {
        if (checkIsLoading()) return
        menuAnimal.hideMenu()
        val bundle = Bundle()
        bundle.putInt("bookId", book_id)
        bundle.putInt("chapterId", 0)
        bundle.putString("title", book_name)
        bundle.putSerializable("formType", BookCommentActivity.FormType.ReadView)
        ARouterUtil.startActivity(RouterPath.Activity_BookCommentActivity, bundle)
    }

    /**
     * Toggles styleSelect between 9 and the saved background index from SPUtil. Example: at 9 it
     * returns to the saved index; at any other value it becomes 9. Posting upConfig with true
     * makes ReadBook lay out the content again.
     */
    override fun onBottomEyeClick(rootView: View, view: AppCompatImageButton) {
        if (checkIsLoading()) return
        val index = ReadBookConfig.styleSelect
        findViewById<ImageView>(R.id.fl_viewmode_black)
            .setImageResource(R.mipmap.novel_icon_switch_yejian)
        if (index == 9) {
            view.setImageResource(R.mipmap.novel_icon_switch_kaiyan)
            ReadBookConfig.styleSelect = SPUtil.getCurrentBgIndex()
            ReadBookConfig.upBg()
            LiveEventBus.get<Boolean>("upConfig").post(true)
        } else {
            view.setImageResource(R.mipmap.novel_icon_switch_biyan)
            ReadBookConfig.styleSelect = 9
            ReadBookConfig.upBg()
            LiveEventBus.get<Boolean>("upConfig").post(true)
        }
    }

    /**
     * The same toggle as onBottomEyeClick, but using style 2. It resets the other button's icon
     * first.
     */
    override fun onBottomDarkClick(rootView: View, view: AppCompatImageButton) {
        if (checkIsLoading()) return
        val index = ReadBookConfig.styleSelect
        findViewById<ImageView>(R.id.fl_viewmode_light)
            .setImageResource(R.mipmap.novel_icon_switch_kaiyan)
        if (index == 2) {
            view.setImageResource(R.mipmap.novel_icon_switch_yejian)
            ReadBookConfig.styleSelect = SPUtil.getCurrentBgIndex()
            ReadBookConfig.upBg()
            LiveEventBus.get<Boolean>("upConfig").post(true)
        } else {
            view.setImageResource(R.mipmap.novel_icon_switch_baitian)
            ReadBookConfig.styleSelect = 2
            ReadBookConfig.upBg()
            LiveEventBus.get<Boolean>("upConfig").post(true)
        }
    }

    /**
     * Showing the overlay reloads the current chapter's comments. Hiding it only hides the view.
     */
    override fun onBottomDanmuSwitchClick(view: SwitchCompat) {
        if (checkIsLoading()) return
        val isCheck = view.isChecked
        if (isCheck) {
            binding.danmuView.visible()
            binding.danmuView.loadCommentsList(book_id, chapter_id, true)
        } else {
            binding.danmuView.gone()
        }
    }

    override fun onBottomDanmuSettingClick() {
        if (checkIsLoading()) return
        menuAnimal.hideMenu()
        ReadDanmuSettingDialog2(binding.danmuView, action = {
            PureUiUtil.onDialogDismissNavigationBarCheckVisible(this@PureReadBookActivity)
        }).show(this.getSupportFragmentManager(), "ReadDanmuSettingDialog")
    }

    /**
     * Opens the send dialog only when LoginUtil.checkLoginAction returns true.
     */
    override fun onBottomDanmuTextClick() {
        if (checkIsLoading()) return
        if (LoginUtil.checkLoginAction()) {
            menuAnimal.hideMenu()
            ReadSendDanmuDialog2(book_id, chapter_id, binding.danmuView, action = {
                PureUiUtil.onDialogDismissNavigationBarCheckVisible(this@PureReadBookActivity)
            }).show(this.getSupportFragmentManager(), "ReadSendDanmuDialog2")
        }
    }

    //点击上一章
    override fun onBottomSeekPrev() {
        if (checkIsLoading()) return
        val index = bookChapterList.indexOf(bookChapterCurrent)
        // 如果当前章节不是第一章，则切换到上一章
        runCatching {
            bookChapterList[index - 1]
        }.getOrNull().let {
            if (it != null) {
                if (LoadUtil.isExistsWithHasContent(ReadBook.book!!, it)) {
                    LoggerUtil.out("onBottomSeekPrev 加载本地 it=$it")
                    bookChapterCurrent = it
                    ReadBook.moveToPrevChapter(true)
                    ReadBook.skipToPage(0)
                } else {
                    LoggerUtil.out("onBottomSeekPrev 加载网络 it=$it")
                    if (!NetworkUtils.isAvailable()) {
                        CompatUtil.showToastNative("网络缓慢，请检查网络后再试哦！")
                        return@let
                    }
                    loadManager.load(book_id, ReadBook.book!!, it, {
                        bookChapterCurrent = it
                        ReadBook.clearTextChapter()
                        ReadBook.callBack?.upContent()
                        ReadBook.durChapterIndex = bookChapterList.indexOf(it)
                        ReadBook.saveRead()
                        ReadBook.loadContent(true) {}
                    }, {
                        ReadBook.removeCurrentLoading()
                    })

                }
            }
        }
    }

    /**
     * Jumps to a page index of the current chapter, as chosen on the seek bar.
     */
    override fun onBottomSeekTo(pos: Int) {
        if (checkIsLoading()) return
        menuAnimal.hideMenu()
        ReadBook.skipToPage(pos)
    }

    //点击下一章
    override fun onBottomSeekNext() {
        if (checkIsLoading()) return
        val index = bookChapterList.indexOf(bookChapterCurrent)
        kotlin.runCatching {
            bookChapterList[index + 1]
        }.getOrNull().let {
            if (it != null) {
                if (LoadUtil.isExistsWithHasContent(ReadBook.book!!, it)) {
                    LoggerUtil.out("onBottomSeekNext 加载本地 it=$it")
                    bookChapterCurrent = it
                    ReadBook.moveToNextChapter(true)
                } else {
                    LoggerUtil.out("onBottomSeekNext 加载网络 it=$it")
                    if (!NetworkUtils.isAvailable()) {
                        CompatUtil.showToastNative("网络缓慢，请检查网络后再试哦！")
                        return@let
                    }
                    loadManager.load(book_id, ReadBook.book!!, it, {
                        bookChapterCurrent = it
                        ReadBook.clearTextChapter()
                        ReadBook.callBack?.upContent()
                        ReadBook.durChapterIndex = bookChapterList.indexOf(it)
                        ReadBook.saveRead()
                        ReadBook.loadContent(true) {}
                    }, {
                        ReadBook.removeCurrentLoading()
                    })
                }
            }
        }
    }

    /**
     * Closes the menu, shows the chapter list instead of the source list and opens the drawer.
     */
    override fun onBottomTabChapterClick() {
        if (checkIsLoading()) return
        menuAnimal.hideMenu()
        binding.chapterView.show()
        binding.sourceSelectDrawerView.gone()
        binding.chapterView.visible()
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Toggles auto-paging and stops read-aloud first. Starting it sets the flag, redraws, runs the
     * first step, which keeps re-posting itself, and keeps the screen on with -1. autoPageStop
     * later restores the preference timeout.
     */
    override fun onBottomTabScrollClick() {
        if (checkIsLoading()) return
        menuAnimal.hideMenu()
        ReadAloud.stop(this)
        if (isAutoPage) {
            autoPageStop()
        } else {
            isAutoPage = true
            binding.readView.upContent()
            binding.readView.upContent(1)
            autoPagePlus()
            screenTimeOut = -1L
            screenOffTimerStart()
        }
    }

    /**
     * Asks to download the speech files when they are missing. Only when they are present does it
     * check loading, stop auto-paging, start read-aloud and open the speech panel.
     */
    override fun onBottomTabListenClick() {
        //检测朗读文件是否已下载
        if (!OnlineResource.checkHasSpeechFile()) {
            ConfirmDialog(
                "听书需要下载听书组件",
                "是否下载",
                "否", "是",
                action = {
                },
                action0 = {
                    DownloadSpeechDialog.newInstance().show(getSupportFragmentManager(), "DownloadSpeechDialog")
                })
                .show(getSupportFragmentManager(), "ConfirmDialog")
        } else {
            if (checkIsLoading()) return
            menuAnimal.hideMenu()
            autoPageStop()
            ReadBook.readAloud()
            startTTS()
        }
    }

    override fun onBottomTabSettingClick() {
        if (checkIsLoading()) return
        menuAnimal.hideMenu()
        ReadSettingsDialog(binding.readView, dismissAction = {
            PureUiUtil.onDialogDismissNavigationBarCheckVisible(this)
        }).show(this.getSupportFragmentManager(), "ReadSettingsDialog")
    }

    /**
     * Opens the download dialog from the current chapter. Nothing happens when no chapter is
     * current.
     */
    override fun onBottomTabCacheClick(startPosition: Int) {
        if (checkIsLoading()) return
        bookChapterCurrent?.let {
            DownloadBookDialogFragment.newInstance(
                ReadBook.book!!,
                book_id,
                it,
                getBookChapterList() as ArrayList<BookChapter>
            )
                .show(this.supportFragmentManager, "DownloadBookDialogFragment")
        }
    }

    /**
     * Runs one auto-paging step and re-posts itself while isAutoPage is true. delta is
     * milliseconds per pixel at least 20 ms apart, and add is the pixels per step. Example: speed
     * 10 on a 2000 px view gives delta 5, so it steps 4 px every 20 ms. Speed 60 gives 30 ms per 1
     * px. A delta of 0 steps 20 px.
     */
    private fun autoPagePlus() {
        val delta = 1000L * ReadBookConfig.autoReadSpeed / binding.readView.height
        val time = delta.coerceAtLeast(20)
        val add = if (delta < 20L) (20 / delta.toInt().let { if (it == 0) 1 else it }) else 1
        mHandler.removeCallbacks(autoPageRunnable)
        // While the menu is shown or scrolling is held, nothing moves, but the step is still
        // re-posted below.
        if (binding.readMenu.visibility != View.VISIBLE && !isPauseAutoScroll) {
            if (binding.readView.isScroll) {
                // At the end of a chapter in scroll mode, the step stops auto-paging, marks it to
                // resume, and asks for the next chapter. contentLoadFinish then restarts it.
                if (binding.readView.curPage.textPage.isReadProgress100) {
                    autoPageStop()
                    isPauseAutoScroll = false
                    nextLoadIsAutoScroll = true
                    onBottomSeekNext()
                }
                binding.readView.curPage.scroll(-add)
            } else {
                autoPageProgress += add
                if (autoPageProgress >= binding.readView.height) {
                    //滚动到底部
                    autoPageProgress = 0
                    // fillPage returning false means there is no next page, so auto-paging stops.
                    if (!binding.readView.fillPage(PageDirection.NEXT)) {
                        autoPageStop()
                    }
                } else {
                    binding.readView.invalidate()
                }
            }
        }
        if (isAutoPage) mHandler.postDelayed(autoPageRunnable, time)
    }

    /**
     * The preference holds seconds: "60" becomes 60000 ms, and a missing value gives 0, which
     * hands the screen back to the system timeout.
     */
    private fun upScreenTimeOut() {
        screenTimeOut = (getPrefString("keep_light")?.toInt() ?: 0) * 1000L
        screenOffTimerStart()
    }

    /**
     * An open drawer is closed first. Otherwise the same bookshelf check as the title-bar back
     * button decides whether to finish.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            if (!showJoinShujiaDialog()) {
                super.onBackPressed()
            }
            clearReadBook()
        }
    }

    private fun clearReadBook() {
        PureUiUtil.clearNowReadBook()
    }

    /**
     * When the book parses and sjRecordItem is null, it shows a dialog and returns true so the
     * caller does not finish. The left button deletes the book through CompatUtil.delBook; the
     * right button saves it locally, marks it joined and posts EVENT_SHUJIA_JOIN_SUCCESSFUL. Both
     * buttons finish the activity.
     */
    private fun showJoinShujiaDialog(): Boolean {
        val bookBean = Gson().fromJson(book_json, NovelBook::class.java)
        if (bookBean != null && sjRecordItem == null) {
            menuAnimal.hideMenu()
            ConfirmDialog("提示", "是" + bookBean.name + "将加入到书架",
                action = { isLeftBtn ->
                    CompatUtil.delBook(getBookId())
                    finish()
                },
                action0 = { isLeftBtn ->
                    CompatUtil.showToastNative("加入成功")
                    bookBean.local_is_join_shujia = true
                    TBNovelBookUtil.saveIfNotExist(bookBean)
                    LiveEventBus.get<NovelBook>("EVENT_SHUJIA_JOIN_SUCCESSFUL").post(bookBean)
                    finish()
                },
                dialogDismiss = {
                    PureUiUtil.onDialogDismissNavigationBarCheckVisible(this@PureReadBookActivity)
                }).show(getSupportFragmentManager(), "ConfirmDialog")
            return true
        }
        return false
    }

    /**
     * Sets the speech panel to the stored voice and speed. It turns each panel action into an
     * event on the default EventBus, then shows the panel.
     */
    private fun startTTS() {
        binding.let {
            //初始化语音选择
            it.ttsView.setTtsSelect(it.ttsView.getTtsView(SPUtil.getTTSSound()))
            it.ttsView.setSpeed(SPUtil.getTTSSpeed())
            //停止播放
            it.ttsView.setOnClickQuitListener {
                //取消定时选择
                it.ttsView.unSelectAllMinutes()
                // Quitting clears any timer choice, hides the panel and posts OnQuitTTSEvent. It
                // then removes the read-aloud highlight from the page at ReadBook.durChapterPos
                // and redraws without moving the page.
                ttsAnimal.hideFlTT()
                EventBus.getDefault().post(OnQuitTTSEvent())
                ReadBook.curTextChapter?.getPageByReadPos(ReadBook.durChapterPos)?.let { curPage ->
                    curPage.removePageAloudSpan()
                    it.readView.upContent(resetPageOffset = false)
                }
            }
            //暂停
            it.ttsView.setOnClickPauseListener { isPause ->
                val event = OnPauseTTSEvent()
                event.isPause = isPause
                EventBus.getDefault().post(event)
            }
            //速度
            it.ttsView.setOnChooseSpeedListener { speed ->
                val event = OnSpeedChangedTTSEvent()
                event.speed = speed
                EventBus.getDefault().post(event)
            }
            it.ttsView.setOnChooseSoundListener { sound ->
                val event = OnSoundChangedTTSEvent()
                event.sound = sound
                EventBus.getDefault().post(event)
            }
            it.ttsView.setOnChooseMinutesListener { minutes, isCancel ->
                val event = OnMinutesChangedTTSEvent()
                event.isCancel = isCancel
                event.minutes = minutes
                EventBus.getDefault().post(event)
            }
            ttsAnimal.showFlTT()
        }
    }

    /**
     * Only sets or clears the window's keep-screen-on flag. screenOffTimerStart decides when.
     */
    private fun keepScreenOn(window: Window, on: Boolean) {
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Posted on mHandler by autoPagePlus and removed by autoPageStop, and by screenOffTimerStart's
     * clearing of all messages.
     */
    private val autoPageRunnable = Runnable {
        autoPagePlus()
    }

    /**
     * Posted by screenOffTimerStart to drop the keep-screen-on flag when the delay ends. onDestroy
     * removes it.
     */
    private val keepScreenRunnable = Runnable {
        keepScreenOn(window, false)
    }

    /**
     * The keys must match the ones resumeData reads. The chapter id is saved from the current
     * chapter, 0 when none, rather than from the chapter_id field.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("book_id", book_id)
        outState.putString("book_json", book_json)
        outState.putString("book_name", book_name)
        outState.putInt("chapter_id", getBookChapterId())
        outState.putInt("chapter_list_position", chapter_list_position)
        outState.putInt("durChapterPos", ReadBook.durChapterPos)
    }

    private var timeBatteryReceiver: TimeBatteryReceiver? = null

    /**
     * The preference is a comma-separated list of key codes matched as whole entries. Example:
     * with "12,34", code 34 matches but code 3 does not. A missing preference matches nothing.
     */
    private fun isPrevKey(keyCode: Int): Boolean {
        return getPrefString("prevKeyCodes")
            ?.split(",")
            ?.contains(keyCode.toString()) == true
    }

    private fun isNextKey(keyCode: Int): Boolean {
        return getPrefString("nextKeyCodes")
            ?.split(",")
            ?.contains(keyCode.toString()) == true
    }

    /**
     * 音量键翻页
     */
    private fun volumeKeyPage(direction: PageDirection): Boolean {
        if (binding.readMenu.visibility == View.VISIBLE) return false
        if (getPrefBoolean("volumeKeyPage", true)
            && (getPrefBoolean("volumeKeyPageOnPlay")
                    || BaseReadAloudService.pause)
        ) {
            binding.readView.pageDelegate?.isCancel = false
            binding.readView.pageDelegate?.keyTurnPage(direction)
            return true
        }
        return false
    }

    /**
     * While the menu is shown, every key goes to the default handling. The custom previous and
     * next keys are checked before the volume keys, so a custom binding wins. Volume keys turn
     * pages only while the speech panel is hidden. Page up, page down and space always turn pages.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (binding.readMenu.visibility == View.VISIBLE) {
            return super.onKeyDown(keyCode, event)
        }
        when {
            isPrevKey(keyCode) -> {
                if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
                    binding.readView.pageDelegate?.keyTurnPage(PageDirection.PREV)
                    return true
                }
            }
            isNextKey(keyCode) -> {
                if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
                    binding.readView.pageDelegate?.keyTurnPage(PageDirection.NEXT)
                    return true
                }
            }
            keyCode == KeyEvent.KEYCODE_VOLUME_UP -> {
                if (binding.flTTS.visibility != View.VISIBLE && volumeKeyPage(PageDirection.PREV)) {
                    return true
                }
            }
            keyCode == KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (binding.flTTS.visibility != View.VISIBLE && volumeKeyPage(PageDirection.NEXT)) {
                    return true
                }
            }
            keyCode == KeyEvent.KEYCODE_PAGE_UP -> {
                binding.readView.pageDelegate?.keyTurnPage(PageDirection.PREV)
                return true
            }
            keyCode == KeyEvent.KEYCODE_PAGE_DOWN -> {
                binding.readView.pageDelegate?.keyTurnPage(PageDirection.NEXT)
                return true
            }
            keyCode == KeyEvent.KEYCODE_SPACE -> {
                binding.readView.pageDelegate?.keyTurnPage(PageDirection.NEXT)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A long press on back finishes at once, without the bookshelf dialog.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        when {
            keyCode == KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * The volume key-up is consumed whenever the key-down could turn the page. A short, uncanceled
     * back press pauses read-aloud or stops auto-paging and is consumed. Otherwise back falls
     * through to onBackPressed.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when {
            keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (volumeKeyPage(PageDirection.NONE)) {
                    return true
                }
            }
            keyCode == KeyEvent.KEYCODE_BACK -> {
                if (event != null && (event.flags and KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0
                    && event.isTracking && !event.isCanceled
                ) {
                    when {
                        BaseReadAloudService.isPlay() -> {
                            ReadAloud.pause(this)
                            toastOnUi(R.string.read_aloud_pause)
                            return true
                        }
                        isAutoPage -> {
                            autoPageStop()
                            return true
                        }
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun groupChapterList(): List<ChapterItem> {
        return groupChapterList
    }

    /**
     * ReadBook.book must be set, or the !! throws.
     */
    override fun getBook(): Book {
        return ReadBook.book!!
    }

    override fun getBookId(): Int {
        return book_id
    }

    fun getSource_id(): Int {
        return source_id
    }

    fun setSource_id(source_id: Int) {
        this.source_id = source_id
    }

    /**
     * The key follows the source chosen in SpBookStatusManager, so it changes after a source
     * switch.
     */
    override fun getBookUrl(): String {
        return LoadManager.getBookUrl(
            book_id.toString(),
            SpBookStatusManager.getCurrentBookStatus(book_id).source_id
        )
    }


    override fun getBookName(): String {
        return book_name
    }

    override fun getBookJson(): String {
        return book_json
    }

    override fun getBookChapter(): BookChapter? {
        return bookChapterCurrent
    }

    override fun getBookChapterList(): List<BookChapter> {
        return bookChapterList
    }

    /**
     * Returns 0 when no chapter is current. onSaveInstanceState and recordChapter both store this
     * value.
     */
    override fun getBookChapterId(): Int {
        return bookChapterCurrent?.tagBookChapter?.id ?: 0
    }

    override fun getBookChapterTitle(): String {
        return bookChapterCurrent?.tagBookChapter?.name ?: ""
    }


    /**
     * Removes the download callback, stamps the read time and saves the record. It then empties
     * the ReadBook singleton, stops the screen timer and the view, posts a speech quit and cancels
     * the MainScope coroutines before calling super.
     */
    override fun onDestroy() {
        LoggerUtil.out("onDestroy....")
        loadManager.callbacks.remove(this)
        TBNovelBookUtil.refreshReadTime(getBookId())
        onSqlSave()
        ReadBook.resetNull()
        ReadBook.msg = null
        mHandler.removeCallbacks(keepScreenRunnable)
        binding.readView.onDestroy()
        EventBus.getDefault().post(OnQuitTTSEvent())
        cancel()
        super.onDestroy()
    }

    /**
     * Stores the page as a 1-based number, so text page index 0 is saved as page 1. The page,
     * chapter id and list position go to the book table and to the history table.
     */
    private fun onSqlSave() {
        //保存阅读记录
        Coroutine.async {
            val pageIndex = binding.readView.curPage.textPage.index + 1
            LoggerUtil.out("pageIndex = ${pageIndex},book_id = ${book_id},chapter_id = ${chapter_id}")
            TBNovelBookUtil.updateReadInfo(book_id, pageIndex, chapter_id, chapter_list_position)
            TBHistoryUtil.updateReadInfo(book_id, pageIndex, chapter_id, chapter_list_position)
        }
    }
}
