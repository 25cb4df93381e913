/*
 * Base fragment that builds its view binding once through initBinding and reuses the same root
 * view whenever the fragment's view is created again. initView runs after every view creation.
 * EventBus registration is off unless supportEventBus returns true, and lasts from onCreate to
 * onDestroy.
 */
package core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import io.legado.app.xnovel.core.CoreInjectUtil

abstract class CoreBaseFragment<VB : ViewBinding> : Fragment() {
    protected var binding: VB? = null
    protected var mainView: View? = null
    protected var mIsVisible: Boolean = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportEventBus()) {
            CoreInjectUtil.registerEventBus(this)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only the first call inflates; later calls return the cached root, so the binding is kept
        // when the view is recreated. If initBinding returns null, the !! below throws.
        if (mainView == null) {
            binding = initBinding()
            mainView = binding?.root
        }
        return mainView!!
    }

    protected abstract fun initBinding(): VB?
    val owner: Fragment
        get() = this

    protected abstract fun initView()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }



    override fun onDestroy() {
        super.onDestroy()
        CoreInjectUtil.unregisterEventBus(this)
        // Clears only the cached root; binding stays set.
        mainView = null
    }

    fun finishActivity() {
        activity?.finish()
    }




    /**
     * Returning false by default means back presses are not intercepted.
     */
    open fun interceptBackPressed(): Boolean {
        return false
    }


    protected open fun injectComponentARouter(any: Any) {}

    protected open fun supportEventBus(): Boolean {
        return false
    }

}
