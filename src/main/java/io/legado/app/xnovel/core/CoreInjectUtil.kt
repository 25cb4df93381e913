package io.legado.app.xnovel.core

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object CoreInjectUtil {

    /**
     * Copies each intent extra into the target's field of the same name (the nearest one up the
     * class hierarchy: @JvmField fields and Kotlin properties' backing fields alike). Extras whose
     * type does not fit the field are skipped.
     */
    fun injectComponentARouter(target: Any) {
        val extras = (target as? Activity)?.intent?.extras ?: return
        for (key in extras.keySet()) {
            val field = appClasses(target).firstNotNullOfOrNull { cls -> cls.declaredFields.firstOrNull { it.name == key } }
                ?: continue
            try {
                field.isAccessible = true
                @Suppress("DEPRECATION")
                field.set(target, extras.get(key))
            } catch (e: Exception) {
            }
        }
    }

    fun registerImmersionBar(activity: Activity, statusBarTextBlack: Boolean, keyboardEnable: Boolean) {
        ImmersionBar.with(activity)
            .transparentStatusBar()
            .statusBarDarkFont(statusBarTextBlack)
            .keyboardEnable(keyboardEnable)
            .init()
    }

    /** Registers [subscriber] once, and only if it (or a superclass) has @Subscribe methods. */
    fun registerEventBus(subscriber: Any) {
        val bus = EventBus.getDefault()
        val hasSubscribe = appClasses(subscriber).any { cls -> cls.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) } }
        if (hasSubscribe && !bus.isRegistered(subscriber)) bus.register(subscriber)
    }

    fun unregisterEventBus(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    /** The object's class and its superclasses, up to the first system/library class. */
    private fun appClasses(obj: Any) = generateSequence<Class<*>>(obj.javaClass) { it.superclass }
        .takeWhile { cls -> listOf("java.", "javax.", "android.", "androidx.").none { cls.name.startsWith(it) } }
}
