/*
 * Shows a mode screen for listening and tuning, with three linked wheel pickers and prev/next
 * buttons that step through viewModel.tones. Picking on the left wheel fills the center wheel, and
 * the center wheel fills the right wheel. Each fill ends in selectIndex, which redraws the mode
 * label and icon, calls onModeUpdated and stores the mode name in MMKV under a per-instrument key.
 * The three wheel positions index into viewModel.pitches to give currentKey, and getSoundFileName
 * joins that key with the current mode name to build the audio path. For some instruments a wheel
 * change also rewrites the first entry of tones or the shared ListenModes objects; binding2 only
 * lives between onCreateView and onDestroyView.
 */
package com.obbedor.base.app.instrument.play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.obbedor.base.app.bean.LooperTextBean
import com.obbedor.base.app.instrument.data.Instrument
import com.obbedor.base.app.instrument.data.ListenModeBean
import com.obbedor.base.app.widget.loopview.OnLooperItemSelectedListener
import com.tencent.mmkv.MMKV
import app.ui.binding.ListenModeBinding
import app.instrument.InstrumentChecker
import app.instrument2.InstrumentViewModel
import app.instrument2.InstrumentViewModelFactory
import app.instrument2.FragmentListenModeArgs
import app.instrument2.ListenModes
import logging.Logger
import androidx.navigation.NavArgsLazy
import app.pitch.PitchTable
import app.pitch.SoundFileResolver
import pitch.setViewHeight
import app.resources.DrawableResources
import util.ScreenUtils
import app.ui.FragmentViewModelStoreProvider
import app.ui.createViewModelLazy
import widget.LooperSelectListener
import java.util.regex.Pattern
import kotlin.math.max

open class FragmentListenMode : BasePlayFragment3(){
    private val namePattern = Pattern.compile("")
    /**
     * Navigation arguments are read lazily on first use and throw IllegalStateException if the
     * fragment has no arguments bundle.
     */
    val listenModel: FragmentListenModeArgs by NavArgsLazy(FragmentListenModeArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * The view model is keyed by "instrument-tab", so each instrument and tab pair gets its own
     * instance in this fragment's store, built by a factory given only the instrument name.
     */
    open val viewModel: InstrumentViewModel by createViewModelLazy(
        this,
        { "${listenModel.yueqiName}-${listenModel.tabName}" },
        InstrumentViewModel::class,
        FragmentViewModelStoreProvider(this),
        { InstrumentViewModelFactory(listenModel.yueqiName) }
    )
    /**
     * Set when the fragment object is constructed; onResume logs the milliseconds elapsed since
     * then.
     */
    private val createdTime = System.currentTimeMillis()
    /**
     * Set true only by updateCurrentListByKey, when the selected first entry is removed; prev and
     * next reset it, and for erhu and ruan selectIndex then writes null instead of the mode name.
     */
    private var manualSwitch = false//为true时不保存当前调式
    /**
     * Null before onCreateView and after onDestroyView; all view work goes through it, so wheel
     * and index code run at those times becomes a no-op or reads 0.
     */
    private var binding2: ListenModeBinding? = null
    /** 当前选中的调式索引 */
    private var currentIndex = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                    savedInstanceState: Bundle?): View {
        val binding = ListenModeBinding.inflate(inflater, container, false)
        binding2 = binding
        val instrument = viewModel.instrument
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding2
        if (b != null) {
            // Guzheng and guqin apps get a fixed 223dp content area.
            if(InstrumentChecker.isGuzhengApp() || InstrumentChecker.isGuqinApp()){
                b.layoutContent.setViewHeight(ScreenUtils.dpToPx(223f))
            }

            //切换
            b.btnPrev.setOnClickListener{prev()}
            b.btnNext.setOnClickListener{next()}



            // Restores the saved mode before the wheels exist, so this first selectIndex runs with
            // currentKey still derived from empty wheels.
            restoreSavedSelection()
        }
        // Filling the wheels also calls selectIndex from populateRightWheel; the next line
        // reapplies currentIndex once every wheel holds its initial position.
        setupWheels()
        selectIndex(currentIndex)
    }

