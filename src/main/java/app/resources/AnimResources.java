/*
 * Eleven distinct named int values, rising in declaration order, kept as mutable static fields
 * that callers read by name.
 */
package app.resources;

public abstract class AnimResources {
    public static int anim_shake = 2130771980;

    public static int anim_shake_start = 2130771981;

    public static int anim_to_bottom = 2130771982;

    public static int anim_to_up = 2130771983;

    /**
     * The sequence jumps here from 2130771983 to 2130772020, so anim_to_up plus one, 2130771984,
     * is held by no field in this class.
     */
    public static int pop_in = 2130772020;

    public static int pop_out = 2130772021;

    public static int slide_in_left = 2130772022;

    public static int slide_in_right = 2130772023;

    public static int slide_out_left = 2130772024;

    public static int slide_out_right = 2130772025;

    public static int without_anim_out = 2130772026;
}
