package io.legado.app.xnovel.work

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/** Inflates VB (through its static inflate(LayoutInflater)) with the activity's inflater on first use. */
inline fun <reified VB : ViewBinding> Activity.viewBindingActivity(): Lazy<VB> =
    lazy(LazyThreadSafetyMode.NONE) {
        VB::class.java.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
    }
