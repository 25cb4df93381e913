// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator), which no
// registry here serves: what MagicIndicator forwards pager events and attachment to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
