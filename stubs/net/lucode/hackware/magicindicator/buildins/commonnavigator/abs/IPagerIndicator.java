// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab-indicator library that Maven
// Central does not serve. Written from the app's calls, with only the members it uses.
// The mark under the selected title: given the titles' bounds, it follows the page events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Here onPositionDataProvide takes plain Rect bounds, while MagicIndicator passes a list of
 * PositionData, which also holds each title's content bounds.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title view, in the indicator's own coordinates, in title order. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
