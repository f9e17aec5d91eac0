/*
 * Runs the metronome screen. The start button mixes one bar of the chosen sound into a file, loops
 * it in a MediaPlayer and flags the screen as playing. A repeating coroutine calls PulseLoop once
 * per beat interval. Tempo, beat count and sound come from stored preferences, and flows collected
 * in onCreate push each stored change to the views, and after the first value to AutoPlayChecker.
 * setPlayState is the only method that creates a player or flips playing.
 */
package com.obbedor.base.app.markman

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import app.audio.MarkTypes
import app.audio.PcmMixer
import app.audio.VolumeObserver
import app.resources.DrawableResources
import app.settings.MarkPreferences
import app.settings.PreferenceFile
import app.ui.binding.JiepaiqiBinding
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.widget.ListPopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The metronome (节拍器): BPM 40–208 on the vertical seek bar, beats per bar on the wheel, a sound
 * type from the picker. Start mixes one bar to a WAV in the cache and loops it, the stick swinging
 * on every beat; stop ends it. The choices are kept in MarkPreferences.
 */
class MarkManActivity : BaseActivity() {

    val binding: JiepaiqiBinding by lazy { JiepaiqiBinding.inflate(layoutInflater) }
    /**
     * Created on first use, anchored on the screen's root view.
     */
    val soundPicker: ListPopup by lazy { ListPopup(binding.root) }

    /** Runs while playing: the start button beats. */
    lateinit var pulseAnimator: Animator

    /** Runs on stop: the stick returns to the middle. */
    lateinit var stepAnimator: Animator

    private val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private val volumeObserver by lazy { VolumeObserver(this) }
    /**
     * Holds the looping player while playing and is null otherwise. It is replaced on every start.
     */
    private var player: MediaPlayer? = null
    private var playing = false
    /**
     * The length of one beat in ms, which is also the length of each stick swing. The value 500
     * matches 120 BPM until the first start sets it.
     */
    private var beatInterval = 500L

    /** Set when playback starts, so the first beat swings the stick to the same side. */
    private val pendingPulse = Ref.BooleanRef()
    /**
     * Passed with pendingPulse to every PulseLoop call, so the side carries over from one beat to
     * the next.
     */
    private val pulseSide = Ref.BooleanRef()

    /** The stored tempo, as the pieces take it. */
    private val bpmFlow = MarkPreferences.bpmFlow.map { it.toDouble() }

    /**
     * The stored beats per bar. MarkPreferences has no flow of them yet, so they are read from its
     * file under the key its saveBeatNumbers writes.
     */
    private val beatNumbersFlow = PreferenceFile.mark.watch { getInt("mark_beat_numbers", 4) }

    /** True while the metronome plays. */
    fun isMarkEnabled(): Boolean = playing

    /** Mixes the bar again with the current choices and restarts the loop. */
    suspend fun refreshMark() {
        // setPlayState releases the old player only after the new bar is mixed, so a failed mix
        // leaves the current loop playing.
        setPlayState(binding, true)
    }

    /** Swings the stick to the right (true) or the left (false) over one beat. */
    fun applyPulse(right: Boolean) {
        // The rotation is absolute, 30 degrees either way, so repeated swings alternate between
        // two fixed positions instead of adding up.
        binding.animLayer.animate().rotation(if (right) STICK_ANGLE else -STICK_ANGLE)
            .setDuration(beatInterval).start()
    }

