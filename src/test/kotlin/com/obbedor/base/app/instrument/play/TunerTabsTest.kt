package com.obbedor.base.app.instrument.play

import android.Manifest
import android.content.Intent
import android.media.AudioRecord
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.mirinia.GaojiTabShowInfo
import com.obbedor.base.app.db.YueqiTabRepository
import com.obbedor.base.app.instrument.play.main.InstrumentMainFragmentArgs
import he.PitchDetector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.time.Duration
import kotlin.math.PI
import kotlin.math.log2
import kotlin.math.sin

/**
 * The Compose tuner tabs on the play screen, with Robolectric's AudioRecord playing a sine.
 */
@RunWith(RobolectricTestRunner::class)
class TunerTabsTest {

    /** The microphone: a sine at [frequency] (changeable while recording), in real time. */
    private class SineMicrophone : ShadowAudioRecord.AudioRecordSourceProvider {
        @Volatile
        var frequency = 440.0

        override fun get(audioRecord: AudioRecord): ShadowAudioRecord.AudioRecordSource =
            object : ShadowAudioRecord.AudioRecordSource {
                private var phase = 0.0

                override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                    val step = 2 * PI * frequency / PitchDetector.SAMPLE_RATE
                    for (i in 0 until sizeInShorts) {
                        audioData[offsetInShorts + i] = (0.5 * Short.MAX_VALUE * sin(phase)).toInt().toShort()
                        phase += step
                    }
                    Thread.sleep(sizeInShorts * 1000L / PitchDetector.SAMPLE_RATE)
                    return sizeInShorts
                }
            }
    }

    private val microphone = SineMicrophone()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSourceProvider(microphone)
    }

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
    }

    /** Opens the play screen of [yueqiName] on its tab [tabName] and returns the tab's fragment. */
    private inline fun <reified F : Fragment> openTab(yueqiName: String, tabName: String): Pair<FragmentActivity, F> {
        val tabs = runBlocking { YueqiTabRepository.queryTabs(yueqiName).first() }
        val index = tabs.indexOfFirst { it.tabName == tabName }
        assertTrue("$yueqiName has no tab $tabName: ${tabs.map { it.tabName }}", index >= 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), InstrumentPlayActivity::class.java)
            .putExtras(InstrumentMainFragmentArgs(yueqiName, index).toBundle())
        val activity = Robolectric.buildActivity(InstrumentPlayActivity::class.java, intent).setup().get()
        var fragment: F? = null
        waitFor { fragment = findFragment(activity, F::class.java); fragment?.isResumed == true }
        return activity to fragment!!
    }

    private fun <F : Fragment> findFragment(activity: FragmentActivity, type: Class<F>): F? {
        fun search(fragments: List<Fragment>): F? {
            for (f in fragments) {
                if (type.isInstance(f)) return type.cast(f)
                search(f.childFragmentManager.fragments)?.let { return it }
            }
            return null
        }
        return search(activity.supportFragmentManager.fragments)
    }

    /** Lets the main looper and the recording thread run until [done] holds (at most 15 s). */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun semanticsRoots(view: View): List<SemanticsNode> {
        val roots = ArrayList<SemanticsNode>()
        fun walk(v: View) {
            if (v is ViewRootForTest) roots += v.semanticsOwner.unmergedRootSemanticsNode
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return roots
    }

    private fun allNodes(view: View): List<SemanticsNode> {
        val nodes = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            nodes += node
            node.children.forEach { walk(it) }
        }
        semanticsRoots(view).forEach { walk(it) }
        return nodes
    }

    /** The texts the fragment shows, in drawing order. */
    private fun texts(fragment: Fragment): List<String> =
        allNodes(fragment.requireView()).flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        }

    /** The text drawn right after the row title [title]. */
    private fun valueAfter(fragment: Fragment, title: String): String? {
        val texts = texts(fragment)
        val i = texts.indexOf(title)
        return if (i >= 0) texts.getOrNull(i + 1) else null
    }

    private fun cents(frequency: Double, reference: Double) = 1200 * log2(frequency / reference)

    /** The frequency a "440.00Hz" text shows. */
    private fun hz(text: String?): Double = text!!.removeSuffix("Hz").toDouble()

    @Test
    fun autoTabShowsNoteStringAndHzOfEachSine() {
        val (_, fragment) = openTab<AutoPitchFragment>("guzheng", "auto")
        val model = fragment.pitchViewModel

        microphone.frequency = 440.0
        waitFor { model.instrumentState.value.closeKey == "a1" }
        // guzheng in D: string 8 is a1
        waitFor { valueAfter(fragment, "弦\n号") == "8" }
        assertEquals(440.0, model.instrumentState.value.pitchFrequency, 0.5)
        assertEquals("正常", valueAfter(fragment, "音\n调"))

        microphone.frequency = 293.66
        waitFor { model.instrumentState.value.closeKey == "d1" }
        // string 11 is d1
        waitFor { valueAfter(fragment, "弦\n号") == "11" }
        assertEquals(293.66, model.instrumentState.value.pitchFrequency, 0.5)
    }

    @Test
    fun fourAndSevenTabShowsTheCurrentNoteAndHz() {
        val (_, fragment) = openTab<Fragment4And7Pitch>("guzheng", "auto2")
        microphone.frequency = 440.0
        waitFor { valueAfter(fragment, "当前音名") == "a1" }
        assertEquals(440.0, hz(valueAfter(fragment, "当前频率")), 0.05)
    }

    @Test
    fun overviewTabShowsTheCurrentNoteAndHz() {
        val (_, fragment) = openTab<FragmentZonglanPitch>("guzheng", "auto3")
        microphone.frequency = 440.0
        waitFor { valueAfter(fragment, "当前音名") == "a1" }
        assertEquals(440.0, hz(valueAfter(fragment, "当前频率")), 0.05)
    }

    @Test
    fun equalTemperamentTabShowsTheNoteAndHz() {
        val (_, fragment) = openTab<FragmentPingjunlvPitch>("guzheng", "pingjunlv")
        microphone.frequency = 440.0
        waitFor { valueAfter(fragment, "音\n准") == "a1" }
        assertEquals(440.0, hz(valueAfter(fragment, "音\n高")), 0.05)
    }

    @Test
    fun bowedAutoTabShowsTheNoteAndHz() {
        val (_, fragment) = openTab<FragmentLaxianAutoPitch>("erhu", "auto")
        microphone.frequency = 440.0
        waitFor { valueAfter(fragment, "标准音") == "a1" }
        assertEquals(440.0, hz(valueAfter(fragment, "当前音高")), 0.05)
    }

    @Test
    fun advancedTabShowsTheDeviationAgainstTheChosenReference() {
        val (_, fragment) = openTab<GaojiPitchFragment>("guzheng", "high")
        val model = fragment.pitchViewModel
        microphone.frequency = 440.0
        waitFor { valueAfter(fragment, "标准音") == "a1" }
        assertEquals(440.0, hz(valueAfter(fragment, "当前音高")), 0.05)
        assertEquals(0.0, model.uiState.value.angle, 1.0)

        // the 440/442 switch under the dial
        val switch = allNodes(fragment.requireView()).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.children.any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "442" } == true }
        }
        switch.config[SemanticsActions.OnClick].action!!.invoke()

        waitFor { model.uiState.value.standardFrequency == 442f }
        waitFor { valueAfter(fragment, "空弦频率") == "442.00Hz" }
        // 440 Hz is 7.8 cents flat of a1 = 442 Hz; a semitone spans 180 degrees of the needle
        val state: GaojiTabShowInfo = model.uiState.value
        assertEquals(cents(440.0, 442.0) / 100 * 180, state.angle, 0.5)
        assertEquals("a1", state.closeKey)
    }
}
