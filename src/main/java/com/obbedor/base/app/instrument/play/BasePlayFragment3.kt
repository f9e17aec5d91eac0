/*
 * Drives a playback control bar for a sound file: a debounced play/stop button, a looping toggle
 * and a volume panel whose slider both mirrors and sets the music stream volume. onViewCreated
 * binds the bar, syncs the slider and wires the listeners. Taps reach togglePlayback, which either
 * starts AudioPlayer in lifecycleScope or, for FragmentListenMode subclasses whose sound asset is
 * missing, opens a dialog of switchable modes. updatePlayButton both stops playback and resets the
 * play icon, so stop taps, looping changes and pauses all pass through it. A main-looper Handler
 * hides the volume panel five seconds after it is shown or last dragged.
 */
package com.obbedor.base.app.instrument.play

import app.ui.setDebouncedClickListener
import app.instrument.InstrumentChecker
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jaygoo.widget.RangeSeekBar
import com.obbedor.base.app.util.AppUtils
import com.obbedor.base.app.widget.ButtonItem
import com.obbedor.base.app.widget.SeekBarChangeListener
import com.obbedor.base.app.widget.TipsDialogPopup
import com.tencent.bugly.crashreport.CrashReport
import app.instrument2.SoundFileProvider
import app.pitch.AudioPlayer
import app.pitch.SoundFileResolver
import kotlinx.coroutines.launch
import toast.ToastUtil
import logging.Logger
import app.audio.VolumeObserver
import app.ui.binding.VideoControlBarBinding
import app.resources.DrawableResources
import app.resources.ViewIds
import app.fragment.BaseFragment

