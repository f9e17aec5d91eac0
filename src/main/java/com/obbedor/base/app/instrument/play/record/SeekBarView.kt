/*
 * Provides a three-option sensitivity selector and the shared lookup of the probability settings
 * behind it. Index 0 maps to the max SeekBarValueEntity, 1 to center and 2 to min. Each entry is
 * loaded from MmkvStore with a built-in default and cached in companion fields until reloadValues
 * clears them. The chosen index is stored per selected instrument through TunerPreferences and
 * read back synchronously with runBlocking. On construction the view restores the saved index. A
 * user change saves the new index, refreshes the label and buttons, may show a tip and posts
 * ProbabilityChangedEvent.
 */
package com.obbedor.base.app.instrument.play.record

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.binding.RecordSeekbarBinding
import com.obbedor.base.app.instrument.data.SeekBarValueEntity
import com.obbedor.base.app.instrument.play.InstrumentPlayActivity
import event.ProbabilityChangedEvent
import app.instrument.InstrumentChecker
import app.instrument.MmkvStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import app.resources.ViewIds
import app.settings.TunerPreferences
import toast.ToastUtil
import app.ui.getLayoutInflater

class SeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Clears all three caches so that the next getter call reads MmkvStore again.
         */
        fun reloadValues(){
             minCached=null
             maxCached=null
             centerCached=null
        }

        /**
         * Returns 1 for the three instrument kinds tested via InstrumentChecker and 0 for every
         * other name.
         */
        fun getInstrumentTypeIndex(yueqiName:String):Int{
            return if(InstrumentChecker.isDatiqin(yueqiName)||InstrumentChecker.isDiyintiqin(yueqiName)||InstrumentChecker.isGuqin(yueqiName)){
                1
            }else{
                0
            }
        }
        fun getCurrentProbability(): SeekBarValueEntity{
            val index= getSavedIndex()
            return getProbabilityByIndex(index)
        }

        fun getSavedIndex():Int{
            // Blocks the calling thread until the preference flow for the currently selected
            // instrument emits its first value.
            val index=runBlocking{
                val probabilityItem=TunerPreferences.createProbabilityIndexItem(InstrumentPlayActivity.selectInstrument)
                probabilityItem.flow.first()
            }
            return index
        }

        fun getProbabilityByIndex(index:Int): SeekBarValueEntity{
            // Index 0 gives max, 1 gives center and 2 gives min; an out-of-range index such as 5
            // gets the same min entry as 2.
            return when(index){
                0->getMaxProbability()
                1->getCenterProbability()
                2->getMinProbability()
                else ->{ //默认最灵敏
                    getMinProbability()
                }
            }
        }

        private var minCached:SeekBarValueEntity?=null
        private var maxCached:SeekBarValueEntity?=null
        private var centerCached:SeekBarValueEntity?=null
        /**
         * These defaults apply when nothing is stored: 0.01 for min, 0.90 for center and 0.95 for
         * max, each with its own title.
         */
        private val minDefault:SeekBarValueEntity= SeekBarValueEntity("最灵敏",0.01f,"")
        val centerDefault:SeekBarValueEntity= SeekBarValueEntity("灵敏",0.90f,"")
        private val maxDefault:SeekBarValueEntity= SeekBarValueEntity("推荐",0.95f,"")


        fun getMinProbability():SeekBarValueEntity{
            // The entry is loaded on first use and then served from the cache until reloadValues
            // resets it.
            if(minCached==null){
                minCached= MmkvStore.loadParcelableOrDefault("MIN_Probability_Value_New", SeekBarValueEntity::class.java, minDefault)
            }
            return minCached!!
        }
        fun getMaxProbability():SeekBarValueEntity {
            if(maxCached==null){
                maxCached= MmkvStore.loadParcelableOrDefault("MAX_Probability_Value_New", SeekBarValueEntity::class.java, maxDefault)
            }
            return maxCached!!
        }
        fun getCenterProbability():SeekBarValueEntity{
            if(centerCached==null){
                centerCached= MmkvStore.loadParcelableOrDefault("Center_Probability_Value_New", SeekBarValueEntity::class.java, centerDefault)
            }
           return centerCached!!
        }


    }

    //记录当前seekbar定位的数值和标题

    var currentProbabilityValue: SeekBarValueEntity =centerDefault

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child.
     */
    private val binding: RecordSeekbarBinding =
        RecordSeekbarBinding.inflate(getLayoutInflater(), this, true)

    init {
        setupListeners()
    }


    private fun setupListeners() {

        // 初始化时恢复上次值
        restoreProbability()
        //点击单选事件
        var oldCheckedId=-1
        // oldCheckedId lives only in this closure and drops callbacks that repeat the last id
        // handled.
        binding.recordGroup.setOnCheckedChangeListener { group, checkedId ->

            if (checkedId!=oldCheckedId){
                oldCheckedId=checkedId
                // An unknown id falls back to index 1, the center entry.
                val index = when(checkedId){
                    ViewIds.rg_1->0
                    ViewIds.rg_2->1
                    ViewIds.rg_3->2
                    else -> 1
                }

                // This runs only when the index differs from the stored one, so a later
                // restoreProbability, whose check() uses the saved index, saves and posts nothing.
                if(getSavedIndex()!=index){
                    applyProbability(index)
                    val showTimes=MmkvStore.defaultStore().getInt("Lingmindu_Tip_Toast_Show_Times", 0)
                    //每三次显示一次提示，使用次数的取余
                    if(showTimes%3==0){
                        ToastUtil.show("声音越小则灵敏度应调得越高，但这也会造成收录过多背景音", true)
                        MmkvStore.defaultStore().putInt("Lingmindu_Tip_Toast_Show_Times",1)
                    }else{
                        MmkvStore.defaultStore().putInt("Lingmindu_Tip_Toast_Show_Times",showTimes+1)
                    }
                    // The new index is saved before the event is posted, so subscribers that read
                    // getSavedIndex see the new value.
                    runBlocking{
                        TunerPreferences.createProbabilityIndexItem(InstrumentPlayActivity.selectInstrument).update(index)
                    }
                    EventBus.getDefault().post(ProbabilityChangedEvent())
                }
            }
        }
    }

    private fun applyProbability(position: Int) {

        // Maps the position to its radio id while setting currentProbabilityValue; any other
        // position checks rg_1 and leaves the current value as it was.
        val probabilityValue = when(position){
            0-> {
                currentProbabilityValue =getMaxProbability()
                ViewIds.rg_1
            }
            1-> {
                currentProbabilityValue =getCenterProbability()
                ViewIds.rg_2
            }
            2-> {
                currentProbabilityValue =getMinProbability()
                ViewIds.rg_3
            }
            else -> ViewIds.rg_1
        }

        // The label text comes from the entity's toString.
        binding.probabilityText.text="可信度:"+currentProbabilityValue.toString()
        binding.recordGroup.check(probabilityValue)

        //动态刷新按钮文本
        val maxProbability1 = getMaxProbability().title
        val centerProbability1 = getCenterProbability().title
        val minProbability1 = getMinProbability().title

        // Only a non-empty stored title replaces a button's text; otherwise the layout's text
        // stays.
        if(maxProbability1?.isNotEmpty()==true){
            binding.radio1.setText(maxProbability1)
        }

        if(centerProbability1?.isNotEmpty()==true){
            binding.radio2.setText(centerProbability1)
        }

        if(minProbability1?.isNotEmpty()==true){
            binding.radio3.setText(minProbability1)
        }
    }

    /**
     * setupListeners calls this before it attaches the change listener, so the initial check()
     * here neither saves nor posts anything.
     */
    fun restoreProbability() {
        //1.获取保存的index
        val index=getSavedIndex()
        currentProbabilityValue =getCurrentProbability()
        applyProbability(index)
    }



}
