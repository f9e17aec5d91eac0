/*
 * Holds style ids as non-final static ints in no value order. Adjacent values pair related names,
 * for example ActivityDialogStyle at 2131951616 and ActivityTranslucent at 2131951617.
 */
package app.resources;

public abstract class StyleIds {

    public static int ActivityTranslucent = 2131951617;

    public static int Transparent = 2131952440;

    public static int ProgressiveDialog = 2131951992;

    public static int CommonBottomSheetDialog = 2131951914;

    /**
     * choose_fade, normal_fade, shape_round_8 and shape_round_circle take the four consecutive
     * values 2131952827 to 2131952830.
     */
    public static int choose_fade = 2131952827;

    public static int shape_round_8 = 2131952829;

    public static int normal_fade = 2131952828;

    public static int ProgressiveBarStyle = 2131951991;

    public static int shape_round_circle = 2131952830;

    public static int ActivityDialogStyle = 2131951616;

    public static int DialogStyle = 2131951917;

    public static int Dialog86P = 2131951916;

    public static int NoTitlePlayVideo = 2131951975;

    public static int NormalPageActivityTheme = 2131951976;

    public static int AppTranslucent = 2131951630;

    public static int AppTheme = 2131951629;

}
