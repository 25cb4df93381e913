/*
 * Shows the reading-background screen as a two-page ViewPager with a MagicIndicator tab strip kept
 * in step with it. The first page lists the color presets from ReadBookConfig.configList plus a
 * trailing custom-color entry. Tapping a preset writes its index to ReadBookConfig.styleSelect,
 * calls upBg, redraws the old and new rows, posts an "upConfig" event and saves the index through
 * SPUtil. Tab titles, page count and page fragments all come from tabList, so its order decides
 * which fragment sits behind which title.
 */
package io.legado.app.xnovel.work.ui.activitys

import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import core.CoreBaseActivity
import core.CoreBaseFragment
import io.legado.app.R
import io.legado.app.databinding.NovelReadbackgroundBinding
import io.legado.app.databinding.NovelReadbackgroundColortabBinding
import io.legado.app.databinding.NovelReadbackgroundImagetabBinding
import io.legado.app.help.ReadBookConfig
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.utils.SPUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 【阅读背景】页面：纯色主题与图像主题两个分页
 */
class ReadBackgroundActivity :
    CoreBaseActivity<NovelReadbackgroundBinding>() {
    override val binding:NovelReadbackgroundBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED){viewBindingActivity(this, false)}
    /**
     * Each pair is a tab title and its fragment; these instances are created once with the
     * activity and returned again by TabPagerAdapter.getItem.
     */
    private var tabList:MutableList<Pair<String,CoreBaseFragment<out ViewBinding>>> = mutableListOf(Pair("纯色",ColorTabFragment()),Pair("图像",ImageTabFragment()))

    override fun initView() {
        binding.actionBarView.titleView.text="阅读背景"
        // With the limit equal to the tab count (2), neither page is torn down while the other is
        // shown.
        binding.viewpager.offscreenPageLimit = tabList.size
        binding.viewpager.adapter = TabPagerAdapter(supportFragmentManager)
        binding.viewpager.currentItem = 0
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = tabList[index].first
                simplePagerTitleView.textSize = 15.0f
                simplePagerTitleView.normalColor = resources.getColor(R.color.color_33383E)
                // Normal and selected colors are the same, so only the line indicator marks the
                // current tab.
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_33383E)
                simplePagerTitleView.setOnClickListener {
                    // Tapping the tab that is already selected does nothing; otherwise the pager
                    // switches pages and the listener below moves the indicator.
                    if (binding.viewpager.currentItem!=index){
                        binding.viewpager.currentItem=index
                    }
                }
                return simplePagerTitleView
            }
            override fun getIndicator(context: Context): IPagerIndicator {
                var indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                indicator.setColors(resources.getColor(R.color.color_3991F0))
                return indicator
            }
        }
        binding.magicindicator.setNavigator(commonNavigator)
        // The indicator is not bound to the pager directly; forwarding all three callbacks lets
        // the line follow a drag as well as a tap.
        binding.viewpager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                binding.magicindicator.onPageScrolled(position, positionOffset, positionOffsetPixels);}
            override fun onPageSelected(position: Int) {
                binding.magicindicator.onPageSelected(position)
            }
            override fun onPageScrollStateChanged(state: Int) {binding.magicindicator.onPageScrollStateChanged(state);}
        })
    }
    class ColorTabFragment: CoreBaseFragment<NovelReadbackgroundColortabBinding>() {
        var colorAdapter = ColorAdapter(arrayListOf())
        override fun initBinding(): NovelReadbackgroundColortabBinding {return NovelReadbackgroundColortabBinding.inflate(this.layoutInflater)}
        override fun initView() {
            binding?.run {
                // The list is a copy, so appending the custom entry leaves ReadBookConfig's list
                // unchanged, and preset i stays at adapter position i, which lets changeBg store a
                // position as styleSelect.
                val data = mutableListOf<ReadBookConfig.Config>().apply {addAll(ReadBookConfig.configList)}
                //添加自定义颜色
                val config = ReadBookConfig.Config()
                config.apply {
                    this.name = "自定义颜色"
                }
                data.add(config)
                colorAdapter.replaceData(data)
                colorAdapter.onItemClickListener= BaseQuickAdapter.OnItemClickListener{_,_,position->
                    //点击 切换颜色
                    if (colorAdapter.data[position].name == "自定义颜色"){
                        activity?.let { CompatUtil.toastDeveloper(it) }
                    }else{
                        changeBg(position)
                    }
                }
                recyclerview.adapter = colorAdapter
            }
        }


        //改变背景色
        private fun changeBg(position: Int) {
            // Example: with preset 1 selected and preset 3 tapped, styleSelect becomes 3, rows 1
            // and 3 are rebound so convert moves the check mark, and 3 is posted and saved;
            // tapping preset 1 again changes nothing.
            val oldPostion = ReadBookConfig.styleSelect
            if (position != oldPostion) {
                ReadBookConfig.styleSelect = position
                ReadBookConfig.upBg()

                colorAdapter.notifyItemChanged(oldPostion)
                colorAdapter.notifyItemChanged(position)
                LiveEventBus.get<Boolean>("upConfig").post(true)
                SPUtil.putCurrentBgIndex(position)
            }
        }

        //颜色 adapter
        inner class ColorAdapter(datas: MutableList<ReadBookConfig.Config>)
            : BaseQuickAdapter<ReadBookConfig.Config, BaseViewHolder>(R.layout.novel_readbackground_adapter_color_item, datas) {
            /**
             * An exception thrown while binding, such as Color.parseColor rejecting a bgStr, is
             * caught here and the row is left partly bound.
             */
            override fun convert(holder: BaseViewHolder, config: ReadBookConfig.Config) {
                runCatching {
                    with(holder){
                        val imgView= getView<AppCompatImageView>(R.id.tv_color)
                        // Holders are recycled, so the image is cleared first; otherwise a holder
                        // that last showed the custom-color icon would keep it on a preset row.
                        imgView.setImageResource(0)
                        setText(R.id.tv_title, config.name)
                        //自定义颜色
                        if (config.name == "自定义颜色"){imgView.setImageResource(R.mipmap.novel_color_block_sb); setVisible(R.id.iv_selected, false) }
                        else {
                            imgView.setBackgroundColor(Color.parseColor(config.bgStr))
                            //当前颜色
                            if (layoutPosition == ReadBookConfig.styleSelect) {setVisible(R.id.iv_selected, true)}
                            else { setVisible(R.id.iv_selected, false) }
                        }
                    }

                }
            }
        }
    }
    class ImageTabFragment: CoreBaseFragment<NovelReadbackgroundImagetabBinding>() {
        override fun initBinding(): NovelReadbackgroundImagetabBinding {
            return NovelReadbackgroundImagetabBinding.inflate(this.layoutInflater)
        }
        override fun initView() {

        }

    }
    /**
     * With this behavior only the visible page's fragment is resumed; the other stays at STARTED.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {return tabList[position].second}
        override fun getCount(): Int { return tabList.size}
        override fun getPageTitle(position: Int): CharSequence {return tabList[position].first}
        override fun getItemId(position: Int): Long {return position.toLong()}
        /**
         * POSITION_NONE makes the pager treat every page as moved on notifyDataSetChanged and
         * rebuild it; getItemId supplies the position as the key for each page's fragment.
         */
        override fun getItemPosition(`object`: Any): Int {return POSITION_NONE}
    }
}
