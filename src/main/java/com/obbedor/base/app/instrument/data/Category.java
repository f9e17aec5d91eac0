/*
 * Category with an id, a name, a count kept as a string and a list of contained strings. Its
 * getters replace null fields with empty values.
 */
package com.obbedor.base.app.instrument.data;

import com.obbedor.base.app.bean.RawEntity;

import java.util.ArrayList;

public class Category implements RawEntity {


    private ArrayList<String> contained = new ArrayList<>();
    private String id;
    private String mcount;
    private String name;

    public Category() {
    }

    /**
     * Replaces a null list, possible after setContained(null), with a new empty one and keeps it,
     * so later additions persist.
     */
    public ArrayList<String> getContained() {
        if (contained == null) {
            contained = new ArrayList<>();
        }
        return contained;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getMcount() {
        return mcount == null ? "" : mcount;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Returns "" when position is at or past the end, e.g. position 3 on a 3-element list. A
     * negative position is not checked here and is passed straight to get.
     */
    public String getStringByPosition(int position) {
        if (contained == null || contained.size() <= position) {
            return "";
        }
        return contained.get(position);
    }

    public void setContained(ArrayList<String> contained) {
        this.contained = contained;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMcount(String mcount) {
        this.mcount = mcount;
    }

    public void setName(String name) {
        this.name = name;
    }
}
