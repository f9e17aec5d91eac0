/*
 * Serializable description of one music entry: a name, path, type, video name, pinyin, default
 * index, a tone flag and a list of ChildType entries. Most string getters and getKeys return an
 * empty value in place of null, while getPath returns the field as stored. The static helper
 * flattens a list of these entries into their names.
 */
package com.obbedor.base.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicType implements Serializable, RawEntity {

    private String path;
    private String name;

    private int defaultIndex;


    private List<ChildType> keys;
    private String pinYin;

    private String videoName;

    private boolean isTone = false;
    private String type;



    public MusicType() {

    }

    /**
     * Returns an empty list for null input. Otherwise it returns one name per entry in input
     * order, and a null name becomes "" through getName.
     */
    public static List<String> transferToStringNameList(List<MusicType> types) {
        List<String> list = new ArrayList<>();
        if (types != null) {
            for (MusicType type : types) {

                list.add(type.getName());

            }

        }
        return list;
    }


    public int getDefaultIndex() {
        return defaultIndex;
    }

    /**
     * When keys is unset, the empty list returned is new and is not stored, so adding to it leaves
     * this object unchanged.
     */
    public List<ChildType> getKeys() {
        return keys == null ? new ArrayList<>() : keys;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPath() {
        return path;
    }

    public String getPinYin() {
        return pinYin == null ? "" : pinYin;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getVideoName() {
        return videoName == null ? "" : videoName;
    }

    public boolean isTone() {
        return isTone;
    }
    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    /**
     * Stores the value into pinYin, the same field that setPinYin writes.
     */
    public void setKey(String key) {

        this.pinYin = key;
    }

    public void setKeys(List<ChildType> keys) {
        this.keys = keys;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    /**
     * Writes the same keys field as setKeys.
     */
    public void setTimbres(List<ChildType> timbres) {
        this.keys = timbres;
    }

    public void setTone(boolean tone) {
        isTone = tone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
