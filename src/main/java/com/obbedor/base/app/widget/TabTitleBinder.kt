/*
 * Sets up the title row of a tab from an instrument name, a tab name and four layout weights. A
 * wind instrument hides the whole row and returns, leaving the rest as it was. Otherwise each
 * title shows only when its weight is positive and takes that weight in its LinearLayout
 * parameters. The three label texts then come from the first matching rule.
 */
@file:JvmName("TabTitleBinder")

package com.obbedor.base.app.widget

import android.view.View
import android.widget.LinearLayout
import app.instrument.InstrumentChecker
import app.ui.binding.TitleTabsBinding

fun TitleTabsBinding.bindTabTitle(
    yueqi: String,
    tabName: String,
    layoutWeightData: LayoutWeightData,
) {
    if (InstrumentChecker.isWindInstrument(yueqi)) {
        root.visibility = View.GONE
        return
    }
    tvLeftTitle.visibility = if (layoutWeightData.left > 0) View.VISIBLE else View.GONE
    tvCenterTitle.visibility = if (layoutWeightData.center > 0) View.VISIBLE else View.GONE
    tvRightTitle.visibility = if (layoutWeightData.right > 0) View.VISIBLE else View.GONE
    tvHzTitle.visibility = if (layoutWeightData.hz > 0f) View.VISIBLE else View.GONE

    // Assigning the params back, not just changing them, makes the view request a new layout.
    tvLeftTitle.layoutParams = (tvLeftTitle.layoutParams as LinearLayout.LayoutParams).apply {
        weight = layoutWeightData.left.toFloat()
    }

    tvCenterTitle.layoutParams = (tvCenterTitle.layoutParams as LinearLayout.LayoutParams).apply {
        weight = layoutWeightData.center.toFloat()
    }

    tvRightTitle.layoutParams = (tvRightTitle.layoutParams as LinearLayout.LayoutParams).apply {
        weight = layoutWeightData.right.toFloat()
    }

    tvHzTitle.layoutParams = (tvHzTitle.layoutParams as LinearLayout.LayoutParams).apply {
        weight = layoutWeightData.hz
    }

    val defaultTitles = Triple("乐器", "调", "弦")
    // Order matters: yangqin wins over all other rules. For another instrument with left 0, center
    // 0 and right 2, only the third label changes. The guzheng rule is reached only when neither
    // earlier rule matches. tvHzTitle's text is left as it is.
    val titles = when {
        InstrumentChecker.isYangqin(yueqi) -> Triple("调", "列", "弦")
        layoutWeightData.left <= 0 && layoutWeightData.center <= 0 && layoutWeightData.right > 0 -> defaultTitles.copy(third = "选择琴弦")
        InstrumentChecker.isGuzheng(yueqi) && tabName == "auto2" -> defaultTitles.copy(third = "选择4或7")
        // The third label is blanked; the right title is already hidden above, since its weight is
        // not positive.
        layoutWeightData.right <= 0 && InstrumentChecker.isKnownInstrument(yueqi) -> Triple("调", "弦", "")
        else -> defaultTitles
    }
    tvLeftTitle.text = titles.first
    tvCenterTitle.text = titles.second
    tvRightTitle.text = titles.third
}