    suspend fun setPlayState(binding: JiepaiqiBinding, play: Boolean) {
        if (play) {
            val bpm = MarkPreferences.bpmFlow.first()
            // Milliseconds per beat: 120 BPM gives 500, 40 gives 1500, and 208 gives 288 after
            // truncation.
            val interval = (60000.0 / bpm).toLong()
            val path = PcmMixer.mixTwoPcmAudio(
                this, interval, MarkTypes.markTypeFlow().first(), beatNumbersFlow.first()
            ) ?: return
            releasePlayer()
            player = MediaPlayer().apply {
                setDataSource(path)
                isLooping = true
                prepare()
                start()
            }
            // The interval and the pending pulse are set after start, so any swing begun from here
            // on uses the new beat length.
            beatInterval = interval
            pendingPulse.element = true
            playing = true
            binding.ivStart.setImageResource(DrawableResources.stop)
            TogglePlayback(this, true)()
        } else {
            TogglePlayback(this, false)()
            playing = false
            releasePlayer()
            binding.ivStart.setImageResource(DrawableResources.start)
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Shrinks the start button to 90% and back every 600 ms, repeating until it is cancelled.
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.ivStart,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.9f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.9f, 1f)
        ).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
        }
        // Brings the stick back to 0 degrees over 300 ms from wherever it stands.
        stepAnimator = ObjectAnimator.ofFloat(binding.animLayer, View.ROTATION, 0f).setDuration(300)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnStart.setOnClickListener {
            lifecycleScope.launch {
                // Runs StopPlaybackCoroutine while playing and SafeToggleRunner otherwise,
                // deciding on the flag when the coroutine runs.
                if (isMarkEnabled()) StopPlaybackCoroutine(this@MarkManActivity)() else SafeToggleRunner(this@MarkManActivity)()
            }
        }
        binding.btnSound.setOnClickListener { lifecycleScope.launch { SoundPickerLauncher(this@MarkManActivity)() } }
        binding.btnPaizi.setOnClickListener {
            binding.paiziFrame.visibility = if (binding.paiziFrame.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.volumeBtn.setOnClickListener {
            val show = binding.volumeOuter.visibility != View.VISIBLE
            binding.volumeOuter.visibility = if (show) View.VISIBLE else View.GONE
            binding.volumeBtn.setImageResource(if (show) DrawableResources.volume_pressed else DrawableResources.volume)
        }

        // BPM: progress counts hundredths of a BPM above 40
        binding.markSeekBar.max = (208 - 40) * 100
        // Progress maps to tempo as 40 + progress / 100. A progress of 8000 gives 120.0 BPM, and
        // the maximum of 16800 gives 208.0.
        binding.markSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for changes made in code as well as for drags. fromUser is passed on to
                // tell them apart.
                lifecycleScope.launch { BpmDelayCoroutine(fromUser, 40 + progress / 100.0)() }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        lifecycleScope.launch {
            // collectLatest cancels the work for an older tempo when a newer one arrives.
            // doOnLayout waits until markParent is laid out before the line margin is updated.
            MarkPreferences.bpmFlow.collectLatest { bpm ->
                ProgressUpdater(this@MarkManActivity)(bpm.toDouble())
                binding.markParent.doOnLayout {
                    lifecycleScope.launch { MarkLineMarginUpdater(this@MarkManActivity)() }
                }
            }
        }
        lifecycleScope.launch {
            // The label shows the interval cut to whole milliseconds.
            BpmIntervalFlow(bpmFlow).collectLatest { interval ->
                binding.delayTimeText.text = "${interval.toInt()}ms"
            }
        }
        lifecycleScope.launch {
            // drop(1) skips the value present at start, so only later tempo changes reach
            // AutoPlayChecker.
            TempoIntervalFlow(bpmFlow).drop(1).collectLatest { interval ->
                AutoPlayChecker(this@MarkManActivity)(interval.toInt())
            }
        }
        lifecycleScope.launch {
            // Each new interval cancels the running loop and starts one with the new period.
            // Otherwise the loop runs until lifecycleScope ends, whether or not sound is playing.
            PulseIntervalFlow(bpmFlow).collectLatest { interval ->
                while (true) {
                    PulseLoop(this@MarkManActivity, pendingPulse, pulseSide)(interval.toLong())
                    delay(interval.toLong())
                }
            }
        }

        // beats per bar: wheel index = beats - 1
        binding.paiziWheel.setItems((1..MAX_BEATS).map { it.toString() })
        // Every selection, from a swipe or from the arrow buttons, launches DelayedIncrement with
        // the index.
        binding.paiziWheel.setOnItemSelectedListener { index -> lifecycleScope.launch { DelayedIncrement(index)() } }
        // The arrows move the selection by one index, and up goes toward fewer beats.
        binding.paiziWheelUp.setOnClickListener { binding.paiziWheel.select(binding.paiziWheel.selectedIndex - 1) }
        binding.paiziWheelDown.setOnClickListener { binding.paiziWheel.select(binding.paiziWheel.selectedIndex + 1) }
        lifecycleScope.launch {
            StepCounterFlow(beatNumbersFlow, true).collectLatest { index ->
                binding.paiziWheel.selectedIndex = index
            }
        }
        lifecycleScope.launch {
            // As with tempo, the first stored value is skipped, and only later beat counts go to
            // AutoPlayChecker.
            beatNumbersFlow.drop(1).collectLatest { beats -> AutoPlayChecker(this@MarkManActivity)(beats) }
        }

        // volume of the music stream, 0–100 on the bar
        updateVolumeBar()
        // Refreshes the bar whenever the observer reports a change in the system volume.
        volumeObserver.listener = object : VolumeObserver.VolumeListener {
            override fun onVolumeChanged(volume: Int) = updateVolumeBar()
        }
        binding.volumeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                // Only user drags set the stream volume, so refreshes from updateVolumeBar are not
                // written back.
                if (isFromUser) {
                    val maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // The bar's 0–100 value is scaled to the stream's range and truncated, so 50
                    // on a 15-step stream gives 7. Flag 0 shows no system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (leftValue * maxV / 100).toInt(), 0)
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
        })
    }

    private fun updateVolumeBar() {
        val maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val curV = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Shows the current volume as a percentage of the maximum, so 9 of 15 gives 60.
        binding.volumeSeekBar.setProgress(curV * 100f / maxV)
    }

    /**
     * Only a metronome that is playing gets StopPlaybackCoroutine when the screen stops.
     */
    override fun onStop() {
        super.onStop()
        if (isMarkEnabled()) {
            lifecycleScope.launch { StopPlaybackCoroutine(this@MarkManActivity)() }
        }
    }

    /**
     * Releases any player still held before the activity is torn down.
     */
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    companion object {
        private const val STICK_ANGLE = 30f
        private const val MAX_BEATS = 8
    }
}
