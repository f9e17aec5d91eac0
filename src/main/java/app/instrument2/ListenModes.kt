/*
 * Defines the tuning-mode entries for each instrument and assembles the list offered for a given
 * instrument name. Each entry is a ListenModeBean holding a key, a drawable and a display label.
 * Each mode is a lazily created singleton held by the ListenModes object, so every caller receives
 * the same bean instances and any change to one is seen everywhere. listModesFor picks the
 * instrument's own mode by name, then appends sheng and piano in an order that depends on the
 * instrument, then the yangqin mode unless the instrument counts as a yangqin. Several modes share
 * one key, so the key alone does not identify a mode.
 */
package app.instrument2

import app.instrument.InstrumentChecker
import app.resources.DrawableResources
import com.obbedor.base.app.instrument.data.ListenModeBean
import java.util.Collections

object ListenModes {

    /**
     * Each of these properties builds its bean on first access and returns that same instance
     * afterwards.
     */
    val erhuMode by lazy { createErhuMode() }

    val zhonghuMode by lazy { createZhonghuMode() }

    val jinghuMode by lazy { createJinghuMode() }

    val jingerhuMode by lazy { createJingerhuMode() }

    val gaohuMode by lazy { createGaohuMode() }

    val banhuMode by lazy { createBanhuMode() }

    val matouqinMode by lazy { createMatouqinMode() }

    val zhongRuanMode by lazy { createZhongRuanMode() }

    val gaoRuanMode by lazy { createGaoRuanMode() }

    val daRuanMode by lazy { createDaRuanMode() }

    val xiaoRuanMode by lazy { createXiaoRuanMode() }

    val guqinMode by lazy { createGuqinMode() }

    val guzhengMode by lazy { createGuzhengMode() }

    val zhudiMode by lazy { createZhudiMode() }

    val pipaMode by lazy { createPipaMode() }

    val nanyinPipaMode by lazy { createNanyinPipaMode() }

    val sanxianMode by lazy { createSanxianMode() }

    val yangqinMode by lazy { createYangqinMode() }

    val suonaMode by lazy { createSuonaMode() }

    val dongxiaoMode by lazy { createDongxiaoMode() }

    val paixiaoMode by lazy { createPaixiaoMode() }

    val taodisanguanMode by lazy { createTaodisanguanMode() }

    val taodi12kongMode by lazy { createTaodi12kongMode() }

    val liuqinMode by lazy { createLiuqinMode() }

    val xunMode by lazy { createXunMode() }

    val pianoMode by lazy { createPianoMode() }

    val shengMode by lazy { createShengMode() }

    /**
     * This list is built when the object is initialized, so the first use of ListenModes creates
     * erhuMode and zhonghuMode at once; the other modes stay unbuilt until they are read.
     */
    val defaultModes = listOf(
        erhuMode,
        zhonghuMode
    )

    private fun createXunMode(): ListenModeBean {
        return ListenModeBean(
            "xun",
            DrawableResources.instrument_xun,
            "【埙调音模式】"
        )
    }

    private fun createBanhuMode(): ListenModeBean {
        return ListenModeBean(
            "banhu",
            DrawableResources.instrument_banhu,
            "【板胡调音模式】"
        )
    }

    private fun createYangqinMode(): ListenModeBean {
        return ListenModeBean(
            "yangqin",
            DrawableResources.instrument_yangqin,
            "【扬琴调音模式】"
        )
    }

    /**
     * The daruan, zhongruan, gaoruan and xiaoruan modes all use the key "ruan" and the same
     * drawable, and differ only in their label; in listModesFor the name "ruan" maps to
     * zhongRuanMode.
     */
    private fun createDaRuanMode(): ListenModeBean {
        return ListenModeBean(
            "ruan",
            DrawableResources.instrument_ruan,
            "【大阮调音模式】"
        )
    }

    private fun createZhongRuanMode(): ListenModeBean {
        return ListenModeBean(
            "ruan",
            DrawableResources.instrument_ruan,
            "【中阮调音模式】"
        )
    }

