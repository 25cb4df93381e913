/*
 * Runs text-to-speech reading as a foreground service. A caller starts it through startWithBags
 * with serialized text segments, and onStartCommand converts them and hands them to an offline
 * speech synthesizer for batch playback. While speaking, progress callbacks turn the reported
 * segment and offset into a character position in the joined text, and post that position on a bus
 * when a new line is entered. Pause, speed, voice, sleep-timer, new-text and quit requests arrive
 * as EventBus events. The segment list, current index, flattened characters and line markers are
 * shared state that transform rebuilds before each batch.
 */
package io.legado.app.tts

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizeBag
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.jeremyliao.liveeventbus.LiveEventBus

import es.dmoral.toasty.Toasty

import io.legado.app.R
import io.legado.app.tts.event.OnCountDownFinishEvent
import io.legado.app.tts.event.OnMinutesChangedTTSEvent
import io.legado.app.tts.event.OnPauseTTSEvent
import io.legado.app.tts.event.OnQuitTTSEvent
import io.legado.app.tts.event.OnSoundChangedTTSEvent
import io.legado.app.tts.event.OnSpeakBagsTTSEvent
import io.legado.app.tts.event.OnSpeechFinishEvent
import io.legado.app.tts.event.OnSpeedChangedTTSEvent
import io.legado.app.ui.book.read.pure.PureReadBookActivity
import io.legado.app.utils.StringUtils
import io.legado.app.xnovel.work.utils.SPUtil

import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * <p>类描述：语音合成服务</p>
 */
class TTSService : Service() {

    /**
     * Stays null if getInstance returns null. Every handler here depends on it.
     */
    private var mSpeechSynthesizer: SpeechSynthesizer? = null

    /**
     * True only when initTts returned 0. New text is ignored while it is false, and quitTTS clears
     * it.
     */
    private var isInitTTSSuccess = false

    /**
     * Kept so that a later startCountDown or quitTTS can cancel the running timer.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The batch being spoken. afreshSpeak replays it from currentIndex onward.
     */
    private var currentBags: List<SpeechSynthesizeBag> = mutableListOf()

    /**
     * Parsed from utterance ids and used as a list index, so each bag's utterance id must be a
     * numeric string equal to its position in currentBags.
     */
    private var currentIndex = 0 // 阅读进度

    /**
     * Every character of all segments' converted text, in reading order. Progress callbacks index
     * into it to find the absolute position.
     */
    private val totalString = mutableListOf<Char>()


    /**
     * Holds a marker at 0 plus one marker per '\n' index in totalString, in ascending order. Each
     * marker is flagged once when reading reaches it.
     */
    private val newLinePositionList = arrayListOf<NewLineBean>()

    /**
     * isRun is set true on start, resume or restart, and false on pause or quit.
     */
    companion object {
        var isRun = false
        private const val KEY_BAGS = "KEY_BAGS"
        const val KEY_PENDING_INTENT = "reading_notification"
        // The event travels as a Serializable extra. The context must be non-null because the !!
        // throws otherwise. onStartCommand makes the matching startForeground call.
        fun startWithBags(context: Context?, event: SpeakBagsTTS?) {
            Intent(context, TTSService::class.java).apply {
                putExtra(KEY_BAGS, event)
            }.also {
                ContextCompat.startForegroundService(context!!, it)
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        // Registered before any event can be handled and unregistered in onDestroy.
        EventBus.getDefault().register(this)

        // 初始化TTS引擎
        initTTS()
    }

    private fun initTTS() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance()?.apply {
            setContext(this@TTSService)
        }
        mSpeechSynthesizer?.setSpeechSynthesizerListener(object : SpeechSynthesizerListener {
            override fun onSynthesizeStart(utteranceId: String) {

            }

            override fun onSynthesizeFinish(utteranceId: String) {

            }

            override fun onSpeechStart(utteranceId: String) {

            }

            // index is the utterance id of the segment being spoken, and position is the offset
            // within that segment.
            override fun onSpeechProgressChanged(index: String, position: Int) {
                currentIndex = index.toInt()
                checkIfEventToView(position)
            }

            // A notification goes out only when the finished utterance is the last one in
            // currentBags.
            override fun onSpeechFinish(utteranceId: String) {
                currentIndex = utteranceId.toInt()
                //发送播放全部语音的消息
                if (currentIndex == currentBags.size - 1) {
                    EventBus.getDefault().post(OnSpeechFinishEvent())
                }
            }

            override fun onError(utteranceId: String, error: SpeechError) {
                Log.e("mSpeechSynthesizer", "onError--> s= $utteranceId")
            }

            override fun onSynthesizeDataArrived(utteranceId: String, data: ByteArray, progress: Int, engineType: Int) {
                // nothing to do
            }

        })
        mSpeechSynthesizer?.setAppId("YOUR_APP_ID")
        mSpeechSynthesizer?.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY")
        //设置发音人
        val sound = SPUtil.getTTSSound()
        try {
            // If loading the voice files throws, initialization stops here and isInitTTSSuccess
            // stays false, so text events are ignored.
            val resource = OnlineResource(this, sound)
            mSpeechSynthesizer?.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, resource.textFilename)
            mSpeechSynthesizer?.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, resource.modelFilename)
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        //设置语速
        val speed = SPUtil.getTTSSpeed()
        mSpeechSynthesizer?.setParam(SpeechSynthesizer.PARAM_SPEED, "$speed")
        mSpeechSynthesizer?.setParam(SpeechSynthesizer.PARAM_AUTH_SN, "YOUR_AUTH_SN")
        // The engine runs in offline mode. The speed and voice set above must be in place before
        // this call.
        isInitTTSSuccess = mSpeechSynthesizer?.initTts(TtsMode.OFFLINE) == 0
    }

