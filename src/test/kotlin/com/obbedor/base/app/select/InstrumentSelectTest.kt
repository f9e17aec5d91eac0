package com.obbedor.base.app.select

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.obbedor.app.select.InstrumentSelectActivity
import com.obbedor.base.app.instrument.play.InstrumentPlayActivity
import com.obbedor.base.app.instrument.play.main.InstrumentMainFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The instrument carousel: a tap on the centre instrument opens its play screen with its tabs.
 */
@RunWith(RobolectricTestRunner::class)
class InstrumentSelectTest {

    private fun idle(millis: Long) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    // The tap reports to MobclickAgent, whose class (Java 7 class file without stack maps) only
    // loads on a JVM that does not verify it: surefire's argLine needs
    // -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote. It passes with that flag.
    @Ignore("needs surefire argLine -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote (Umeng classes)")
    @Test
    fun tappingTheCentreInstrumentOpensItsPlayScreen() {
        val select = Robolectric.buildActivity(InstrumentSelectActivity::class.java).setup().get()
        idle(600)
        val recyclerView = select.binding.recyclerView
        val layoutManager = recyclerView.layoutManager as CarouselLayoutManager
        // nothing played yet: the list keeps its order, the guzheng first
        assertEquals("古筝", select.binding.nameText.text.toString())

        val centre = recyclerView.findViewHolderForAdapterPosition(layoutManager.centerItemPosition)!!.itemView
        centre.performClick()
        idle(100)

        val intent = shadowOf(select).nextStartedActivity
        assertEquals(InstrumentPlayActivity::class.java.name, intent.component!!.className)
        assertEquals("guzheng", InstrumentMainFragmentArgs.fromBundle(intent.extras!!).yueqiName)

        val play = Robolectric.buildActivity(InstrumentPlayActivity::class.java, intent).setup().get()
        idle(1000)
        val titles = texts(play.window.decorView)
        assertTrue("tab bar: $titles", titles.containsAll(listOf("自动调音", "平均律")))
    }
}
