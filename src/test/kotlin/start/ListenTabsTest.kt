/*
 * Exercises guzheng's play screen end to end. openGuzheng resets state, launches, reaches the play
 * screen through the carousel and closes the first tab's sheet. Each test then opens a tab by its
 * title, finds the resumed fragment and drives its controls. Wheels are moved with synthetic touch
 * drags and read back after being redrawn. Results are checked on the fragment (its sound file
 * name and selection) or on stored settings.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obbedor.app.main.MainTabActivity
import com.obbedor.base.app.instrument.play.AutoPitchFragment
import com.obbedor.base.app.instrument.play.FragmentJifaMode
import com.obbedor.base.app.instrument.play.FragmentListenMode
import com.obbedor.base.app.instrument.play.FragmentToneMode
import com.obbedor.base.app.instrument.play.InstrumentPlayActivity
import com.obbedor.base.app.instrument.play.PlayScreen
import com.obbedor.base.app.instrument.play.BasePlayFragment3
import com.obbedor.base.app.bean.LooperTextBean
import com.obbedor.base.app.instrument.play.record.SeekBarView
import com.obbedor.base.app.mingjia.TabSortActivity
import com.obbedor.base.app.widget.loopview.LoopView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Guzheng's play screen through the start chain: the listen, technique and tone tabs, the
 * microphone sensitivity, the tab info sheet and the tab order.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListenTabsTest {
    private lateinit var driver: AppDriver

    @After
    fun close() {
        if (::driver.isInitialized) driver.finish()
    }

    /** Home, the tuner button, guzheng in the carousel: its play screen, first tab's info sheet closed. */
    private fun openGuzheng(name: String) {
        Accounts.server()
        Accounts.privacyAgreed()
        driver = AppDriver(File("target/start-test/$name"))
        driver.launch()
        assertTrue(driver.awaitScreen(MainTabActivity::class.java.name))
        driver.openCentreInstrument()
        closeSheet("古筝听音模式")
    }

    /**
     * The info sheet a tab shows on its first visit, closed with its button (the "opened" marks
     * live in SettingsManager's preferences, which earlier tests of this JVM may have left set).
     */
    private fun closeSheet(title: String) {
        // The sheet is optional. If its title does not show within 3 seconds, it is taken as
        // already seen and nothing is clicked.
        if (driver.awaitText(title, 3000)) driver.click("ll_ok_1")
    }

    /** Clicks (or long-presses) the shown text view with exactly this text. */
    private fun tapText(text: String, long: Boolean = false) {
        // Only exact text matches count, searched in the topmost window first. The view is clicked
        // whether or not it has a listener.
        val view = driver.windows().asReversed().firstNotNullOfOrNull { findText(it.first, text) }
            ?: error("no '$text' shown")
        if (long) view.performLongClick() else view.performClick()
        // 1.5 s let a tab switch, or the screen opened by a long press, come up.
        driver.passTime(1500)
    }

    private fun findText(v: View, text: String): View? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Opens the tab [tabCnName] and returns its fragment once resumed. */
    private inline fun <reified F : Fragment> openTab(tabCnName: String): F {
        tapText(tabCnName)
        var fragment: F? = null
        // The fragment is looked up again on every step, since it may be created only after the
        // tap; it counts once it is resumed.
        assertTrue(driver.passUntil(5000) { fragment = find(driver.current as FragmentActivity, F::class.java); fragment?.isResumed == true })
        return fragment!!
    }

    private fun <F : Fragment> find(activity: FragmentActivity, type: Class<F>): F? {
        // Searches depth first through child fragment managers. A fragment of the wanted type that
        // is not resumed is passed over and its children searched.
        fun search(list: List<Fragment>): F? = list.firstNotNullOfOrNull { f ->
            if (type.isInstance(f) && f.isResumed) type.cast(f) else search(f.childFragmentManager.fragments)
        }
        return search(activity.supportFragmentManager.fragments)
    }

    /** Drags the wheel up by [rows] rows (its row height read from the view) and lets it settle; returns the selected item. */
    private fun drag(wheel: LoopView, rows: Int): Int {
        val x = wheel.width / 2f
        val y0 = wheel.height / 2f
        fun field(name: String) = LoopView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(wheel) as Number
        // Drags the given rows plus a fifth of a row, which keeps the drag off an exact row
        // boundary. With itemHeight 40 and itemScale 1.5, two rows give 60 × 2.2 = 132 pixels.
        val dy = field("itemHeight").toFloat() * field("itemScale").toFloat() * (rows + 0.2f)
        val t = SystemClock.uptimeMillis()
        fun event(action: Int, y: Float, at: Long) = MotionEvent.obtain(t, at, action, x, y, 0).also {
            wheel.dispatchTouchEvent(it)
            it.recycle()
        }
        event(MotionEvent.ACTION_DOWN, y0, t)
        // Ten moves, 30 ms apart in event time, take the finger up by dy in equal parts.
        for (i in 1..10) event(MotionEvent.ACTION_MOVE, y0 - dy * i / 10, t + i * 30L)
        // The real sleep puts wall time between the moves and the release.
        Thread.sleep(200)
        event(MotionEvent.ACTION_UP, y0 - dy, t + 600)
        // the wheel works out its selection while it draws
        val canvas = Canvas(Bitmap.createBitmap(wheel.width.coerceAtLeast(1), wheel.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        // The lambda always returns false, so the full 2 s pass, with the wheel redrawn on every
        // looper step.
        driver.passUntil(2000) { wheel.draw(canvas); false }
        return wheel.selectedItem
    }

    /**
     * Every item must be a LooperTextBean; the cast throws otherwise.
     */
    private fun texts(wheel: LoopView) = (0 until wheel.itemCount).map { (wheel.getItem(it) as LooperTextBean).text }

    /**
     * The wheel is looked up by id name inside the fragment's own view.
     */
    private fun wheel(fragment: Fragment, idName: String): LoopView =
        fragment.requireView().findViewById<LoopView>(driver.app.resources.getIdentifier(idName, "id", driver.app.packageName))

    /** Play on the tab's control bar: without sound assets the player gives up and the button shows play again. */
    private fun play(fragment: BasePlayFragment3) {
        val button = fragment.requireView().findViewById<View>(driver.app.resources.getIdentifier("fl_play", "id", driver.app.packageName))
        button.performClick()
        driver.passTime(1500)
    }

    @Test
    fun listenTabChangesTimbreAndNoteAndPlays() {
        openGuzheng("listen")
        val tab = find(driver.current as FragmentActivity, FragmentListenMode::class.java)!!
        // The timbre label read before right_btn must differ from the label after it.
        val timbre = (driver.findView("mode_tv") as TextView).text.toString()
        driver.click("right_btn")
        assertNotEquals(timbre, (driver.findView("mode_tv") as TextView).text.toString())

        val before = tab.getSoundFileName()
        // A two-row drag must change the selected note, and with it the sound file name.
        val note = wheel(tab, "looper_2").selectedItem
        assertNotEquals(note, drag(wheel(tab, "looper_2"), 2))
        assertNotEquals(before, tab.getSoundFileName())

        play(tab)
        assertTrue(driver.awaitText("请选用以下听音模式进行调音", 3000))
    }

    @Test
    fun techniqueTabChoosesOnBothWheels() {
        openGuzheng("technique")
        val tab = openTab<FragmentJifaMode>("技法")
        closeSheet("古筝技法")
        val first = tab.getSoundFileName()
        // The left wheel's selection after a one-row drag must not be 0, and the sound file must
        // change with it.
        assertNotEquals(0, drag(wheel(tab, "wheel_left"), 1))
        val second = tab.getSoundFileName()
        assertNotEquals(first, second)
        drag(wheel(tab, "wheel_right"), 2)
        assertNotEquals(second, tab.getSoundFileName())
        play(tab)
    }

    @Test
    fun toneTabChoosesOnBothWheels() {
        openGuzheng("tone")
        val tab = openTab<FragmentToneMode>("调式")
        closeSheet("古筝调式")
        // the notes on the right follow the tuning on the left
        val notes = texts(wheel(tab, "wheel_right"))
        val tuning = wheel(tab, "whee_left").selectedItem
        assertNotEquals(tuning, drag(wheel(tab, "whee_left"), 1))
        // The right wheel's item texts, compared as whole lists, must change with the left wheel.
        assertNotEquals(notes, texts(wheel(tab, "wheel_right")))
        val second = tab.getSoundFileName()
        drag(wheel(tab, "wheel_right"), 2)
        assertNotEquals(second, tab.getSoundFileName())
        play(tab)
    }

    @Test
    fun sensitivityChangeIsStoredAndReadBack() {
        openGuzheng("sensitivity")
        val tab = openTab<AutoPitchFragment>("自动调音")
        closeSheet("古筝自动调音")
        // The radio options are the Compose nodes that carry a Selected property. They are read
        // anew on each call, since recomposition replaces nodes.
        val radios = { AppDriver.nodes(tab.requireView()).filter { it.config.getOrNull(SemanticsProperties.Selected) != null } }
        assertEquals(3, radios().size)
        // The third option's click action is invoked directly, as a tap on it would do.
        radios()[2].config[SemanticsActions.OnClick].action!!.invoke()
        // First the stored index must read 2 through SeekBarView, then the UI must show the third
        // option as selected.
        assertTrue(driver.passUntil(3000) { SeekBarView.getSavedIndex() == 2 })
        assertTrue(driver.passUntil(3000) { radios()[2].config[SemanticsProperties.Selected] })
    }

    @Test
    fun moreButtonOpensTheTabSheet() {
        openGuzheng("more")
        driver.click("iv_more")
        assertTrue(driver.awaitText("选择琴弦或音名后点击播放，听标准音来调音。", 5000))
    }

    @Test
    fun reorderInTabSortChangesTheTabOrder() {
        openGuzheng("sort")
        tapText("自动调音", long = true)
        assertTrue(driver.awaitScreen(TabSortActivity::class.java.name))
        val list = (driver.current as TabSortActivity).findViewById<androidx.recyclerview.widget.RecyclerView>(
            driver.app.resources.getIdentifier("rv_sort_list", "id", driver.app.packageName))
        // Waits until the list has bound more than two rows.
        assertTrue(driver.passUntil(3000) { list.childCount > 2 })
        // drag the first row (听音模式) below the second
        val row = list.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        val x = row.width / 2f
        val y0 = row.top + row.height / 2f
        fun event(action: Int, y: Float, at: Long) = MotionEvent.obtain(t, at, action, x, y, 0).also {
            list.dispatchTouchEvent(it)
            it.recycle()
        }
        event(MotionEvent.ACTION_DOWN, y0, t)
        // The finger is held down for 700 ms of looper time before it moves.
        driver.passTime(700)
        // Moves down 1.2 row heights in ten steps (144 px for a 120 px row), taking the first row
        // past the second.
        for (i in 1..10) event(MotionEvent.ACTION_MOVE, y0 + row.height * 1.2f * i / 10, t + 700 + i * 30L)
        event(MotionEvent.ACTION_UP, y0 + row.height * 1.2f, t + 1100)
        driver.passTime(500)
        driver.click("back")
        assertTrue(driver.awaitScreen(InstrumentPlayActivity::class.java.name))
        // tabTitles lists every TextView under tab_layout in view order, and the first two must be
        // the swapped pair.
        assertTrue(driver.passUntil(3000) { tabTitles().take(2) == listOf("自动调音", "听音模式") })
    }

    /** The titles on the tab bar, in order. */
    private fun tabTitles(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // An empty list comes back if tab_layout is not shown.
        driver.findView("tab_layout")?.let { walk(it) }
        return out
    }
}