    /*按每段50个字符换算出当前朗读位置，到达新的一行时通知界面*/
    private fun checkIfEventToView(position: Int) {
        // Assumes each segment is 50 characters long. For example, segment 2 at offset 7 gives
        // 2*50+7 = 107.
        val targetIndex = currentIndex * 50 + position
        // Positions outside the text, or positions that land on a space or newline, are ignored.
        if (targetIndex >= 0 && targetIndex <= totalString.size - 1 && totalString[targetIndex] != ' ' && totalString[targetIndex] != '\n') {
            // For every marker but the last, the target must lie between that marker and the next
            // one, inclusive. The last marker only needs target >= its position. Example: with
            // markers 0, 40 and 90, target 107 matches only the last marker, which posts 108 once.
            // A marker that has already arrived never posts again.
            newLinePositionList.forEachIndexed { index, interval ->
                if (index == newLinePositionList.size - 1) {
                    if (targetIndex >= interval.position && !interval.arrived) {
                        interval.arrived = true
                        LiveEventBus.get<Int>("ttsStart").post(targetIndex + 1)
                    }
                } else {
                    val nextInterval = newLinePositionList[index + 1]
                    if (targetIndex >= interval.position && targetIndex <= nextInterval.position && !interval.arrived) {
                        interval.arrived = true
                        LiveEventBus.get<Int>("ttsStart").post(targetIndex + 1)
                        return
                    }
                }

            }
        }
    }

    @Subscribe
    fun onEvent(onQuitTTSEvent: OnQuitTTSEvent) {
        quitTTS()
    }

    /**
     * Does nothing while the synthesizer is null. Any exception from stopping, releasing or
     * stopSelf is swallowed. onDestroy calls it again after a timer- or event-driven quit.
     */
    private fun quitTTS() {
        try {
            mSpeechSynthesizer?.let {
                isRun = false
                it.stop()
                it.release()
                isInitTTSSuccess = false
                cancelCountDown()
                stopSelf()
            }
        } catch (e: Exception) {
            // 退出时的异常忽略
        }
    }

    @Subscribe
    fun onEvent(onPauseTTSEvent: OnPauseTTSEvent) {
        // Both branches require a non-null synthesizer.
        if (onPauseTTSEvent.isPause) {
            isRun = false
            mSpeechSynthesizer!!.pause()
        } else {
            isRun = true
            mSpeechSynthesizer!!.resume()
        }
    }

    @Subscribe
    fun onEvent(onSpeedChangedTTSEvent: OnSpeedChangedTTSEvent) {
        if (mSpeechSynthesizer == null) {
            return
        }
        // The speed is saved first so that the next initTTS picks it up. Playback is stopped
        // before the parameter changes.
        SPUtil.setTtsSpeed(onSpeedChangedTTSEvent.speed)
        mSpeechSynthesizer!!.stop()
        mSpeechSynthesizer!!.setParam(SpeechSynthesizer.PARAM_SPEED, "${onSpeedChangedTTSEvent.speed}")
        //重新从当前位置朗读
        afreshSpeak()
    }

    /**
     * Copies the bags from currentIndex to the end, so the current segment restarts from its
     * beginning. If currentIndex is at or past the size, the list is empty.
     */
    private fun afreshSpeak() {
        isRun = true
        val list = mutableListOf<SpeechSynthesizeBag>()
        for (i in currentIndex until currentBags.size) {
            list.add(currentBags[i])
        }
        mSpeechSynthesizer!!.batchSpeak(list)
    }

