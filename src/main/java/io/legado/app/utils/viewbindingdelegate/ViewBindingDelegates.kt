package io.legado.app.utils.viewbindingdelegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's own view (the one its onCreateView returned) with [bind]; the binding is
 * made again when the fragment gets a new view.
 */
class FragmentViewBindingDelegate<VB : ViewBinding>(
    private val bind: (View) -> VB
) : ReadOnlyProperty<Fragment, VB> {
    private var binding: VB? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        val view = thisRef.requireView()
        binding?.let { if (it.root === view) return it }
        return bind(view).also { binding = it }
    }
}

fun <VB : ViewBinding> Fragment.viewBinding(bind: (View) -> VB) = FragmentViewBindingDelegate(bind)

/** Binds the fragment's view through VB's static bind(View). */
inline fun <reified VB : ViewBinding> Fragment.viewBinding() =
    FragmentViewBindingDelegate { bindView(VB::class.java, it) }

inline fun <reified VB : ViewBinding> Fragment.viewBindingFragment() = viewBinding<VB>()

/** Inflates the activity's binding on first use (the activity sets it as content itself). */
fun <VB : ViewBinding> Activity.viewBinding(inflate: (LayoutInflater) -> VB): Lazy<VB> =
    lazy(LazyThreadSafetyMode.NONE) { inflate(layoutInflater) }

@PublishedApi
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> bindView(cls: Class<VB>, view: View): VB =
    cls.getMethod("bind", View::class.java).invoke(null, view) as VB
