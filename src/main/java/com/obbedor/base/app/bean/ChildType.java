/*
 * Serializable holder for a key, a name and three independent boolean flags. The string getters
 * turn an unset (null) field into an empty string, so callers never receive null from them.
 */
package com.obbedor.base.app.bean;

import java.io.Serializable;

public class ChildType implements Serializable, RawEntity {

    private String key;
    private String name;

    private boolean isRed = false;
    private boolean isGreen = false;


    private boolean isTone = false;
    public ChildType() {

    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public boolean isGreen() {
        return isGreen;
    }

    public boolean isRed() {
        return isRed;
    }
    public boolean isTone() {
        return isTone;
    }
    public void setGreen(boolean green) {
        isGreen = green;
    }

    /**
     * Writes the same isRed field as setRed, so either setter can be used.
     */
    public void setIsRed(boolean red) {
        isRed = red;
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

    public void setTone(boolean tone) {
        isTone = tone;
    }

    /**
     * Sets only name and key, and every flag keeps its false default.
     */
    public ChildType(String name, String key) {
        this.name = name;
        this.key = key;
    }
}
