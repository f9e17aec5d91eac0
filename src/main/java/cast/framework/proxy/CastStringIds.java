/*
 * Integer identifiers for the Cast text resources, one field per string for the device chooser,
 * controllers, track chooser, intro overlay, Wi-Fi warning and media notification channel. Values
 * rise in the same order as the fields. The fields are static but not final, so they are not
 * compile-time constants: they cannot serve as switch case labels, and readers get whatever value
 * is current.
 */
package cast.framework.proxy;

public abstract class CastStringIds {
   public static int cast_ad_label = 2131886126;
   public static int cast_casting_to_device = 2131886127;
   public static int cast_closed_captions = 2131886128;
   public static int cast_closed_captions_unavailable = 2131886129;
   public static int cast_connecting_to_device = 2131886130;
   public static int cast_device_chooser_searching_for_devices = 2131886131;
   public static int cast_device_chooser_title = 2131886132;
   /**
    * The values are not contiguous: 2131886134 is skipped between this field and the next. No
    * identifier may be computed by adding an offset to another.
    */
   public static int cast_disconnect = 2131886133;
   public static int cast_expanded_controller_ad_image_description = 2131886135;
   public static int cast_expanded_controller_ad_in_progress = 2131886136;
   public static int cast_expanded_controller_background_image = 2131886137;
   public static int cast_expanded_controller_live_head_description = 2131886138;
   public static int cast_expanded_controller_live_stream_indicator = 2131886139;
   public static int cast_expanded_controller_loading = 2131886140;
   public static int cast_expanded_controller_skip_ad_label = 2131886141;
   public static int cast_expanded_controller_skip_ad_text = 2131886142;
   public static int cast_forward = 2131886143;
   public static int cast_forward_10 = 2131886144;
   public static int cast_forward_30 = 2131886145;
   public static int cast_intro_overlay_button_text = 2131886146;
   public static int cast_invalid_stream_duration_text = 2131886147;
   public static int cast_invalid_stream_position_text = 2131886148;
   public static int cast_live_label = 2131886149;
   /**
    * A second gap follows, since nothing is declared from 2131886151 to 2131886154, between
    * cast_mute and cast_pause.
    */
   public static int cast_mute = 2131886150;
   public static int cast_pause = 2131886155;
   public static int cast_play = 2131886156;
   public static int cast_rewind = 2131886157;
   public static int cast_rewind_10 = 2131886158;
   public static int cast_rewind_30 = 2131886159;
   public static int cast_seek_bar = 2131886160;
   public static int cast_skip_next = 2131886161;
   public static int cast_skip_prev = 2131886162;
   public static int cast_stop = 2131886163;
   public static int cast_stop_live_stream = 2131886164;
   public static int cast_tracks_chooser_dialog_audio = 2131886165;
   public static int cast_tracks_chooser_dialog_cancel = 2131886166;
   public static int cast_tracks_chooser_dialog_closed_captions = 2131886167;
   public static int cast_tracks_chooser_dialog_default_track_name = 2131886168;
   public static int cast_tracks_chooser_dialog_none = 2131886169;
   public static int cast_tracks_chooser_dialog_ok = 2131886170;
   public static int cast_tracks_chooser_dialog_subtitles = 2131886171;
   public static int cast_unmute = 2131886172;
   public static int cast_wifi_warning_description = 2131886173;
   public static int cast_wifi_warning_title = 2131886174;
   public static int cast_zero_devices_found = 2131886175;
   public static int cast_zero_devices_found_done_button_label = 2131886176;
   public static int cast_zero_devices_learn_more_description = 2131886177;
   /**
    * This identifier sits far from the others, at 2131886411. It is also the only field here
    * without the cast_ prefix.
    */
   public static int media_notification_channel_name = 2131886411;
}
