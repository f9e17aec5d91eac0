/*
 * Fifteen distinct named int values, declared in ASCII order of their names and rising in that
 * same order, held in mutable static fields.
 */
package app.resources;

public abstract class ColorResources {
    /**
     * Because these fields are not final they are not constant expressions, so none can label a
     * switch case, and an assignment anywhere is seen by every later read.
     */
    public static int black = 2131099681;

    public static int black_a0 = 2131099682;

    public static int black_a30 = 2131099683;

    public static int conversation_normal = 2131099736;

    public static int conversation_pressed = 2131099737;

    public static int frequency_text_title = 2131099791;

    public static int green_text_color = 2131099792;

    public static int grey_cc = 2131099793;

    public static int jiepaiqi_yinxiao_select_choose = 2131099796;

    public static int jiepaiqi_yinxiao_select_normal = 2131099797;

    public static int tone_auto_change_mode_line = 2131100499;

    public static int transparent = 2131100502;

    public static int unknown_text_red = 2131100503;

    public static int vibrant_blue = 2131100506;

    public static int white = 2131100507;
}
