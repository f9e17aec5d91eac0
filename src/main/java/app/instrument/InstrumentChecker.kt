/*
 * Answers questions about instrument keys and about the running flavour using plain string rules.
 * The package name gives the flavour. Prefix, equality, contains and regex tests sort keys into
 * families, and a table gives Chinese names. The name-taking checks test a key passed in, while
 * the App checks split this app's package name again on every call. A null name gives false or an
 * empty string throughout.
 */
package app.instrument

import com.obbedor.base.app.util.AppUtils

/**
 * Instrument names (pinyin keys such as "guzheng", "erhu1", "zhongruan") and the app flavour,
 * which is read from the package name: com.obbedor.app is the all-instrument app, a flavour
 * com.obbedor.<name> is the app of that one instrument ("lderhu" is an erhu app).
 */
object InstrumentChecker {
    private const val OBBEDOR_PACKAGE = "com.obbedor.app"

    /** Huqin keys end in "hu" and an optional number: erhu3, zhonghu1, banhu, jingerhu. */
    private val HUQIN = Regex("[a-z]*hu\\d*")

    /** Chinese names of the instrument keys. */
    private val chineseNames = mapOf(
        "guzheng" to "古筝", "erhu" to "二胡", "guqin" to "古琴", "pipa" to "琵琶", "sanxian" to "三弦",
        "yangqin" to "扬琴", "zhudi" to "竹笛", "dongxiao" to "箫", "ruan" to "阮", "liuqin" to "柳琴",
        "suona" to "唢呐", "matouqin" to "马头琴", "banhu" to "板胡", "jinghu" to "京胡", "jingerhu" to "京二胡",
        "gaohu" to "高胡", "gehu" to "革胡", "wengzi" to "翁子", "yueqin" to "月琴", "nanyinpipa" to "南音琵琶",
        "sheng" to "笙", "xun" to "埙", "paixiao" to "排箫", "taodi12kong" to "十二孔陶笛",
        "taodisanguan" to "三管陶笛", "datiqin" to "大提琴", "diyintiqin" to "低音提琴"
    )

    private fun packageName(): String = AppUtils.getApp().packageName

    /** The app name of this flavour: the last part of the package name, or the one before a final "app" (com.obbedor.app gives "obbedor"). */
    @JvmStatic
    fun getInstrumentFromPackage(): String {
        val parts = packageName().split('.')
        // For com.obbedor.guzheng the last part is kept, giving "guzheng". A package of the single
        // part "app" is kept as "app", because there is no part before it.
        return parts.last().takeIf { it != "app" || parts.size < 2 } ?: parts[parts.size - 2]
    }

    /** The instrument of this flavour, without a flavour prefix such as "ld". */
    @JvmStatic
    fun getInstrumentKey(): String = getInstrumentFromPackage().removePrefix("ld")

    @JvmStatic
    fun getInstrumentChineseName(key: String?): String {
        if (key == null) return ""
        chineseNames[key]?.let { return it }
        // Numbered variants ("erhu3", "yangqin2") take the name of their instrument.
        return chineseNames[key.trimEnd { it.isDigit() }] ?: ""
    }

    /** What a purchase unlocks, e.g. "古筝调音器全部功能". */
    @JvmStatic
    fun getFunctionDescription(): String = getInstrumentChineseName(getInstrumentKey()) + "调音器全部功能"

    /** The detailed instrument images belong to the yangqin app. */
    @JvmStatic
    fun isDetailImageEnabled(): Boolean = isYangqinApp()

    @JvmStatic
    fun isObbeDorApp(): Boolean = packageName() == OBBEDOR_PACKAGE

    @JvmStatic
    fun isGuzhengApp(): Boolean = getInstrumentFromPackage() == "guzheng"

    @JvmStatic
    fun isGuqinApp(): Boolean = getInstrumentFromPackage() == "guqin"

