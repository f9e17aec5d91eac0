package com.obbedor.base.app.instrument.play

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import app.resources.ViewIds
import com.obbedor.base.app.instrument.play.main.InstrumentMainFragmentArgs
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin

/**
 * Guzheng's play screen (InstrumentPlayActivity on nav_play), with the microphone granted. Time
 * passes on the main looper while the pitch engine reads the microphone in real time.
 */
class GuzhengPlayScreen {
    private val app = RuntimeEnvironment.getApplication()

    init {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        InstrumentPlayActivity.selectInstrument = "guzheng"
    }

    val activity: InstrumentPlayActivity = Robolectric.buildActivity(
        InstrumentPlayActivity::class.java,
        Intent(app, InstrumentPlayActivity::class.java).putExtras(InstrumentMainFragmentArgs("guzheng", 0).toBundle())
    ).setup().get()

    private val navHost: NavHostFragment
        get() = activity.supportFragmentManager.findFragmentById(ViewIds.content_root) as NavHostFragment

    /** The fragment of the destination shown now. */
    val shown: Fragment
        get() = navHost.childFragmentManager.primaryNavigationFragment!!

    /** Navigates to a nav_play destination for guzheng's tab [tabName]. */
    fun open(destination: Int, tabName: String, tabCnName: String): Fragment {
        activity.findNavController(ViewIds.content_root)
            .navigate(destination, bundleOf("yueqi_name" to "guzheng", "tab_name" to tabName, "tab_cn_name" to tabCnName))
        passTime(1000)
        return shown
    }

    fun back() {
        activity.findNavController(ViewIds.content_root).popBackStack()
        passTime(500)
    }

    fun passTime(ms: Long) {
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            left -= 50
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets time pass until [done] holds, for at most [ms]. */
    fun passTimeUntil(ms: Long, done: () -> Boolean): Boolean {
        var left = ms
        while (left > 0 && !done()) {
            passTime(100)
            left -= 100
        }
        return done()
    }

    /** The microphone hears a sine at [frequency] for [seconds] from its first read on, then silence. */
    fun hear(frequency: Double, seconds: Double) {
        var end = 0L
        ShadowAudioRecord.setSourceProvider { record ->
            object : ShadowAudioRecord.AudioRecordSource {
                private var sample = 0L
                private val rate = record.sampleRate
                override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                    if (end == 0L) end = System.nanoTime() + (seconds * 1e9).toLong()
                    for (i in 0 until sizeInShorts) {
                        val t = (sample++).toDouble() / rate
                        val v = if (System.nanoTime() < end) 0.5 * Short.MAX_VALUE * sin(2 * PI * frequency * t) else 0.0
                        audioData[offsetInShorts + i] = v.toInt().toShort()
                    }
                    Thread.sleep(sizeInShorts * 1000L / rate)
                    return sizeInShorts
                }
            }
        }
    }

    companion object {
        /** The texts of the shown text views under [view]. */
        fun texts(view: View): List<String> {
            if (!view.isShown) return emptyList()
            val own = if (view is TextView && !view.text.isNullOrBlank()) listOf(view.text.toString()) else emptyList()
            return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        }
    }
}
