// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.abs.IPagerNavigator, here in the root
// package): what a MagicIndicator shows; it receives the pager's events.
package net.lucode.hackware.magicindicator;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
