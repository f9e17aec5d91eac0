/*
 * Drives the app as a user through AppDriver while acting as Robolectric's AudioRecord source, so
 * every recording reads a sine of the current frequency at half scale in real time. open walks
 * from launch to the instrument's play screen and records the instrument key that tabs, tab and
 * navigate then use; tab and navigate close the first-time info sheet before reaching a fragment.
 * Lookups search views and fragments recursively, and every wait goes through driver.passUntil
 * with a time limit, asserting with the screen's texts or fragment tree on failure. finish must
 * run after each test to clear the source and the database.
 */
package com.obbedor.base.app.instrument.play

import android.media.AudioRecord
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import app.resources.ViewIds
import com.obbedor.app.main.MainTabActivity
import com.obbedor.app.select.InstrumentSelectActivity
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.db.YueqiTabRepository
import com.obbedor.base.app.db.entity.TabsEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import he.PitchDetector
import instrument.InstrumentAdapter
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowAudioRecord
import start.AppDriver
import start.Accounts
import java.io.File
import kotlin.math.PI
import kotlin.math.sin

/**
 * A user who agreed to the privacy guide on an earlier run starts the app, taps the tuner button on
 * the main tab and picks an instrument: its play screen. The microphone hears [frequency] (0 is
 * silence), changeable at any time, in real time.
 */
class PlayScreen(testName: String) : ShadowAudioRecord.AudioRecordSourceProvider {
    /**
     * Written by the test thread and read in readInShortArray on whichever thread reads the
     * recorder, hence volatile.
     */
    @Volatile
    var frequency = 0.0

    val driver: AppDriver

    init {
        // Account setup and the audio source come first, before the driver is created and the app
        // launched.
        Accounts.server()
        Accounts.privacyAgreed()
        ShadowAudioRecord.setSourceProvider(this)
        driver = AppDriver(File("target/start-test/$testName"))
    }

