/*
 * Runs the app's four-tab main screen. One ordered list pairs each tab's label and icons with its
 * fragment, and that list feeds the tab bar, the pager adapter, the back-press chain and the event
 * handlers. onCreate first replaces list entries with any fragments the fragment manager restored,
 * so the pager and list hold the same instances. It then opens the last-read book and starts
 * background setup. initView runs one-time startup checks and links the tab bar and pager so that
 * selecting in either one updates the other.
 */
package io.legado.app.xnovel.work

import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.OnTabSelectListener

import core.CoreBaseActivity
import core.CoreBaseFragment

import io.legado.app.R
import io.legado.app.databinding.NvActivityMainBinding
import io.legado.app.ui.book.read.pure.PureUiUtil
import io.legado.app.utils.observeEvent
import io.legado.app.xnovel.core.CoreAppOwner
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.OkApiSwitch
import io.legado.app.xnovel.work.manager.BookDownLoadManager
import io.legado.app.xnovel.work.modules.ConfigVersionModel
import io.legado.app.xnovel.work.ui.dialogs.NewVersionDialogFragment
import io.legado.app.xnovel.work.ui.fragments.NavTabFnFragment
import io.legado.app.xnovel.work.ui.fragments.NavTabScFragment
import io.legado.app.xnovel.work.ui.fragments.NavTabSjFragment
import io.legado.app.xnovel.work.ui.fragments.NavTabWdFragment
import io.legado.app.xnovel.work.ui.kts.SimpleTabEntity
import io.legado.app.xnovel.work.utils.GotoUtil
import io.legado.app.xnovel.work.utils.MyGson
import io.legado.app.xnovel.work.utils.SPUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NovelMainActivity : CoreBaseActivity<NvActivityMainBinding>() {
    override val binding by viewBindingActivity<NvActivityMainBinding>()

    /**
     * Time in ms of the last back press that showed the exit toast; at 0, the first press always
     * shows the toast.
     */
    private var firstTime = 0L
    /**
     * Order matters: onBackPressed and onTabSelect cast entry 0 to NavTabSjFragment, and the
     * sex-switch event casts entry 1 to NavTabScFragment.
     */
    private val navTabList = mutableListOf(
        SimpleTabEntity(
            "书架",
            R.mipmap.nv_navtab_sj_pressed,
            R.mipmap.nv_navtab_sj_unpress
        ) to NavTabSjFragment(),
        SimpleTabEntity(
            "书城",
            R.mipmap.nv_navtab_sc_pressed,
            R.mipmap.nv_navtab_sc_unpress
        ) to NavTabScFragment(),
        SimpleTabEntity(
            "分类",
            R.mipmap.nv_navtab_fn_pressed,
            R.mipmap.nv_navtab_fn_unpress
        ) to NavTabFnFragment(),
        SimpleTabEntity(
            "我的",
            R.mipmap.nv_navtab_wd_pressed,
            R.mipmap.nv_navtab_wd_unpress
        ) to NavTabWdFragment(),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the pager shows the fragments the manager restored, so the list holds those.
        navTabList.forEachIndexed { i, tab ->
            (supportFragmentManager.fragments.find { it.javaClass == tab.second.javaClass } as? CoreBaseFragment<*>)?.let { navTabList[i] = tab.first to it }
        }
        BookDownLoadManager.init(this)
        // Runs on every creation, recreation included, so a stored current book reopens the reader
        // on top of this screen each time.
        openLastReadBook()
        OkApiSwitch.initSourcesRules()
        OkApiSwitch.initAds()
    }

    private fun openLastReadBook() {
        val bookBaseInfo = PureUiUtil.getNowReadBook()
        Log.d("xxx5", "openLastReadBook bookBaseInfo =${MyGson.gson.toJson(bookBaseInfo)}")
        bookBaseInfo?.let {
            // When getNowReadBook returns null, nothing is opened.
            GotoUtil.startPureReadBookActivity(it.book, it.chapter_id, it.chapter_list_position)
        }
    }

    // 第二次返回退出
    override fun onBackPressed() {
        // Each tab fragment may consume the press, in list order; the first one that returns true
        // stops the chain.
        navTabList.forEach {
            if (it.second.interceptBackPressed()) {
                return
            }
        }
        if (navTabList.isNotEmpty()) {
            val navTabSjFragment = navTabList[0].second as NavTabSjFragment
            val back = navTabSjFragment.onBackPressed()
            if (back) {
                return
            }
        }
        // Example: with firstTime 0, a press at t shows the toast and sets firstTime=t; a press at
        // t+1500 gives 1500, which is not over 2000, so it exits; a press at t+2500 shows the
        // toast again.
        if (System.currentTimeMillis() - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    private fun checkUpdate() {
        OkApi.config_version(owner) {
            // Only a non-empty download URL in the version response opens the update dialog.
            if (it.download_url.length > 0) {
                showUpdateDialog(it)
            }
        }
    }

    private fun showUpdateDialog(data: ConfigVersionModel) {
        val fragment = NewVersionDialogFragment.newInstance(data)
        fragment.show(supportFragmentManager, "NewVersionDialogFragment")
    }

    override fun initView() {
        checkUpdate()
        reportFirstLaunch()
        clearV20Cache()

        // A limit equal to the tab count keeps every page attached, so no tab fragment is torn
        // down while swiping.
        binding.viewpager.offscreenPageLimit = navTabList.size
        binding.viewpager.adapter = TabPagerAdapter(supportFragmentManager)
        binding.tablayout.setTabData(ArrayList(navTabList.map { it.first }))
        binding.tablayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // false jumps without animation; the pager listener below then sets the same tab
                // again.
                binding.viewpager.setCurrentItem(position, false)
                // Tabs 0 and 1 use white status-bar text, and tabs 2 and 3 use black.
                when (position) {
                    0, 1 -> setStatuesBarTextColorWhite()
                    else -> setStatuesBarTextColorBlack()
                }
                // Leaving the bookshelf tab resets it; getItem(0) returns the list's existing
                // instance, not a new fragment.
                if(position!=0){
                    (binding.viewpager.adapter as TabPagerAdapter).getItem(0).run {
                        (this as NavTabSjFragment).setPageNormalState()
                    }
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
        binding.viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.tablayout.setCurrentTab(position)
            }
        })
    }

    override fun initLiveBusEvent() {
        observeEvent<Int>("TAB_SWITCH_SJ") {
            // The payload is the page index to show, with animated scrolling.
            binding.viewpager.setCurrentItem(it)
        }
        observeEvent<Int>("SETTING_PIANHAO_SEX_SWITCH") {
            // Moves to tab 1 and passes the same int to that tab's switchSex.
            binding.viewpager.setCurrentItem(1)
            (navTabList[1].second as NavTabScFragment).switchSex(it)
        }
    }

    inner class TabPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Hands out the list's instance. When restored fragments exist, the manager reuses
            // them instead of calling this, so onCreate realigns the list.
            return navTabList[position].second
        }

        override fun getCount(): Int {
            return navTabList.size
        }
    }

    private fun reportFirstLaunch() {
        // The flag is cleared before the request, so this sends the report at most once whatever
        // its outcome.
        if (SPUtil.get_first_launch()) {
            SPUtil.set_first_launch()
            OkApi.report_first_launch("", CoreAppOwner()) {

            }
        }
    }

    private fun clearV20Cache() {
        if (SPUtil.get_first_V20_launch()) {
            SPUtil.set_first_V20_launch()
            // GlobalScope is not tied to this activity, so the deletion continues after the screen
            // closes.
            GlobalScope.launch(Dispatchers.IO) {
                deleteV20CacheDirs()
            }
        }
    }

}
