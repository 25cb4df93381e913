package io.legado.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.jeremyliao.liveeventbus.LiveEventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Posts LiveEventBus "timeChanged" (the time, "HH:mm") each minute and "batteryChanged" (level in
 * percent) for the reader's status bar. Register in onResume, unregister in onPause.
 */
class TimeBatteryReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_TIME_TICK -> LiveEventBus.get<String>("timeChanged")
                .post(SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()))
            Intent.ACTION_BATTERY_CHANGED -> {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                if (level >= 0 && scale > 0) LiveEventBus.get<Int>("batteryChanged").post(level * 100 / scale)
            }
        }
    }

    companion object {
        /** Registers a new receiver on [context]; the sticky battery state is delivered at once. */
        fun register(context: Context): TimeBatteryReceiver {
            val receiver = TimeBatteryReceiver()
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_TIME_TICK)
                addAction(Intent.ACTION_BATTERY_CHANGED)
            }
            context.registerReceiver(receiver, filter)
            return receiver
        }
    }
}
