/*
 * Holds one pitch entry (a name, a raw key, a raw notation string, an appended label and flags)
 * and derives display strings from them. The key's display form and the formatted notation are
 * computed on first request and cached in showKey, showSimple and showSimple2. setKey and
 * setSimple leave those caches as they are, so earlier derived values stay until reSet4And7Simple
 * replaces showSimple. The IVideoPitch methods expose the icon flag and a video name.
 */
package com.obbedor.base.app.instrument.data;

import android.text.TextUtils;

import com.obbedor.base.app.bean.RawEntity;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

import app.pitch.NoteFormatter;

import app.pitch3.NoteNameNormalizer;

public class PitchesChildBean implements Serializable, RawEntity, IVideoPitch {
    /**
     * Matches a single digit followed by one or more + or - marks and captures the digit and the
     * marks separately, e.g. "5++" gives "5" and "++".
     */
    public static Pattern pointCountpattern = Pattern.compile("\\b(\\d)([+-]+)");
    protected boolean isRed = false;
    protected boolean isGreen = false;
    protected String name;
    protected String key;
    protected String appendName;
    protected String simple;
    private int defaultIndex = 0;
    private String videoName;

    private boolean isTone = false;
    /**
     * False则不显示视频icon
     */
    private boolean showVideoIcon;

    /**
     * 经过处理后的显示
     */
    private String showSimple;
    private List<ShowSimpleInfo> showSimple2;

    private String showKey;

    public PitchesChildBean() {
    }

    public String getAppendName() {
        return appendName == null ? "" : appendName;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    /**
     * Normalizes the raw key once through NoteNameNormalizer and caches the result. A null key
     * yields "" and leaves the cache untouched.
     */
    public String getKey() {
        if (key == null) {
            return "";
        }
        if (showKey == null) {
            showKey = NoteNameNormalizer.normalizeKey(key);
        }

        return showKey;
    }

    public String getKeyAndName() {
        return getName() + getKey();
    }

    public String getKeyAndNameAndSimple() {
        return getNameAndKey() + getSimple();
    }

    public String getKeyAndNameAndSimpleWithAppend() {
        return getName() + getKey() + getSimple() + getShowAppendName();
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Checks the raw key for emptiness but compares and appends the normalized key. A name that
     * already ends with that key is returned alone instead of with the key repeated.
     */
    public String getNameAndKey() {
        if (this.key == null || this.key.isEmpty()) {

            return getName();
        } else {
            if (getName().endsWith(getKey())) {
                return getName();

            } else {
                return getName() + getKey();

            }

        }
    }

    public String getOroSimple() {
        return simple == null ? "" : simple;
    }

    public String getShowAppendName() {

        if (TextUtils.isEmpty(getAppendName())) {
            return "";
        }

        return "(" + getAppendName() + ")";

    }

    /**
     * Built once from the formatted notation. A later change to showSimple through
     * reSet4And7Simple does not rebuild this list.
     */
    public synchronized List<ShowSimpleInfo> getShowSimple2() {
        if (showSimple2 == null) {
            showSimple2 = ShowSimpleInfo.getShowSimpleList2(getSimple());
        }

        return showSimple2;
    }

    /**
     * 获取处理后用于显示的 simple，只含♭或只含♯时重新格式化
     */
    public synchronized String getSimple() {
        // An empty result does not count as cached, so a blank notation is worked out again on
        // every call.
        if (!TextUtils.isEmpty(showSimple)) {


            return showSimple;
        }
        final boolean contains4Add = getOroSimple().contains("♭");
        final boolean contains7Add = getOroSimple().contains("♯");
        if (contains4Add && contains7Add) {
            showSimple = getOroSimple();
        } else if (contains4Add || contains7Add) {
            String oroSimple = getOroSimple();
            // For a value like "[5♭+]", temp becomes "5♭", temp2 becomes "[+]" and temp3 becomes
            // "+". The first "5♭" is then replaced by NoteFormatter's output with "+" inserted
            // before each "/".
            String temp = oroSimple.replaceAll("[\\[\\]+\\-]", "");

            String temp2 = oroSimple.replaceAll(temp, "");
            String temp3 = temp2.replaceAll("[\\[\\]]", "");

            showSimple = oroSimple.replaceFirst(temp, NoteFormatter.format(temp).replace("/", temp3 + "/"

            ));
        } else {
            showSimple = getOroSimple();
        }

        return showSimple;
    }


    public String getVideoName() {
        return videoName;
    }

    public boolean isGreen() {
        return isGreen;
    }

    public boolean isRed() {
        return isRed;
    }

    public boolean isShowVideoIcon() {
        return showVideoIcon;
    }

    public boolean isTone() {
        return isTone;
    }

    public void reSet4And7Simple(String simpleForWork) {
        showSimple = simpleForWork;
    }

    private int readSoundHigh() {
        if (simple == null || simple.isEmpty()) {
            return 0;
        }
        // Keeps only the marker characters, so "[5++]" becomes "++" and maps to 2. Any mix of
        // marks, or a run longer than three, falls through to 0.
        String temp = simple.replaceAll("[^+^-]", "");
        switch (temp) {
            case "+":
                return 1;
            case "++":
                return 2;
            case "+++":
                return 3;
            case "-":
                return -1;
            case "--":
                return -2;
            case "---":
                return -3;
            default:
                return 0;
        }
    }

    /**
     * Maps a level from -3 to 3 to one of seven fixed labels. Level 0 and every unmatched run
     * share the default label.
     */
    public String readSimpleType() {
        switch (readSoundHigh()) {
            case -3:
                return "超低音";
            case -2:
                return "倍低音";
            case -1:
                return "低音";
            case 1:
                return "高音";
            case 2:
                return "倍高音";
            case 3:
                return "超高音";
            default:
                return "中音";
        }
    }

    public void setAppendName(String appendName) {
        this.appendName = appendName;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public void setGreen(boolean green) {
        isGreen = green;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    public void setShowVideoIcon(boolean showVideoIcon) {
        this.showVideoIcon = showVideoIcon;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public void setTone(boolean tone) {
        isTone = tone;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Puts the level label in front of the formatted notation with its square brackets removed.
     */
    public String showLaXianZonglanSimgle() {
        String simpleAppend = readSimpleType();
        simpleAppend += getSimple().replaceAll("[\\[\\]]", "");


        return simpleAppend;
    }

    @Override
    public boolean showVideoIcon() {
        return showVideoIcon;
    }

    @Override
    public String videoName() {
        // Falls back to name when no video name is set, unlike getVideoName, which returns the
        // field as stored.
        return videoName != null ? videoName : name;
    }

    public PitchesChildBean(String name, String key) {
        this.name = name;
        this.key = key;
    }
}