    private fun createDongxiaoMode(): ListenModeBean {
        return ListenModeBean(
            "dongxiao",
            DrawableResources.instrument_dongxiao,
            "【箫调音模式】"
        )
    }

    private fun createZhonghuMode(): ListenModeBean {
        return ListenModeBean(
            "zhonghu",
            DrawableResources.instrument_erhu,
            "【中胡调音模式】"
        )
    }

    private fun createErhuMode(): ListenModeBean {
        return ListenModeBean(
            "erhu",
            DrawableResources.instrument_erhu,
            "【二胡调音模式】"
        )
    }

    private fun createZhudiMode(): ListenModeBean {
        return ListenModeBean(
            "zhudi",
            DrawableResources.instrument_zhudi,
            "【竹笛调音模式】"
        )
    }

    private fun createGaoRuanMode(): ListenModeBean {
        return ListenModeBean(
            "ruan",
            DrawableResources.instrument_ruan,
            "【高阮调音模式】"
        )
    }

    private fun createGaohuMode(): ListenModeBean {
        return ListenModeBean(
            "gaohu",
            DrawableResources.instrument_gaohu,
            "【高胡调音模式】"
        )
    }

    private fun createGuqinMode(): ListenModeBean {
        return ListenModeBean(
            "guqin",
            DrawableResources.instrument_guqin_detail,
            "【古琴调音模式】"
        )
    }

    private fun createGuzhengMode(): ListenModeBean {
        return ListenModeBean(
            "guzheng",
            DrawableResources.instrument_guzheng,
            "【古筝调音模式】"
        )
    }

    /**
     * This mode shares the key "jinghu" with jinghuMode but has its own drawable and label;
     * listModesFor selects it through the separate name "jingerhu".
     */
    private fun createJingerhuMode(): ListenModeBean {
        return ListenModeBean(
            "jinghu",
            DrawableResources.instrument_jingerhu,
            "【京二胡调音模式】"
        )
    }

    private fun createJinghuMode(): ListenModeBean {
        return ListenModeBean(
            "jinghu",
            DrawableResources.instrument_jinghu,
            "【京胡调音模式】"
        )
    }

    private fun createLiuqinMode(): ListenModeBean {
        return ListenModeBean(
            "liuqin",
            DrawableResources.instrument_liuqin,
            "【柳琴调音模式】"
        )
    }

    private fun createMatouqinMode(): ListenModeBean {
        return ListenModeBean(
            "matouqin",
            DrawableResources.instrument_matouqin,
            "【马头琴调音模式】"
        )
    }

    /**
     * This mode uses the key "pipa" like pipaMode but has its own drawable; listModesFor reaches
     * it through the name "nanyinpipa".
     */
    private fun createNanyinPipaMode(): ListenModeBean {
        return ListenModeBean(
            "pipa",
            DrawableResources.instrument_nanyinpipa,
            "【南音琵琶调音模式】"
        )
    }

    private fun createPaixiaoMode(): ListenModeBean {
        return ListenModeBean(
            "paixiao",
            DrawableResources.instrument_paixiao,
            "【排箫调音模式】"
        )
    }

    private fun createPianoMode(): ListenModeBean {
        return ListenModeBean(
            "piano",
            DrawableResources.piano,
            "【钢琴调音模式】"
        )
    }

    private fun createPipaMode(): ListenModeBean {
        return ListenModeBean(
            "pipa",
            DrawableResources.instrument_pipa_detail,
            "【琵琶调音模式】"
        )
    }

    private fun createSanxianMode(): ListenModeBean {
        return ListenModeBean(
            "sanxian",
            DrawableResources.instrument_sanxian,
            "【三弦调音模式】"
        )
    }

    private fun createShengMode(): ListenModeBean {
        return ListenModeBean(
            "sheng",
            DrawableResources.instrument_sheng,
            "【高音笙调音模式】"
        )
    }

