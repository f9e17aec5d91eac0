/*
 * Holds named integer identifiers for drawable entries such as icons, backgrounds and checkbox,
 * switch and notification images, one public static int per entry. Values rise strictly from the
 * first field to the last, so every value is distinct. The sequence is not continuous: runs of
 * consecutive numbers are broken by jumps, and no field here holds the skipped values. The class
 * is abstract and has only static fields, so it is used through the class name alone.
 */
package app.res;

/**
 * None of the fields is final, so none is a constant expression. They cannot serve as switch case
 * labels, and every read fetches the field's current value at run time.
 */
public abstract class DrawableResources {

  /**
   * The first run goes from 2131230760 here to 2131230838 at abc_vector_test: 79 fields with no
   * gap. Every number between those two ends is already held by a field in this run.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 2131230760;
  public static int abc_action_bar_item_background_material = 2131230761;
  public static int abc_btn_borderless_material = 2131230762;
  public static int abc_btn_check_material = 2131230763;
  public static int abc_btn_check_material_anim = 2131230764;
  public static int abc_btn_check_to_on_mtrl_000 = 2131230765;
  public static int abc_btn_check_to_on_mtrl_015 = 2131230766;
  public static int abc_btn_colored_material = 2131230767;
  public static int abc_btn_default_mtrl_shape = 2131230768;
  public static int abc_btn_radio_material = 2131230769;
  public static int abc_btn_radio_material_anim = 2131230770;
  public static int abc_btn_radio_to_on_mtrl_000 = 2131230771;
  public static int abc_btn_radio_to_on_mtrl_015 = 2131230772;
  public static int abc_btn_switch_to_on_mtrl_00001 = 2131230773;
  public static int abc_btn_switch_to_on_mtrl_00012 = 2131230774;
  public static int abc_cab_background_internal_bg = 2131230775;
  public static int abc_cab_background_top_material = 2131230776;
  public static int abc_cab_background_top_mtrl_alpha = 2131230777;
  public static int abc_control_background_material = 2131230778;
  public static int abc_dialog_material_background = 2131230779;
  public static int abc_edit_text_material = 2131230780;
  public static int abc_ic_ab_back_material = 2131230781;
  public static int abc_ic_arrow_drop_right_black_24dp = 2131230782;
  public static int abc_ic_clear_material = 2131230783;
  public static int abc_ic_commit_search_api_mtrl_alpha = 2131230784;
  public static int abc_ic_go_search_api_material = 2131230785;
  public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230786;
  public static int abc_ic_menu_cut_mtrl_alpha = 2131230787;
  public static int abc_ic_menu_overflow_material = 2131230788;
  public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230789;
  public static int abc_ic_menu_selectall_mtrl_alpha = 2131230790;
  public static int abc_ic_menu_share_mtrl_alpha = 2131230791;
  public static int abc_ic_search_api_material = 2131230792;
  public static int abc_ic_voice_search_api_material = 2131230793;
  public static int abc_item_background_holo_dark = 2131230794;
  public static int abc_item_background_holo_light = 2131230795;
  public static int abc_list_divider_material = 2131230796;
  public static int abc_list_divider_mtrl_alpha = 2131230797;
  public static int abc_list_focused_holo = 2131230798;
  public static int abc_list_longpressed_holo = 2131230799;
  public static int abc_list_pressed_holo_dark = 2131230800;
  public static int abc_list_pressed_holo_light = 2131230801;
  public static int abc_list_selector_background_transition_holo_dark = 2131230802;
  public static int abc_list_selector_background_transition_holo_light = 2131230803;
  public static int abc_list_selector_disabled_holo_dark = 2131230804;
  public static int abc_list_selector_disabled_holo_light = 2131230805;
  public static int abc_list_selector_holo_dark = 2131230806;
  public static int abc_list_selector_holo_light = 2131230807;
  public static int abc_menu_hardkey_panel_mtrl_mult = 2131230808;
  public static int abc_popup_background_mtrl_mult = 2131230809;
  public static int abc_ratingbar_indicator_material = 2131230810;
  public static int abc_ratingbar_material = 2131230811;
  public static int abc_ratingbar_small_material = 2131230812;
  public static int abc_scrubber_control_off_mtrl_alpha = 2131230813;
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230814;
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230815;
  public static int abc_scrubber_primary_mtrl_alpha = 2131230816;
  public static int abc_scrubber_track_mtrl_alpha = 2131230817;
  public static int abc_seekbar_thumb_material = 2131230818;
  public static int abc_seekbar_tick_mark_material = 2131230819;
  public static int abc_seekbar_track_material = 2131230820;
  public static int abc_spinner_mtrl_am_alpha = 2131230821;
  public static int abc_spinner_textfield_background_material = 2131230822;
  public static int abc_star_black_48dp = 2131230823;
  public static int abc_star_half_black_48dp = 2131230824;
  public static int abc_switch_thumb_material = 2131230825;
  public static int abc_switch_track_mtrl_alpha = 2131230826;
  public static int abc_tab_indicator_material = 2131230827;
  public static int abc_tab_indicator_mtrl_alpha = 2131230828;
  public static int abc_text_cursor_material = 2131230829;
  public static int abc_text_select_handle_left_mtrl = 2131230830;
  public static int abc_text_select_handle_middle_mtrl = 2131230831;
  public static int abc_text_select_handle_right_mtrl = 2131230832;
  public static int abc_textfield_activated_mtrl_alpha = 2131230833;
  public static int abc_textfield_default_mtrl_alpha = 2131230834;
  public static int abc_textfield_search_activated_mtrl_alpha = 2131230835;
  public static int abc_textfield_search_default_mtrl_alpha = 2131230836;
  public static int abc_textfield_search_material = 2131230837;
  public static int abc_vector_test = 2131230838;
  /**
   * The sequence jumps from 2131230838 to 2131230849, so no field here holds 2131230839 through
   * 2131230848. The two password entries take 2131230849 and 2131230850.
   */
  public static int avd_hide_password = 2131230849;
  public static int avd_show_password = 2131230850;
  /**
   * Ten values are skipped (2131230851 to 2131230860). Then eight fields run from 2131230861 to
   * 2131230868.
   */
  public static int btn_checkbox_checked_mtrl = 2131230861;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230862;
  public static int btn_checkbox_unchecked_mtrl = 2131230863;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230864;
  public static int btn_radio_off_mtrl = 2131230865;
  public static int btn_radio_off_to_on_mtrl_animation = 2131230866;
  public static int btn_radio_on_mtrl = 2131230867;
  public static int btn_radio_on_to_off_mtrl_animation = 2131230868;
  /**
   * A longer jump, from 2131230868 to 2131230950, leaves 81 values unused here. The five design_
   * fields then hold 2131230950 through 2131230954.
   */
  public static int design_fab_background = 2131230950;
  public static int design_ic_visibility = 2131230951;
  public static int design_ic_visibility_off = 2131230952;
  public static int design_password_eye = 2131230953;
  public static int design_snackbar_background = 2131230954;
  /**
   * This field stands alone at 2131231049. The next field skips 2131231050 and 2131231051.
   */
  public static int ic_arrow_back_black_24 = 2131231049;
  /**
   * Six call icons fill 2131231052 through 2131231057 with no gap.
   */
  public static int ic_call_answer = 2131231052;
  public static int ic_call_answer_low = 2131231053;
  public static int ic_call_answer_video = 2131231054;
  public static int ic_call_answer_video_low = 2131231055;
  public static int ic_call_decline = 2131231056;
  public static int ic_call_decline_low = 2131231057;
  /**
   * The sequence skips 2131231058 before this field's 2131231059. ic_clock_black_24dp follows
   * directly at 2131231060.
   */
  public static int ic_clear_black_24 = 2131231059;
  public static int ic_clock_black_24dp = 2131231060;
  /**
   * The sequence jumps to 2131231097 here. The three ic_m3_chip fields continue at 2131231098
   * through 2131231100.
   */
  public static int ic_keyboard_black_24dp = 2131231097;
  public static int ic_m3_chip_check = 2131231098;
  public static int ic_m3_chip_checked_circle = 2131231099;
  public static int ic_m3_chip_close = 2131231100;
  /**
   * This is the largest jump so far, from 2131231100 to 2131231237, leaving 136 values unused
   * here. Four fields follow, from 2131231237 to 2131231240.
   */
  public static int ic_mtrl_checked_circle = 2131231237;
  public static int ic_mtrl_chip_checked_black = 2131231238;
  public static int ic_mtrl_chip_checked_circle = 2131231239;
  public static int ic_mtrl_chip_close_circle = 2131231240;
  /**
   * ic_search_black_24 (2131231246) and indeterminate_static (2131231267) each sit alone between
   * gaps of 5 and 20 values.
   */
  public static int ic_search_black_24 = 2131231246;
  public static int indeterminate_static = 2131231267;
  /**
   * After a gap of 82 values, 21 fields run with no gap from 2131231350 here to 2131231370 at
   * material_ic_menu_arrow_up_black_24dp.
   */
  public static int m3_avd_hide_password = 2131231350;
  public static int m3_avd_show_password = 2131231351;
  public static int m3_bottom_sheet_drag_handle = 2131231352;
  public static int m3_password_eye = 2131231353;
  public static int m3_popupmenu_background_overlay = 2131231354;
  public static int m3_radiobutton_ripple = 2131231355;
  public static int m3_selection_control_ripple = 2131231356;
  public static int m3_tabs_background = 2131231357;
  public static int m3_tabs_line_indicator = 2131231358;
  public static int m3_tabs_rounded_line_indicator = 2131231359;
  public static int m3_tabs_transparent_background = 2131231360;
  public static int material_cursor_drawable = 2131231361;
  public static int material_ic_calendar_black_24dp = 2131231362;
  public static int material_ic_clear_black_24dp = 2131231363;
  public static int material_ic_edit_black_24dp = 2131231364;
  public static int material_ic_keyboard_arrow_left_black_24dp = 2131231365;
  public static int material_ic_keyboard_arrow_next_black_24dp = 2131231366;
  public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231367;
  public static int material_ic_keyboard_arrow_right_black_24dp = 2131231368;
  public static int material_ic_menu_arrow_down_black_24dp = 2131231369;
  public static int material_ic_menu_arrow_up_black_24dp = 2131231370;
  /**
   * This starts the longest gap-free run: 51 fields from 2131231479 to 2131231529. Each field's
   * value is the run start plus its position in the run. For example, mtrl_dialog_background sits
   * 11 fields below this one and holds 2131231479 + 11 = 2131231490.
   */
  public static int mtrl_bottomsheet_drag_handle = 2131231479;
  public static int mtrl_checkbox_button = 2131231480;
  public static int mtrl_checkbox_button_checked_unchecked = 2131231481;
  public static int mtrl_checkbox_button_icon = 2131231482;
  public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231483;
  public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231484;
  public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231485;
  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231486;
  public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231487;
  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231488;
  public static int mtrl_checkbox_button_unchecked_checked = 2131231489;
  public static int mtrl_dialog_background = 2131231490;
  public static int mtrl_dropdown_arrow = 2131231491;
  public static int mtrl_ic_arrow_drop_down = 2131231492;
  public static int mtrl_ic_arrow_drop_up = 2131231493;
  public static int mtrl_ic_cancel = 2131231494;
  public static int mtrl_ic_check_mark = 2131231495;
  public static int mtrl_ic_checkbox_checked = 2131231496;
  public static int mtrl_ic_checkbox_unchecked = 2131231497;
  public static int mtrl_ic_error = 2131231498;
  public static int mtrl_ic_indeterminate = 2131231499;
  public static int mtrl_navigation_bar_item_background = 2131231500;
  public static int mtrl_popupmenu_background = 2131231501;
  public static int mtrl_popupmenu_background_overlay = 2131231502;
  /**
   * The ten mtrl_switch_thumb fields occupy 2131231503 through 2131231512. This first one is 24
   * fields into the run and holds 2131231479 + 24.
   */
  public static int mtrl_switch_thumb = 2131231503;
  public static int mtrl_switch_thumb_checked = 2131231504;
  public static int mtrl_switch_thumb_checked_pressed = 2131231505;
  public static int mtrl_switch_thumb_checked_unchecked = 2131231506;
  public static int mtrl_switch_thumb_pressed = 2131231507;
  public static int mtrl_switch_thumb_pressed_checked = 2131231508;
  public static int mtrl_switch_thumb_pressed_unchecked = 2131231509;
  public static int mtrl_switch_thumb_unchecked = 2131231510;
  public static int mtrl_switch_thumb_unchecked_checked = 2131231511;
  public static int mtrl_switch_thumb_unchecked_pressed = 2131231512;
  public static int mtrl_switch_track = 2131231513;
  public static int mtrl_switch_track_decoration = 2131231514;
  public static int mtrl_tabs_default_indicator = 2131231515;
  public static int navigation_empty_icon = 2131231516;
  /**
   * Twelve notification_ fields fill 2131231517 through 2131231528.
   * notify_panel_notification_icon_bg then closes the run at 2131231529.
   */
  public static int notification_action_background = 2131231517;
  public static int notification_bg = 2131231518;
  public static int notification_bg_low = 2131231519;
  public static int notification_bg_low_normal = 2131231520;
  public static int notification_bg_low_pressed = 2131231521;
  public static int notification_bg_normal = 2131231522;
  public static int notification_bg_normal_pressed = 2131231523;
  public static int notification_icon_background = 2131231524;
  public static int notification_oversize_large_icon_bg = 2131231525;
  public static int notification_template_icon_bg = 2131231526;
  public static int notification_template_icon_low_bg = 2131231527;
  public static int notification_tile_bg = 2131231528;
  public static int notify_panel_notification_icon_bg = 2131231529;
  /**
   * The last three values break away from the run: 2131231603 here, then 2131231608 and
   * 2131231609. 2131231609 is the highest value in either resource class. It is still below
   * Integer.MAX_VALUE (2147483647), so every value in both classes is a positive int.
   */
  public static int test_level_drawable = 2131231603;
  public static int tooltip_frame_dark = 2131231608;
  public static int tooltip_frame_light = 2131231609;
}