    @Subscribe
    fun onEvent(onSoundChangedTTSEvent: OnSoundChangedTTSEvent) {
        if (mSpeechSynthesizer == null) {
            return
        }
        SPUtil.setTtsSound(onSoundChangedTTSEvent.sound)
        /*语音朗读接口 begin*/
        try {
            // The resource is built before stop, so an IOException leaves the old voice playing.
            // The preference is already saved by then.
            val resource = OnlineResource(this, onSoundChangedTTSEvent.sound)
            mSpeechSynthesizer!!.stop()
            mSpeechSynthesizer!!.loadModel(resource.modelFilename, resource.textFilename)
            afreshSpeak()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        /*语音朗读接口 end*/

    }

    @Subscribe
    fun onEvent(onMinutesChangedTTSEvent: OnMinutesChangedTTSEvent) {
        // A cancel request only stops the timer. Any other request replaces it with a new one of
        // the given length.
        if (onMinutesChangedTTSEvent.isCancel) {
            cancelCountDown()
        } else {
            startCountDown(onMinutesChangedTTSEvent.minutes)
        }
    }

    @Subscribe
    fun onEvent(onSpeakBagsTTSEvent: OnSpeakBagsTTSEvent) {
        // Text that arrives before a successful initialization is dropped.
        if (mSpeechSynthesizer == null || !isInitTTSSuccess) {
            return
        }
        // transform also rebuilds totalString and the line markers used by the progress callback.
        currentBags = transform(onSpeakBagsTTSEvent.bags)
        //currentIndex从0开始读，如果此处currentIndex不置为0，则currentIndex将会是以前的数值
        currentIndex = 0
        mSpeechSynthesizer?.batchSpeak(currentBags)
    }

    private fun startCountDown(minutes: Int) {
        // The old timer is cancelled first, so only one timer runs. The length is computed in Int
        // before toLong; for example, 30 minutes gives 1,800,000 ms.
        cancelCountDown()
        object : CountDownTimer((minutes * 60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            // When time runs out, it shows a toast, shuts reading down, then tells subscribers the
            // timer finished.
            override fun onFinish() {
                Toasty.success(this@TTSService, "定时时间到").show()
                quitTTS()
                EventBus.getDefault().post(OnCountDownFinishEvent())
            }
        }.also {
            countDownTimer = it
            it.start()
        }
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
    }


    /**
     * Each segment's text goes through StringUtils.fullToHalf before it is stored and spoken.
     * Markers are recorded after all segments are joined. For example, "ab\ncd\n" gives markers 0,
     * 2 and 5. Empty input leaves only the marker at 0.
     */
    private fun transform(myBags: List<MySpeechSynthesizeBag>): List<SpeechSynthesizeBag> {
        val bags = mutableListOf<SpeechSynthesizeBag>()
        totalString.clear()
        myBags.forEach {
            val bag = SpeechSynthesizeBag()
            bag.utteranceId = it.utteranceId
            val text = StringUtils.fullToHalf(it.text)
            bag.text = text
            totalString.addAll(text.toList())
            bags.add(bag)
        }
        newLinePositionList.clear()
        newLinePositionList.add(NewLineBean(0))
        for (i in 0..totalString.size - 1) {
            if (totalString[i] == '\n') {
                newLinePositionList.add(NewLineBean(i))
            }
        }
        return bags
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent skips speaking and the notification and falls back to the default result.
        intent ?: return super.onStartCommand(intent, flags, startId)
        isRun = true
        // Speaking starts only if the extra is a SpeakBagsTTS and initialization succeeded. The
        // notification below is posted either way.
        intent.getSerializableExtra(KEY_BAGS).let { bags ->
            if (bags is SpeakBagsTTS) {
                if (isInitTTSSuccess && null != mSpeechSynthesizer) {
                    currentBags = transform(bags.bags)
                    //currentIndex从0开始读，如果此处currentIndex不置为0，则currentIndex将会是以前的数值
                    currentIndex = 0
                    mSpeechSynthesizer?.batchSpeak(currentBags)
                }
            }
        }
        // Channels exist from Android O onward. Older versions take an empty id, which they
        // ignore.
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel("听书", "听书")
            } else {
                ""
            }
        val notification = NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_tts)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentTitle("听书中")
            .setContentIntent(PendingIntent.getActivity(this, 0, Intent(this, PureReadBookActivity::class.java).apply {
                // Tapping the notification opens PureReadBookActivity with this action.
                action = KEY_PENDING_INTENT
            }, PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
        // Required after startForegroundService. A service that never calls it in time is stopped
        // by the system.
        startForeground(1144771, notification)
        return super.onStartCommand(intent, flags, startId)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        // IMPORTANCE_NONE keeps the channel silent, and the notification is private on the lock
        // screen. Creating a channel that already exists does not duplicate it.
        val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE).apply {
            description = "听书"
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    /**
     * A line start in totalString. arrived changes from false to true once per transform.
     */
    inner class NewLineBean(
        val position: Int,
        var arrived: Boolean = false
    )

    override fun onDestroy() {
        super.onDestroy()
        /**
         * Shuts the engine down before the event registration is removed.
         */
        quitTTS()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
