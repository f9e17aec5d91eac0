/*
 * Backs a ViewPager2 with one fragment per tab entity. setTabs swaps the list and triggers a
 * refresh, and the count and item ids read that list. createFragment picks a fragment class from
 * the tab's name, and for one name also the instrument name, then attaches arguments built from
 * the tab. Tab ids serve as stable item ids, which the base adapter uses to match existing
 * fragments to tabs after a list replacement.
 */
package ui.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.instrument.InstrumentChecker
import app.instrument2.FragmentListenModeArgs
import com.obbedor.base.app.db.entity.TabsEntity
import com.obbedor.base.app.instrument.play.AutoPitchFragment
import com.obbedor.base.app.instrument.play.Fragment4And7Pitch
import com.obbedor.base.app.instrument.play.FragmentErrorListenMode
import com.obbedor.base.app.instrument.play.FragmentJifaMode
import com.obbedor.base.app.instrument.play.FragmentKaojiMode
import com.obbedor.base.app.instrument.play.FragmentLaxianAutoPitch
import com.obbedor.base.app.instrument.play.FragmentListenMode
import com.obbedor.base.app.instrument.play.FragmentMingjiaMode
import com.obbedor.base.app.instrument.play.FragmentPingjunlvPitch
import com.obbedor.base.app.instrument.play.FragmentToneMode
import com.obbedor.base.app.instrument.play.FragmentZonglanPitch
import com.obbedor.base.app.instrument.play.GaojiPitchFragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle)  {
    /**
     * setTabs replaces this list as a whole and never mutates it. It starts empty, so the pager
     * shows no pages before the first call.
     */
    private var tabs = listOf<TabsEntity>()

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        // Throws IndexOutOfBoundsException if position is outside the current list.
        val tab = tabs[position]
        // load real fragment
        val fragment = when (tab.tabName) {
            "auto" -> {
                val yueqi = tab.yueqiName
                // Only the "auto" tab looks at the instrument: a bowed instrument gets
                // FragmentLaxianAutoPitch, and anything else gets AutoPitchFragment.
                if (InstrumentChecker.isBowedInstrument(yueqi)) {
                    FragmentLaxianAutoPitch()
                } else {
                    AutoPitchFragment()
                }
            }
            "auto2" -> {
                Fragment4And7Pitch()
            }
            "auto3" -> {
                val yueqi = tab.yueqiName
                if (InstrumentChecker.isKnownInstrument(yueqi)) {
                    FragmentZonglanPitch()
                } else {
                    FragmentZonglanPitch()
                }
            }
            "kaoji" -> {
                FragmentKaojiMode()
            }
            "listen" -> {
                FragmentListenMode()
            }
            "errorListen" -> {
                FragmentErrorListenMode()
            }
            "yaozhi" -> {
                FragmentJifaMode()
            }
            "high" -> {
                GaojiPitchFragment()
            }
            "tone" -> {
                FragmentToneMode()
            }
            "pingjunlv" -> {
                FragmentPingjunlvPitch()
            }
            "jiaoxue" -> {
                FragmentMingjiaMode()
            }
            "yanchu" -> {
                FragmentMingjiaMode()
            }
            else -> {
                when {
                    // Any unlisted name with the video_ prefix, such as video_intro, opens
                    // FragmentMingjiaMode, and every other unknown name opens FragmentListenMode.
                    tab.tabName?.startsWith("video_") == true -> {
                        FragmentMingjiaMode()
                    }
                    else -> {
                        FragmentListenMode()
                    }
                }
            }
        }
        // set fragment args
        fragment.arguments = FragmentListenModeArgs(tab.yueqiName ?: "", tab.tabName ?: "", tab.tabCnName ?: "").toBundle()
        // Every fragment, whatever its class, carries the instrument name, tab name and display
        // name, with nulls replaced by empty strings.
        return fragment
    }

    override fun containsItem(itemId: Long): Boolean {
        // A fragment outlives a setTabs call only if a tab with the same id is still listed.
        // Otherwise the base adapter discards it.
        return tabs.any { it.id.toLong() == itemId }
    }

    /**
     * The tab's id is the item id, so containsItem reports every listed item as contained.
     */
    override fun getItemId(position: Int): Long {
        return tabs[position].id.toLong()
    }

    fun setTabs(tabs: List<TabsEntity>) {
        // Replace the list before notifying, so the refresh sees the new tabs.
        this.tabs = tabs
        notifyDataSetChanged() // notify adapter refresh list
    }
}
