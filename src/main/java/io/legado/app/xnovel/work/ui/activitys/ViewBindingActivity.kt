package io.legado.app.xnovel.work.ui.activitys

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/** Inflates VB (through its static inflate(LayoutInflater)) with the activity's inflater on first use. */
inline fun <reified VB : ViewBinding> Activity.viewBindingActivity(): Lazy<VB> =
    lazy(LazyThreadSafetyMode.NONE) { viewBindingActivity(this, false) }

/** Inflates VB at once with [activity]'s inflater; with [setContentView] it also becomes the content. */
inline fun <reified VB : ViewBinding> viewBindingActivity(activity: Activity, setContentView: Boolean): VB {
    val binding = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, activity.layoutInflater) as VB
    if (setContentView) activity.setContentView(binding.root)
    return binding
}
