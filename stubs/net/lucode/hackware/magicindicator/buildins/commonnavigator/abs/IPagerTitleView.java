// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab-indicator library that Maven
// Central does not serve. Written from the app's calls, with only the members it uses.
// One tab title: told when it becomes selected or not, and how far a page scroll has left or entered it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
