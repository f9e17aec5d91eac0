/*
 * Five distinct named int values, rising in declaration order, held in mutable static fields;
 * radius jumps from 2131165266 to 2131166073, 807 higher.
 */
package app.resources;

public abstract class DimenResources {
    public static int activity_horizontal_margin = 2131165265;

    public static int activity_vertical_margin = 2131165266;

    public static int radius = 2131166073;

    public static int tone_auto_bigger_margin = 2131166076;

    public static int tone_auto_smaller_margin = 2131166077;
}
