/*
 * Builds the fixed list of instrument entries, each with a display name, a lookup key, an order
 * value from PlayHistoryTracker and two drawable resources. Every call to getmListInstrument
 * empties the shared static list and refills it through initList, so order values are read again
 * on each call. Once filled, the list goes to PlayHistoryTracker.updateInstrumentList and is then
 * sorted by InstrumentItem's natural ordering. Callers receive the shared list itself, so a later
 * call clears and refills the same instance they hold.
 */
package com.obbedor.base.app.instrument.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.InstrumentItem;

import app.resources.DrawableResources;

import app.instruments.PlayHistoryTracker;

public class MinyueInstrumentListUtil {
    /**
     * Collections.synchronizedList makes single calls such as add, clear and isEmpty lock the
     * list. initList also takes this same lock around the whole fill-and-sort block.
     */
    private static final List<InstrumentItem> mListInstrument = Collections.synchronizedList(new ArrayList<InstrumentItem>());
    /**
     * Called for every instrument key, not only the one in its name, and forwards to
     * PlayHistoryTracker.getOrderValue.
     */
    private static float getGuzhengOrderValue(String instrumentKey) {
       return PlayHistoryTracker.getInstance().getOrderValue(instrumentKey);
    }

    /**
     * Synchronized on the class, so two callers cannot interleave the clear and the refill.
     * Clearing first is what lets initList pass its empty check and rebuild the entries.
     */
    public static synchronized List<InstrumentItem> getmListInstrument() {
        if (!mListInstrument.isEmpty()) {
            mListInstrument.clear();
        }
        initList();
        return mListInstrument;
    }