    private fun createTaodi12kongMode(): ListenModeBean {
        return ListenModeBean(
            "taodi12kong",
            DrawableResources.instrument_taodi12kong,
            "【十二孔陶笛调音模式】"
        )
    }

    private fun createSuonaMode(): ListenModeBean {
        return ListenModeBean(
            "suona",
            DrawableResources.instrument_suona,
            "【唢呐调音模式】"
        )
    }

    private fun createTaodisanguanMode(): ListenModeBean {
        return ListenModeBean(
            "taodisanguan",
            DrawableResources.instrument_taodisanguan,
            "【三管陶笛调音模式】"
        )
    }

    private fun createXiaoRuanMode(): ListenModeBean {
        return ListenModeBean(
            "ruan",
            DrawableResources.instrument_ruan,
            "【小阮调音模式】"
        )
    }

    /**
     * Returns a new list on each call, but its elements are the shared singleton beans, so a
     * caller that changes a bean's fields changes it for every later list. For example, "erhu"
     * yields erhuMode, shengMode, pianoMode, then yangqinMode if InstrumentChecker.isYangqin is
     * false for that name. An unrecognised name yields only sheng, piano and yangqin.
     */
    fun listModesFor(yueqiName: String): MutableList<ListenModeBean> {
        val yangqinMode = this.yangqinMode
        // Detailed yangqin image only when enabled and the instrument itself is a yangqin
        if (InstrumentChecker.isDetailImageEnabled() && InstrumentChecker.isYangqin(yueqiName))
            // This writes to the single cached yangqin bean, so it replaces whatever an earlier
            // call set. The image is set again on every call, so a detail image chosen for a
            // yangqin does not carry over to lists built for other instruments.
            yangqinMode.imageResource =
                DrawableResources.instrument_yangqin_detail
        else yangqinMode.imageResource =
            DrawableResources.instrument_yangqin
        // Collections.synchronizedList synchronizes single operations such as add; a caller that
        // iterates the list across threads still has to hold the list's lock.
        val modes =
            Collections.synchronizedList(mutableListOf<ListenModeBean>())
        // "erhu" and "erhuError" both select erhuMode. A name not listed here gives null, so no
        // instrument-specific entry is added and the list starts with sheng or piano.
        when (yueqiName) {
            "erhu" -> erhuMode
            "ruan" -> zhongRuanMode
            "erhuError" -> erhuMode
            "zhudi" -> zhudiMode
            "sanxian" -> sanxianMode
            "pipa" -> pipaMode
            "guzheng" -> guzhengMode
            "guqin" -> guqinMode
            "dongxiao" -> dongxiaoMode
            "nanyinpipa" -> nanyinPipaMode
            "xun" -> xunMode
            "taodi12kong" -> taodi12kongMode
            "taodisanguan" -> taodisanguanMode
            "gaohu" -> gaohuMode
            "jinghu" -> jinghuMode
            "jingerhu" -> jingerhuMode
            "yangqin" -> this.yangqinMode
            "liuqin" -> liuqinMode
            "paixiao" -> paixiaoMode
            "matouqin" -> matouqinMode
            "banhu" -> banhuMode
            "suona" -> suonaMode
            else -> null
        }?.let {
            modes.add(it)
        }
        // For datiqin, diyintiqin and guqin, piano comes before sheng, and every other name gets
        // sheng first. With "guqin" the list is guqinMode, pianoMode, shengMode, then yangqinMode
        // if isYangqin is false for it.
        if (listOf("datiqin", "diyintiqin", "guqin").contains(yueqiName)) {
            modes.add(pianoMode)
            modes.add(shengMode)
        } else {
            modes.add(shengMode)
            modes.add(pianoMode)
        }
        // The yangqin mode is appended for every name that isYangqin rejects. When the check
        // accepts the name, it is skipped here, so a yangqin instrument that already added this
        // bean above does not list it twice.
        if (!InstrumentChecker.isYangqin(yueqiName)) {
            modes.add(this.yangqinMode)
        }
        return modes
    }

}
