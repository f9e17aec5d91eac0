// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab-indicator library that Maven
// Central does not serve. Written from the app's calls, with only the members it uses.
// Drives a MagicIndicator when pages are switched without a pager attached to it (tabs over fragments):
// each selection is handed on as a selected page that has settled at its place.
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {
    private static final int SCROLL_STATE_IDLE = 0;

    private final MagicIndicator magicIndicator;
    private int lastIndex = -1;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex) {
        if (selectedIndex == lastIndex) return;
        lastIndex = selectedIndex;
        // Jumps straight to the page in one step; the library animates the scroll from the old
        // page to the new one.
        magicIndicator.onPageSelected(selectedIndex);
        magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
        magicIndicator.onPageScrollStateChanged(SCROLL_STATE_IDLE);
    }
}
