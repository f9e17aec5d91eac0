/*
 * A PitchesChildBean that also holds a nested list of PitchesBean children, read by index with
 * bounds checks.
 */
package com.obbedor.base.app.instrument.data;

import java.util.ArrayList;

public class PitchesBean extends PitchesChildBean {

    private ArrayList<PitchesBean> keys;



    public PitchesBean(){

    }

    /**
     * Returns null for any index below 0 or at or past the size, e.g. index 2 when there are two
     * children.
     */
    public PitchesBean getItemInIndex(int index) {
        if (getKeys().size() <= index || index < 0) {
            return null;
        }
        return getKeys().get(index);
    }


    public ArrayList<PitchesBean> getKeys() {
        return keys == null ? new ArrayList<PitchesBean>() : keys;
    }

    public void setKeys(ArrayList<PitchesBean> keys) {
        this.keys = keys;
    }

    public void setPitches(ArrayList<PitchesBean> pitches) {
        this.keys = pitches;
    }

    public PitchesBean(String name, String key) {
        this.name = name;
        this.key = key;
    }
}
