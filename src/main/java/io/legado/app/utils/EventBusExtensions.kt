package io.legado.app.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/** Observes the LiveEventBus channel [tag] while this owner lives. */
inline fun <reified EVENT> LifecycleOwner.observeEvent(tag: String, noinline observer: (EVENT) -> Unit) {
    LiveEventBus.get<EVENT>(tag).observe(this, Observer(observer))
}

/** Like [observeEvent], and also receives the last value posted before subscribing. */
inline fun <reified EVENT> LifecycleOwner.observeEventSticky(tag: String, noinline observer: (EVENT) -> Unit) {
    LiveEventBus.get<EVENT>(tag).observeSticky(this, Observer(observer))
}
