/*
 * Integer identifiers for the Cast layouts. They are static but not final, so they can be
 * reassigned at run time and are not compile-time constants.
 */
package cast.framework.proxy;

public abstract class CastLayoutIds {
   public static int cast_device_chooser_dialog = 2131558449;
   public static int cast_expanded_controller_activity = 2131558450;
   public static int cast_help_text = 2131558451;
   public static int cast_intro_overlay = 2131558452;
   public static int cast_mini_controller = 2131558453;
   public static int cast_tracks_chooser_dialog_layout = 2131558454;
   public static int cast_tracks_chooser_dialog_row_layout = 2131558455;
}
