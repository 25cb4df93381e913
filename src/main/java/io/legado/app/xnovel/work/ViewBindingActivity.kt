package io.legado.app.xnovel.work

import android.app.Activity
import androidx.viewbinding.ViewBinding
import io.legado.app.xnovel.work.ui.activitys.viewBindingActivity

/** Inflates VB (through its static inflate(LayoutInflater)) with the activity's inflater on first use. */
inline fun <reified VB : ViewBinding> Activity.viewBindingActivity(): Lazy<VB> =
    lazy(LazyThreadSafetyMode.NONE) { viewBindingActivity<VB>(this, false) }