    @JvmStatic
    fun isPipaApp(): Boolean = getInstrumentFromPackage() == "pipa"

    @JvmStatic
    fun isYangqinApp(): Boolean = getInstrumentFromPackage() == "yangqin"

    @JvmStatic
    fun isZhudiApp(): Boolean = getInstrumentFromPackage() == "zhudi"

    @JvmStatic
    fun isLdErhuApp(): Boolean = getInstrumentFromPackage() == "lderhu"

    /** Builds for the oppo and huawei channels. */
    @JvmStatic
    fun isOppoOrHuawei(): Boolean {
        val channel = ConfigUtils.getConfigString()
        // equals with ignoreCase on a nullable receiver, so a missing channel gives false and
        // "OPPO" counts.
        return channel.equals("oppo", true) || channel.equals("huawei", true)
    }

    @JvmStatic
    fun isGuzheng(name: String?): Boolean = name?.startsWith("guzheng") == true

    @JvmStatic
    fun isGuqin(name: String?): Boolean = name?.startsWith("guqin") == true

    @JvmStatic
    fun isErhu(name: String?): Boolean = name?.startsWith("erhu") == true

    /**
     * Uses contains rather than startsWith, so "zhongruan" counts as ruan.
     */
    @JvmStatic
    fun isRuan(name: String?): Boolean = name?.contains("ruan") == true

    @JvmStatic
    fun isYangqin(name: String?): Boolean = name?.startsWith("yangqin") == true

    /**
     * Uses contains, so "nanyinpipa" counts as pipa.
     */
    @JvmStatic
    fun isPipa(name: String?): Boolean = name?.contains("pipa") == true

    @JvmStatic
    fun isSuona(name: String?): Boolean = name?.startsWith("suona") == true

    @JvmStatic
    fun isSheng(name: String?): Boolean = name?.startsWith("sheng") == true

    @JvmStatic
    fun isYueqin(name: String?): Boolean = name?.startsWith("yueqin") == true

    @JvmStatic
    fun isLiuqin(name: String?): Boolean = name?.startsWith("liuqin") == true

    @JvmStatic
    fun isZhudi(name: String?): Boolean = name?.startsWith("zhudi") == true

    @JvmStatic
    fun isDongxiao(name: String?): Boolean = name?.startsWith("dongxiao") == true

    @JvmStatic
    fun isXun(name: String?): Boolean = name?.startsWith("xun") == true

    /**
     * Exact matches, so numbered variants of these keys return false.
     */
    @JvmStatic
    fun isTaodisanguan(name: String?): Boolean = name == "taodisanguan"

    @JvmStatic
    fun isTaodi12kong(name: String?): Boolean = name == "taodi12kong"

    @JvmStatic
    fun isDatiqin(name: String?): Boolean = name == "datiqin"

    @JvmStatic
    fun isDiyintiqin(name: String?): Boolean = name == "diyintiqin"

    /** Flutes, reeds and ocarinas. */
    @JvmStatic
    fun isWindInstrument(name: String?): Boolean =
        isZhudi(name) || isDongxiao(name) || isXun(name) || isSuona(name) || isSheng(name) ||
            isTaodi12kong(name) || isTaodisanguan(name) || name == "paixiao"

    /** Bowed strings: the huqin family, matouqin and the cellos. */
    @JvmStatic
    fun isBowedInstrument(name: String?): Boolean =
        name != null && (name.matches(HUQIN) || name == "matouqin" || name == "wengzi" || name == "erxian" ||
            name == "datong" || name == "aijieke" || isDatiqin(name) || isDiyintiqin(name))

    /** Plucked and struck strings with a fixed set of strings. */
    @JvmStatic
    fun isKnownInstrument(name: String?): Boolean =
        isGuzheng(name) || isGuqin(name) || isPipa(name) || isRuan(name) || isYueqin(name) ||
            isLiuqin(name) || isYangqin(name) || name?.startsWith("sanxian") == true
}