abstract class BasePlayFragment3 : BaseFragment(), SoundFileProvider {
    /**
     * Delay before the volume panel auto-hides; each scheduleHide call starts the full delay
     * again.
     */
    private val hideDelayMillis = 5000L
    /**
     * Read only when playback starts, so a change takes effect on the next playFile call; this is
     * why toggleLooping stops the current sound.
     */
    private var looping = false
    private val playbackController = AudioPlayer()
    private val audioManager by lazy { AppUtils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private val volumeObserver by lazy { VolumeObserver(activity) }

    // -- 复用的 ViewBinding --
    var binding: VideoControlBarBinding? = null
        /**
         * Set in onViewCreated only if the control bar layout is found, and cleared in
         * onDestroyView; every use is null-checked, so callbacks that arrive without a view do
         * nothing.
         */
        private set

    // -- Handler 隐藏音量面板 --
    private val hideHandler by lazy {
        // Any message runs this callback, which collapses the panel and restores the volume
        // button's normal icon and background; returning true marks the message as handled.
        Handler(Looper.getMainLooper()) {
            binding?.apply {
                icVolumeController.visibility = View.GONE
                playController.ivVolume.setImageResource(DrawableResources.volume)
                playController.ivVolume.setBackgroundResource(DrawableResources.button_background)
            }
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding has to be assigned before the volume sync and the listener setup below, since
        // both read binding.
        view.findViewById<View>(ViewIds.controller_bar_sound_layout)
            ?.let { binding = VideoControlBarBinding.bind(it) }

        // 初始化音量 & 监听
        updateVolumeBar()
        setupVolumeListeners()

        binding?.let { bindControls(it) }
    }

    private fun bindControls(binding: VideoControlBarBinding) {
        // Play taps go through a debounced listener with an interval of 300.
        setDebouncedClickListener(binding.playController.flPlay,300){
            togglePlayback()
        }
        binding.playController.ivVolume.setOnClickListener { toggleVolumePanel(binding) }
        binding.playController.ivCycle.setOnClickListener { toggleLooping() }
    }

    private fun updateVolumeBar() {
        val maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val curV = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Maps the stream index onto the slider's 0 to 100 scale, e.g. volume 6 of a maximum of 15
        // gives 40.
        binding?.seekBar?.setProgress(curV * 100f / maxV)
    }

    private fun setupVolumeListeners() {
        // 音量变更
        volumeObserver.listener = object : VolumeObserver.VolumeListener {
            // Resyncs the slider from the stream volume that AudioManager reports.
            override fun onVolumeChanged(volume: Int) {
                updateVolumeBar()
                val maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val curV = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                binding?.seekBar?.setProgress(curV * 100f / maxV)
            }
        }
        // SeekBar 拖动
        binding?.seekBar?.setOnRangeChangedListener(object : SeekBarChangeListener {
            override fun onRangeChanged(
                view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean
            ) {
                super.onRangeChanged(view, leftValue, rightValue, isFromUser)
                // Only user drags write the stream volume and restart the hide timer; progress set
                // in code by updateVolumeBar is not written back.
                if (isFromUser) {
                    setVolumeLevel(leftValue)
                    scheduleHide()
                }
            }
        })
    }

    private fun togglePlayback() {
        try {
            // A tap while playing acts as stop: updatePlayButton halts playback and resets the
            // icon.
            if (playbackController.isPlaying) {
                updatePlayButton()
                return
            }
            val path = this.getSoundFileName() //filename
            // When the mode is not valid, nothing plays and the dialog offers playable modes
            // instead.
            if (isListenModeValid()) {
                startPlayback(path)
            } else {
                binding?.let { showModePicker(it) }
            }
        }catch (e:Exception){
            // Failures are printed and reported to Bugly instead of propagating.
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }

    // 是否是合法的听音模式
    private fun isListenModeValid(): Boolean {
       // Only FragmentListenMode subclasses are checked, and they need an asset for the current
       // sound name; every other subclass counts as valid.
       return if(this is FragmentListenMode) SoundFileResolver.hasAsset(this.getSoundFileName()) else true
    }

    private fun toggleLooping() {
        looping = !looping
        binding?.apply {
            playController.ivCycle.setImageResource(
                if (looping) DrawableResources.cycle_pressed else DrawableResources.cycle
            )
        }
        // Stops any current playback so that the next start picks up the new looping flag.
        updatePlayButton()
    }

    private fun toggleVolumePanel(binding: VideoControlBarBinding) {
        val panel = binding.icVolumeController
        val btn = binding.playController.ivVolume
        panel.clearAnimation()
        if (panel.visibility == View.VISIBLE) {
            // Cancels the pending auto-hide so that it cannot run after this manual close.
            hideHandler.removeCallbacksAndMessages(null)
            panel.visibility = View.GONE
            btn.setImageResource(DrawableResources.volume)
            btn.setBackgroundResource(DrawableResources.button_background)
        } else {
            // Showing the panel starts the five-second auto-hide and refreshes the slider in case
            // the volume changed while it was hidden.
            scheduleHide()
            panel.visibility = View.VISIBLE
            btn.setImageResource(DrawableResources.volume_pressed)
            btn.setBackgroundResource(0)
            updateVolumeBar()
        }
    }

    private fun scheduleHide() {
        hideHandler.removeCallbacksAndMessages(null)
        // The message id does not matter, because the Handler callback acts on any message.
        hideHandler.sendEmptyMessageDelayed(-1, hideDelayMillis)
    }

    private fun setVolumeLevel(percent: Float) {
        val maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Truncates toward zero, e.g. 50 percent of a maximum of 15 gives 7.5, which is set as 7.
        val vol = (percent / 100f * maxV).toInt()
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 4)
    }

    private fun showModePicker(binding: VideoControlBarBinding) {
        binding.playController.ivPlay.setImageResource(DrawableResources.i_btn_bg)
        // Subclasses other than FragmentListenMode have no modes to offer, so they only get a
        // toast saying the audio file does not exist.
        val modeSelect = (this as? FragmentListenMode)?:run { ToastUtil.show("音频文件不存在");return}
        val frequencyName = modeSelect.getCurrentName()
        val modes = modeSelect.getSwitchableModes()
        Logger.log("可播放的调音模式",modes.toString())
        // The text says the note is outside the instrument's range and asks the user to tune with
        // one of the listen modes below.
        val desc = """
                    该音不在${
            InstrumentChecker.getInstrumentChineseName(frequencyName)
        }的音域中
                    请选用以下听音模式进行调音
                    """.trimIndent()
        val dialog = TipsDialogPopup(
            binding.playController.ivPlay
        )
        val buttons = arrayListOf<ButtonItem>()
        modes.forEach { mode->
            val item = ButtonItem(mode.getDialogShowText(), View.OnClickListener {
                // Choosing a mode retries togglePlayback, which checks validity again and can open
                // this dialog again.
                modeSelect.selectMode(mode)
                togglePlayback()
            })
            buttons.add(item)
        }
        try {
            // Errors while showing the dialog are printed and otherwise ignored.
            dialog.showDialog(null, desc, buttons, Gravity.CENTER, 0)
        }catch (e:Exception){ e.printStackTrace()}
    }


    private fun startPlayback(path: String?) {
        // Runs in lifecycleScope, so the launch is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            val success = playbackController.playFile(
                path ?: "",
                looping,
                MediaPlayer.OnCompletionListener {
                    // When looping is off, completion stops the player and resets the button; when
                    // looping is on, the icon is left unchanged.
                    if (!looping) updatePlayButton()
                })

            if (success) {
                binding?.playController?.ivPlay?.setImageResource(DrawableResources.stop_btn_bg)
            } else {
                // A failed start puts the button back in its idle state.
                updatePlayButton()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideHandler.removeCallbacksAndMessages(null)
        playbackController.releaseAll()
    }

     fun updatePlayButton() {
         // Stops playback first, so every caller of this method also ends playback.
         playbackController.stop()
         if (isListenModeValid()) {
            binding?.playController?.ivPlay?.setImageResource(DrawableResources.start_btn_bg)
        } else {
            binding?.playController?.ivPlay?.setImageResource(DrawableResources.i_btn_bg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so that later Handler messages or listener callbacks find null
        // instead of destroyed views.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground always stops playback.
        updatePlayButton()
    }

    /**
     * Open hook for subclasses; by default it only delegates to updatePlayButton.
     */
    open fun refreshPlayButton() {
     updatePlayButton()
    }
}
