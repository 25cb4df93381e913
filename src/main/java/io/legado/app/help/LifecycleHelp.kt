package io.legado.app.help

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the activities that are alive (created, not yet destroyed), oldest first. */
object LifecycleHelp : Application.ActivityLifecycleCallbacks {

    private val activityList = arrayListOf<WeakReference<Activity>>()

    /** A copy, so callers may finish activities while iterating. */
    val activities: List<WeakReference<Activity>>
        get() = activityList.toList()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityList.add(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityList.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