    /**
     * The early return skips the work when the list already holds entries. The second isEmpty
     * check inside the lock stops two threads that both saw an empty list from adding every entry
     * twice.
     */
    private static void initList() {
        if (!mListInstrument.isEmpty()) {
            return;
        }
        synchronized (mListInstrument) {
            if (mListInstrument.isEmpty()) {
                // Each entry takes the display name, the key passed to the order lookup, that
                // order value, then the normal drawable and the second drawable. The key and the
                // lookup argument must match for the order value to belong to that entry.
                mListInstrument.add(new InstrumentItem("古筝", "guzheng", getGuzhengOrderValue("guzheng"), DrawableResources.instrument_guzheng, DrawableResources.instrument_mohu_guzheng));
                mListInstrument.add(new InstrumentItem("二胡", "erhu", getGuzhengOrderValue("erhu"), DrawableResources.instrument_erhu, DrawableResources.instrument_mohu_erhu));
                mListInstrument.add(new InstrumentItem("古琴", "guqin", getGuzhengOrderValue("guqin"), DrawableResources.instrument_guqin, DrawableResources.instrument_mohu_guqin));
                mListInstrument.add( new InstrumentItem("琵琶","pipa",getGuzhengOrderValue("pipa"), DrawableResources.instrument_pipa,DrawableResources.instrument_mohu_pipa));
                mListInstrument.add(new InstrumentItem( "三弦","sanxian",getGuzhengOrderValue("sanxian"), DrawableResources.instrument_sanxian,DrawableResources.instrument_mohu_sanxian));
                mListInstrument.add( new InstrumentItem("扬琴","yangqin",getGuzhengOrderValue("yangqin"), DrawableResources.instrument_yangqin,DrawableResources.instrument_mohu_yangqin));
                mListInstrument.add(new InstrumentItem("竹笛", "zhudi", getGuzhengOrderValue("zhudi"), DrawableResources.instrument_zhudi, DrawableResources.instrument_mohu_zhudi));
                // The second drawable here follows a different naming pattern from most other
                // entries.
                mListInstrument.add( new InstrumentItem( "箫","dongxiao",getGuzhengOrderValue("dongxiao"), DrawableResources.instrument_dongxiao,DrawableResources.instrument_dongxiao_indistinct));
                mListInstrument.add( new InstrumentItem("阮","ruan",getGuzhengOrderValue("ruan"), DrawableResources.instrument_ruan,DrawableResources.instrument_mohu_ruan));
                mListInstrument.add( new InstrumentItem("柳琴","liuqin",getGuzhengOrderValue("liuqin"), DrawableResources.instrument_liuqin,DrawableResources.instrument_mohu_liuqin));
                mListInstrument.add( new InstrumentItem("唢呐","suona",getGuzhengOrderValue("suona"), DrawableResources.instrument_suona,DrawableResources.instrument_mohu_suona));
                mListInstrument.add( new InstrumentItem("马头琴","matouqin",getGuzhengOrderValue("matouqin"), DrawableResources.instrument_matouqin,DrawableResources.instrument_mohu_matouqin));
                mListInstrument.add( new InstrumentItem("板胡","banhu",getGuzhengOrderValue("banhu"), DrawableResources.instrument_banhu,DrawableResources.instrument_mohu_banhu));
                mListInstrument.add(new InstrumentItem( "京胡","jinghu",getGuzhengOrderValue("jinghu"), DrawableResources.instrument_jinghu,DrawableResources.instrument_mohu_jinghu));
                mListInstrument.add( new InstrumentItem("京二胡","jingerhu",getGuzhengOrderValue("jingerhu"), DrawableResources.instrument_jingerhu,DrawableResources.instrument_mohu_jingerhu));
                mListInstrument.add( new InstrumentItem("高胡","gaohu",getGuzhengOrderValue("gaohu"), DrawableResources.instrument_gaohu,DrawableResources.instrument_mohu_gaohu));
                mListInstrument.add( new InstrumentItem("革胡","gehu",getGuzhengOrderValue("gehu"), DrawableResources.instrument_gehu,DrawableResources.instrument_mohu_gehu));
                mListInstrument.add(new InstrumentItem( "翁子","wengzi",getGuzhengOrderValue("wengzi"), DrawableResources.instrument_wengzi,DrawableResources.instrument_mohu_wengzi));
                mListInstrument.add( new InstrumentItem("月琴","yueqin",getGuzhengOrderValue("yueqin"), DrawableResources.instrument_yueqin,DrawableResources.instrument_mohu_yueqin));
                mListInstrument.add( new InstrumentItem("南音琵琶","nanyinpipa",getGuzhengOrderValue("nanyinpipa"), DrawableResources.instrument_nanyinpipa,DrawableResources.instrument_mohu_nanyinpipa));
                mListInstrument.add( new InstrumentItem("笙","sheng",getGuzhengOrderValue("sheng"), DrawableResources.instrument_sheng,DrawableResources.instrument_mohu_sheng));
                mListInstrument.add( new InstrumentItem("埙","xun",getGuzhengOrderValue("xun"), DrawableResources.instrument_xun,DrawableResources.instrument_mohu_xun));
                mListInstrument.add( new InstrumentItem("排箫","paixiao",getGuzhengOrderValue("paixiao"), DrawableResources.instrument_paixiao,DrawableResources.instrument_mohu_paixiao));
                mListInstrument.add( new InstrumentItem("十二孔陶笛","taodi12kong",getGuzhengOrderValue("taodi12kong"), DrawableResources.instrument_taodi12kong,DrawableResources.instrument_taodi_mohu_12kong));
                mListInstrument.add( new InstrumentItem("三管陶笛","taodisanguan",getGuzhengOrderValue("taodisanguan"), DrawableResources.instrument_taodisanguan,DrawableResources.instrument_taodi_mohu_sanguan));
                mListInstrument.add( new InstrumentItem("大提琴","datiqin",getGuzhengOrderValue("datiqin"), DrawableResources.instrument_datiqin,DrawableResources.instrument_mohu_datiqin));
                mListInstrument.add( new InstrumentItem("低音提琴","diyintiqin",getGuzhengOrderValue("diyintiqin"), DrawableResources.instrument_diyintiqin,DrawableResources.instrument_mohu_diyintiqin));
                // Runs after every entry has been added and before sorting, so the tracker
                // receives the full list in its insertion order.
                PlayHistoryTracker.getInstance().updateInstrumentList(mListInstrument);
                // Collections.sort needs InstrumentItem to be comparable. Any exception from
                // sorting is printed and swallowed, which leaves the list filled but possibly
                // unsorted.
                try {
                    Collections.sort(mListInstrument);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }
}