    override fun onResume() {
        super.onResume()
        Logger.log(""+ (System.currentTimeMillis()-createdTime))
    }
    override fun onDestroyView() {
        super.onDestroyView()
        val b = binding2
        if (b != null) {
            // Each wheel is released before the binding reference is dropped.
            b.looper1.release()
            b.looper2.release()
            b.looper3.release()
        }
        binding2 = null
    }
    /** 滚轮选择变化时调用，子类可重写 */
    open fun onWheelChanged(leftIndex: Int, key1: Int, key2: Int) {
        // The shared shengMode label and icon depend on the current key through isKeyUnlocked, so
        // any wheel move reselects to redraw them.
        if (currentBean === ListenModes.shengMode)selectIndex(currentIndex)
        refreshPlayButton()
    }

    /** 当前调式变化时调用，子类可重写 */
    open fun onModeUpdated(currentMode: Int) {
        refreshPlayButton()
    }


    /**
     * Uses the current tone's name, or the instrument name when currentIndex hits no tone, and
     * passes it to buildModeKey together with the current key.
     */
    override fun getSoundFileName(): String? {
        val bean = currentBean
        val name = bean?.name ?: listenModel.yueqiName
        return buildModeKey(name)
    }

    fun getCurrentName(): String {
        // Falls back to "sheng" when there is no tone at currentIndex.
        return viewModel.tones.getOrNull(currentIndex)?.name ?: "sheng"
    }
    /**
     * 根据调式和当前key计算播放用的key
     * 子类可重写
     */
    open fun buildModeKey(mode: String): String? {
        // currentKey is an empty string whenever any wheel index misses its list.
        val key = currentKey
        return SoundFileResolver.buildAudioPath(mode, key)
    }
    /**
     * Null when tones is empty or currentIndex is out of its range.
     */
    private val currentBean get() = viewModel.tones.getOrNull(currentIndex)
    val leftIndex: Int get() {
        val b = binding2 ?: return 0
        // A hidden left wheel counts as position 0, and max clamps a negative selectedItem to 0;
        // the center getter below clamps but does not check visibility.
        return max(if (b.looper1.isVisible) b.looper1.selectedItem else 0, 0)
    }
    val centerIndex: Int get() = max(binding2?.looper2?.selectedItem ?: 0, 0)
    val rightIndex: Int get() {
        val b = binding2 ?: return 0
        return max(if (b.looper3.isVisible) b.looper3.selectedItem else 0, 0)
    }
    /**
     * Resolves the selection in steps: leftIndex picks an Instrument from pitches, centerIndex a
     * pitch inside it, rightIndex a key inside that; a miss at any step yields null.
     */
    val currentInstrument get() =  viewModel.pitches.getOrNull(leftIndex)
    val currentPitch get() =  currentInstrument?.pitches?.getOrNull(centerIndex)
    val currentKeyPitch get() = currentPitch?.keys?.getOrNull(rightIndex)
    private val currentKey get(): String = currentKeyPitch?.key ?: ""
    /**
     * Offers other modes only when the current mode has no audio asset; otherwise it returns an
     * empty list at once.
     */
    fun getSwitchableModes(): List<ListenModeBean> {
        val modes = mutableListOf<ListenModeBean>()
        val currentModeKey = getSoundFileName()
        val currentMode = currentBean
        if(SoundFileResolver.hasAsset(currentModeKey)){
            return modes
        }
        for (mode in viewModel.tones) {
            // Tones are compared by name, so the current mode and any tone sharing its name are
            // skipped.
            if (mode.name == currentMode?.name) continue
            if (SoundFileResolver.hasAsset(buildModeKey(mode.name))){
                // For a sheng mode while the key is locked, a copy with rewritten showText is
                // offered, leaving the shared bean unchanged.
                if(InstrumentChecker.isSheng(mode.name) && !isKeyUnlocked()){
                    val lockMode = mode.copy(showText = mode.showText.replace("", ""))
                    modes.add(lockMode)
                }else{
                    modes.add(mode)
                }
            }

        }
        return modes
    }
    private fun isKeyUnlocked(): Boolean {
        // The key counts as unlocked when its PitchTable index is at or above PitchTable.gIndex.
        val keyIndex = PitchTable.keyToIndex(currentKey)
        val gIndex = PitchTable.gIndex

        return keyIndex>= gIndex
    }
    private fun selectIndex(index: Int) {
        // The index passes through viewModel.wrapIndex before it is stored, so prev from 0 or next
        // from the last tone stores whatever wrapIndex returns for -1 or size.
        currentIndex = viewModel.wrapIndex(index)
        try {
            binding2?.apply{
                btnPrev.isGone =false
                btnNext.isGone =false
                val bean = currentBean
                if(bean!=null){
                    // Shows the shared shengMode inside a non-sheng instrument; while the key is
                    // locked, the label text is rewritten and the icon is forced to
                    // instrument_diyinshen.
                    if(bean === ListenModes.shengMode && !InstrumentChecker.isSheng(listenModel.yueqiName)){
                        var name = bean.showText
                        var iconResource = bean.imageResource
                        if(!isKeyUnlocked()){
                            name = name.replace("","")
                            iconResource = DrawableResources.instrument_diyinshen
                        }
                        tvMode.setText(name)
                        ivMode.setImageResource(iconResource)
                    }else{
                        tvMode.setText(bean.showText)
                        ivMode.setImageResource(bean.imageResource)
                    }

                    onModeUpdated(currentIndex)
                    // Erhu and ruan skip saving after a forced switch by writing null; every other
                    // instrument always stores the selected mode name.
                    if(InstrumentChecker.isErhu(listenModel.yueqiName) || InstrumentChecker.isRuan(listenModel.yueqiName)){
                        if(manualSwitch){//不需要保存
                            MMKV.defaultMMKV().putString(getPrefKey(), null)
                        }else{
                            MMKV.defaultMMKV().putString(getPrefKey(), bean.name)
                        }

                    } else {
                        MMKV.defaultMMKV().putString(getPrefKey(), bean.name)
                    }
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun prev(){
        // Clearing manualSwitch means a mode chosen with the buttons is always persisted.
        manualSwitch = false
        selectIndex(currentIndex - 1)

    }
    private fun next()  {
        manualSwitch = false
        selectIndex(currentIndex + 1)

    }

    fun selectMode(listenMode: ListenModeBean?) {
        // Matches by name; a null argument or an unknown name leaves the selection unchanged.
        val index = viewModel.tones.indexOfFirst { listenMode?.name == it.name }
        if (index >= 0) selectIndex(index)
    }

    fun ListenModeBinding.applyJianpuSpacing(maxJianpuCount: Int) {
            // The same spacing multiplier goes to all three wheels, and the right wheel shows
            // simple points only when the count is above 0.
            looper1.setJianpuLineInnerSpacingMultiplier(maxJianpuCount)
            looper2.setJianpuLineInnerSpacingMultiplier(maxJianpuCount)
            looper3.setJianpuLineInnerSpacingMultiplier(maxJianpuCount)
            // 显示简谱点：简谱数量大于0时开启
            looper3.setShowSimplePoint(maxJianpuCount > 0)
            // 显示同音点：简谱数量大于0，并且是吹奏类乐器时开启
            if(maxJianpuCount>0){
                // The tongyin point is only ever switched on here, never off, so it needs a count
                // above 0 and a wind instrument.
                if(InstrumentChecker.isWindInstrument(listenModel.yueqiName)){
                    looper3.setShowTongyinPoint(true)
                }
            }
    }
    private fun ListenModeBinding.updateWheelVisibility() {
        // Weights come from the instrument, or 0 when there is none; a weight of 0 hides that
        // wheel, and the weight also sets its text width share.
        val leftWeight = viewModel.instrument?.leftWeight ?: 0
        val centerWeight = viewModel.instrument?.centerWeight ?: 0
        val rightWeight = viewModel.instrument?.rightWeight ?: 0
        looper1.isVisible = leftWeight > 0
        looper2.isVisible = centerWeight > 0
        looper3.isVisible = rightWeight > 0
        looper1.setTextWidthWeight(leftWeight)
        looper2.setTextWidthWeight(centerWeight)
        looper3.setTextWidthWeight(rightWeight)
    }


    private fun setupWheels() {
        val b = binding2
        if (b != null) {
            // Uses the instrument's maxJianpuCount unless it is null or 0, then falls back by
            // name; for example erhu with count 0 resolves to 3.
            val maxJianpuMode = viewModel.instrument?.maxJianpuCount?.takeIf { it != 0 } ?: resolveJianpuMode()
            b.applyJianpuSpacing(maxJianpuMode)
            b.updateWheelVisibility()
            val left = b.looper1
            left.setListener(
                object : LooperSelectListener(
                    listenModel.yueqiName,left, requireActivity()
                ){
                    override fun onItemSelected(index: Int) {
                        try {
                            // Positions outside the loaded items are ignored.
                            if (index < 0 || index >= left.itemCount) return
                            // A left change refills the center wheel, which refills the right
                            // wheel, before listeners see the new indexes.
                            b.populateCenterWheel(index)
                            onWheelChanged(index, centerIndex, rightIndex)
                            // For ruan the left position chooses which ruan mode replaces
                            // tones[0].
                            if(InstrumentChecker.isRuan(listenModel.yueqiName)){//阮
                                dispatchChangeMode(index)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })


            val center = b.looper2
            center.setListener(object :LooperSelectListener(listenModel.yueqiName,center, requireActivity()){
                override fun onInterceptItem(position: Int): Boolean {
                    // 左侧滚轮可见时不拦截
                    if(b.looper1.isVisible){
                        return false
                    }
                    return super.onInterceptItem(position)
                }

                override fun onItemSelected(index: Int) {
                    try {
                        if (index < 0 || index >= center.itemCount) return
                        // A center change refills only the right wheel, and only when the current
                        // instrument has pitches.
                        currentInstrument?.let { instrument ->
                            if ((instrument.pitches?.size ?: 0) > 0)
                                populateRightWheel(instrument, index)

                            onWheelChanged(leftIndex, index, 0) //刷新左侧index，中间index
                            // Erhu, suona and sheng drive their mode changes from the center
                            // position.
                            if (InstrumentChecker.isErhu(listenModel.yueqiName)//二胡
                                || InstrumentChecker.isSuona(listenModel.yueqiName) //唢呐
                                || InstrumentChecker.isSheng(listenModel.yueqiName)//笙乐器
                            ){
                                dispatchChangeMode(index)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })


            val right = b.looper3
            right.setListener(object : OnLooperItemSelectedListener(){
                override fun onItemSelected(index: Int) {
                    try {
                        if (index < 0 || index >= right.itemCount) return
                        onWheelChanged(leftIndex, centerIndex, index)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }


        // Fills the left wheel and cascades to center and right, then reports the initial three
        // positions once.
        binding2?.bindParentWheel()
        onWheelChanged(leftIndex, centerIndex, rightIndex)//刷新左侧index 中间index 右侧index
    }
    private fun ListenModeBinding.bindParentWheel() {
        try {
            val instrument = viewModel.instrument
            // The initial left position is the instrument's safeDefaultIndex, or 0 without an
            // instrument.
            val initLeftIndex = instrument?.safeDefaultIndex ?: 0
            viewModel.pitches
            val parentItems = viewModel.pitchNames
            looper1.setParentItems(parentItems)
            looper1.setInitPosition(initLeftIndex)
            looper1.invalidate()
            // The center fill uses whatever selectedItem the left wheel reports after
            // setInitPosition.
            populateCenterWheel(wheel1Index = looper1.selectedItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun ListenModeBinding.populateCenterWheel(wheel1Index: Int) {
        try {
            val leftItem = viewModel.pitches.getOrNull(wheel1Index)
            if (leftItem != null) {
                val pitches = leftItem.pitches ?: emptyList()
                val modePitch = pitches.getOrNull(0)
                // Only the first pitch is checked; if it has keys, center rows show bare pitch
                // names, otherwise they show the combined text with red and green flags.
                val showKeyInName = (modePitch?.keys?.size ?: 0) > 0
                val centerItems = pitches.map { pitch ->
                    if (showKeyInName) {
                        LooperTextBean(
                            pitch.name,
                            isTone = pitch.isTone,
                            videoName = pitch.videoName,
                        )
                    } else {
                        LooperTextBean(
                            pitch.getKeyAndNameAndSimpleWithAppend(),
                            pitch.isRed,
                            pitch.isGreen,
                            isTone = pitch.isTone,
                            videoName = pitch.videoName,
                        )
                    }
                }
                looper2.setLooperBeanItems(centerItems)
                val defaultIndex = leftItem.defaultIndex
                looper2.setInitPosition(defaultIndex)
                // The right wheel is filled from the center wheel's selectedItem after its default
                // position is set.
                populateRightWheel(leftItem, looper2.selectedItem)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun populateRightWheel(instru: Instrument, wheel2Index: Int) {
        try {
            // Without pitches the method returns early, leaving the right wheel's old items and
            // skipping selectIndex.
            val pitches = instru.pitches ?: return
            //防止数组越界，eg:数组为5维，wheel2Index为6或5
            val leftItem = pitches.getOrNull(wheel2Index)
            if (leftItem != null) {
                val leftItems = leftItem.keys
                val rightItems = leftItems.mapIndexed { _, pitch ->
                    var name = pitch.name
                    val key = pitch.key
                    val jianPu = pitch.oroSimple
                    val matcher = namePattern.matcher(name)
                    //名称未匹配时拼接key
                    val builder = StringBuilder(name)
                    if(!matcher.find()){
                        builder.append(key)
                    }
                    // Each right row is the name, the key unless the pattern matches, then the
                    // jianpu text and showAppendName.
                    builder.append(jianPu) //显示简谱
                        .append(pitch.showAppendName)//追加显示相关的属性
                    LooperTextBean(builder.toString(), pitch.isRed, pitch.isGreen, isTone = pitch.isTone, videoName = pitch.videoName)
                }
                binding2?.let {
                    it.looper3.setLooperBeanItems(rightItems)
                    it.looper3.setInitPosition(leftItem.defaultIndex)
                }
                // Reselects after the right wheel is filled, so the label and lock state follow
                // the new key; this runs on every center fill.
                selectIndex(currentIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * Runs at most one branch, chosen by instrument name; other instruments ignore the value.
     */
    private fun dispatchChangeMode(newValue:Int){
        if(InstrumentChecker.isErhu(listenModel.yueqiName)){//二胡
            updateCurrentListByKey(newValue)
        }else if(InstrumentChecker.isRuan(listenModel.yueqiName)){//阮
            updateListFromMode(newValue)
        }else if(InstrumentChecker.isSuona(listenModel.yueqiName)) { //唢呐
            updateSuonaText(newValue)
        }else if(InstrumentChecker.isSheng(listenModel.yueqiName)) { //笙
            updateDisplayText(newValue)
        }
    }

    private fun updateCurrentListByKey(changeToPosition: Int){
        try {
            // Keeps the first tone consistent with the current pitch key; for example, with tones
            // [A, B] and B selected, inserting erhuMode gives [erhu, A, B], and selectIndex(2)
            // keeps B.
            val currentBean0 = currentBean
            currentBean0?.let {
                val index = currentIndex
                val tone = viewModel.tones.firstOrNull()
                val hasMainPrefix = (currentPitch?.key?.startsWith("")?:false)
                val isZhonghu = (currentPitch?.key?.startsWith("zhonghu")?:false)
                if(hasMainPrefix || isZhonghu){
                    // Whichever prefix check matched decides which of erhuMode and zhonghuMode
                    // must be first; the other one, if found first, is replaced in place.
                    val erhuMode = if(hasMainPrefix) ListenModes.erhuMode else ListenModes.zhonghuMode
                    val zhonghuMode = if(hasMainPrefix) ListenModes.zhonghuMode else ListenModes.erhuMode
                    if(tone != erhuMode){
                        if(tone == zhonghuMode ){
                            viewModel.tones[0] = erhuMode
                            selectIndex(index)
                        } else {
                            viewModel.tones.add(0, erhuMode)
                            // After a forced switch the index is not shifted, so the selection
                            // moves to the previous tone.
                            if (manualSwitch){
                                selectIndex(index)
                            } else {
                                selectIndex(index + 1)
                            }
                        }
                    }
                } else{
                    // Only a leading entry from defaultModes is removed when the key matches
                    // neither check.
                    val hasFirstEntry = ListenModes.defaultModes.contains(tone)
                    if(hasFirstEntry){
                        viewModel.tones.removeAt(0)
                        // The removed entry was the selected one, so index 0 is selected and,
                        // through manualSwitch, not saved for erhu.
                        if (it == tone){//选中的是第一个并已删除，此时不保存调式
                            manualSwitch = true
                            selectIndex(0)
                        } else {
                            // Shifting by one keeps the same bean selected after the removal.
                            selectIndex(index-1)
                        }

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateListFromMode(changeToPosition: Int) : Boolean{
        return try {
            // An empty tones list makes the method do nothing and return true.
            val list = viewModel.tones.takeIf { it.size > 0}
            list?.let { beans ->
                when (changeToPosition) {
                    0 -> beans[0] = ListenModes.zhongRuanMode
                    1 -> beans[0] = ListenModes.daRuanMode
                    2 -> beans[0] = ListenModes.xiaoRuanMode
                    3 -> beans[0] = ListenModes.gaoRuanMode
                }
                selectIndex(currentIndex)
            }
            true
        }catch (e : Exception){
            e.printStackTrace()
            false
        }
    }

    private fun updateDisplayText(newValue:Int){
        // The center wheel's currentData may be a LooperTextBean or a String; the result is
        // written into the shared ListenModes.shengMode, so every holder of that object sees the
        // new text.
        val name = binding2?.looper2?.currentData ?: ""
        if(name is LooperTextBean){
            ListenModes.shengMode.showText = String.format("", name.text)
        }else if(name is String){
            ListenModes.shengMode.showText = String.format("", name)
        }

        // Center position 0 gets the sheng icon, and any other position gets instrument_diyinshen.
        if (newValue == 0) {
            ListenModes.shengMode.imageResource = DrawableResources.instrument_sheng
        } else {
            ListenModes.shengMode.imageResource = DrawableResources.instrument_diyinshen
        }
        selectIndex(currentIndex)
    }

    /**
     * 根据中间滚轮位置切换唢呐调式的显示文字与名称
     */
    private fun updateSuonaText(newValue: Int) {
        // Positions below 13 and from 13 up set different showText and name on the shared
        // suonaMode; because name feeds getSoundFileName, this also changes the audio path.
        if (newValue < 13) {
            ListenModes.suonaMode.showText = ""
            ListenModes.suonaMode.name = "suona"

        } else {
            ListenModes.suonaMode.showText = "【管子调音模式】"
            ListenModes.suonaMode.name = ""
        }
        selectIndex(currentIndex)
    }

    private fun getPrefKey(): String{
        // One key per instrument, for example "erhu_tiaoyin_mode" when yueqiName is "erhu".
        return "${listenModel.yueqiName}_tiaoyin_mode"
    }

    private fun restoreSavedSelection() {
        val saved = MMKV.defaultMMKV().getString(getPrefKey(), "")
        // The key always carries the suffix, so the name search always runs; no match gives -1,
        // which max turns into 0.
        val modeIndex = if (getPrefKey().isNotEmpty()) viewModel.tones.indexOfFirst { saved == it.name } else 0
        selectIndex(max(modeIndex, 0))
    }



    private fun resolveJianpuMode(): Int {
        // Returns 3 for the first group of instruments, 1 for zhudi, dongxiao and suona, and 0
        // otherwise; sheng, ruan and erhu are tested first, so they get 3.
        return  if(InstrumentChecker.isGuzheng(listenModel.yueqiName)
            || InstrumentChecker.isYangqin(listenModel.yueqiName)
            || InstrumentChecker.isGuqin(listenModel.yueqiName)
            || InstrumentChecker.isPipa(listenModel.yueqiName)//琵琶
            || InstrumentChecker.isSheng(listenModel.yueqiName)//笙
            || InstrumentChecker.isXun(listenModel.yueqiName)//埙
            || InstrumentChecker.isRuan(listenModel.yueqiName)//阮
            || InstrumentChecker.isLiuqin(listenModel.yueqiName)//柳琴
            || InstrumentChecker.isErhu(listenModel.yueqiName)//二胡
        ){//3格简谱
            3
        } else if (InstrumentChecker.isZhudi(listenModel.yueqiName) || InstrumentChecker.isDongxiao(listenModel.yueqiName)
            || InstrumentChecker.isSuona(listenModel.yueqiName) )
        {
            1
        }else{
            0
        }
    }
}