    /**
     * Each AudioRecord gets its own source with its own phase, which carries over between reads so
     * the wave has no jump at block edges.
     */
    override fun get(audioRecord: AudioRecord): ShadowAudioRecord.AudioRecordSource =
        object : ShadowAudioRecord.AudioRecordSource {
            private var phase = 0.0

            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // The step is recomputed on every read, so a frequency change applies from the
                // next block; at frequency 0 the step is 0 and the phase stands still.
                val step = 2 * PI * frequency / PitchDetector.SAMPLE_RATE
                for (i in 0 until sizeInShorts) {
                    // The amplitude is half of full scale: 0.5 × 32767 ≈ 16383.
                    audioData[offsetInShorts + i] = (0.5 * Short.MAX_VALUE * sin(phase)).toInt().toShort()
                    phase += step
                }
                // Sleeps as long as the block lasts in real time, e.g. a block of SAMPLE_RATE / 10
                // samples sleeps 100 ms.
                Thread.sleep(sizeInShorts * 1000L / PitchDetector.SAMPLE_RATE)
                // Always fills and returns the whole request, never a short read or an error code.
                return sizeInShorts
            }
        }

    /**
     * Empty until open sets it; tabs and navigate use it.
     */
    private var key = ""

    /** The tabs of the instrument shown, as the database has them. */
    fun tabs(): List<TabsEntity> = runBlocking { YueqiTabRepository.queryTabs(key).first() }

    /** Launch, main tab, tuner button, instrument select, the instrument [key]: its play screen. */
    fun open(key: String): InstrumentPlayActivity {
        this.key = key
        driver.launch()
        // Each step asserts the expected activity before tapping on.
        assertTrue(driver.awaitScreen(MainTabActivity::class.java.name))
        driver.click("iv_tone_action")
        assertTrue(driver.awaitScreen(InstrumentSelectActivity::class.java.name))
        val select = driver.current as InstrumentSelectActivity
        // a tap on another instrument brings it to the centre, a tap on the centre one opens it
        val recycler = select.binding.recyclerView
        val adapter = recycler.adapter as InstrumentAdapter
        // Children not bound to a position give NO_POSITION, for which getItem returns null, so
        // the listed keys may hold nulls.
        assertTrue("$key in the carousel: " + (0 until recycler.childCount).map { adapter.getItem(recycler.getChildAdapterPosition(recycler.getChildAt(it)))?.key }, driver.passUntil(10_000) {
            // Returns false after each tap, so passUntil keeps passing time and tapping until the
            // play screen is current or 10 s are up.
            driver.current is InstrumentPlayActivity || run {
                (0 until recycler.childCount).map { recycler.getChildAt(it) }
                    .firstOrNull { adapter.getItem(recycler.getChildAdapterPosition(it))?.key == key }
                    ?.performClick()
                false
            }
        })
        driver.show()
        return driver.current as InstrumentPlayActivity
    }

    /** Taps the title of the tab [tabName] in the tab bar and waits for its fragment of type [F]. */
    fun <F : Fragment> tab(tabName: String, type: Class<F>): F {
        // The title is the database's Chinese name, found by the tab's key name; first throws if
        // the tab is missing.
        val title = tabs().first { it.tabName == tabName }.tabCnName.orEmpty()
        // The sheet covers the tab bar on first opening, so it is closed before tapping.
        closeInfoSheet()
        var fragment: F? = null
        val opened = driver.passUntil(10_000) {
            // The tap is repeated on every pass until the fragment is found and resumed.
            textView(title)?.performClick()
            fragment = find(type)
            fragment?.isResumed == true
        }
        assertTrue("tab $title opens ${type.simpleName}: ${tree()} ${driver.texts()}", opened)
        // Non-null here, because opened is true only when a fragment was found.
        return fragment!!
    }

    /** Goes to the nav_play destination [destination] for the tab [tabName] of the instrument shown. */
    fun <F : Fragment> navigate(destination: Int, tabName: String, tabCnName: String, type: Class<F>): F {
        closeInfoSheet()
        // Goes straight to the destination with the instrument key and the tab names as arguments,
        // bypassing the tab bar.
        driver.current!!.findNavController(ViewIds.content_root)
            .navigate(destination, bundleOf("yueqi_name" to key, "tab_name" to tabName, "tab_cn_name" to tabCnName))
        var fragment: F? = null
        assertTrue("${type.simpleName} in ${tree()}", driver.passUntil(10_000) { fragment = find(type); fragment?.isResumed == true })
        return fragment!!
    }

    fun back() = driver.click("back", 1000)

    /** Closes (back key) the info sheet that the first opening of a tab shows over the screen. */
    private fun closeInfoSheet() {
        var sheet: MoreInfoDialog? = null
        // Waits up to 5 s for the sheet; when none appears, sheet stays null and nothing is
        // pressed.
        driver.passUntil(5000) { sheet = find(MoreInfoDialog::class.java); sheet?.dialog?.isShowing == true }
        sheet?.dialog?.onBackPressed()
        // Then waits up to 3 s for it to be gone, without failing if it stays.
        driver.passUntil(3000) { find(MoreInfoDialog::class.java) == null }
    }

    /** Waits (at most 15 s) for [done]. */
    fun await(what: String, done: () -> Boolean) = assertTrue("$what; shown: ${driver.texts()}", driver.passUntil(15_000, done))

    fun finish() {
        // Stops the app first, then clears the audio source and the database singleton.
        driver.finish()
        ShadowAudioRecord.clearSource()
        AppDatabase.destroyInstance()
    }

    private fun tree(): String {
        // Prints each fragment with its lifecycle state and, nested, its children, for failure
        // messages.
        fun show(fragments: List<Fragment>): String = fragments.joinToString(", ", "[", "]") {
            "${it.javaClass.simpleName}:${it.lifecycle.currentState}" + show(it.childFragmentManager.fragments)
        }
        return "${driver.current?.javaClass?.simpleName} " + ((driver.current as? FragmentActivity)?.let { show(it.supportFragmentManager.fragments) } ?: "")
    }

    private fun <F : Fragment> find(type: Class<F>): F? {
        fun search(fragments: List<Fragment>): F? = fragments.firstNotNullOfOrNull {
            // Depth-first: a matching fragment is returned before its children are searched.
            if (type.isInstance(it)) type.cast(it) else search(it.childFragmentManager.fragments)
        }
        return (driver.current as? FragmentActivity)?.let { search(it.supportFragmentManager.fragments) }
    }

    /** The shown text view saying [text]. */
    fun textView(text: String): TextView? {
        fun walk(v: View): TextView? = when {
            // A hidden view hides its whole subtree, so nothing under it is returned.
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { walk(v.getChildAt(it)) }
            else -> null
        }
        // Searches every window root, so dialogs and popups count too.
        return driver.windows().firstNotNullOfOrNull { walk(it.first) }
    }

    /** The Compose texts the fragment shows, in drawing order. */
    fun texts(fragment: Fragment): List<String> = AppDriver.nodes(fragment.requireView()).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /** The Compose text drawn right after the row title [title]. */
    fun valueAfter(fragment: Fragment, title: String): String? {
        val texts = texts(fragment)
        val i = texts.indexOf(title)
        // Titles contain a newline, as in 弦\n号; a missing title, or one drawn last, gives null.
        return if (i >= 0) texts.getOrNull(i + 1) else null
    }
}
