/*
 * Maps layout names to int ids as public static fields of an abstract class, so code reads a value
 * as LayoutIds.name without making an instance. Values rise from the first field to the last, in
 * the same order as the names sort, but with gaps, so no id can be found by adding an offset to a
 * neighbour. The fields are not final, so none is a compile-time constant: none can be a switch
 * case label, and an assignment to one is seen by every later reader.
 */
package app.resources;

/**
 * 布局文件的资源 id 集合
 */
public abstract class LayoutIds {

    /**
     * Lowest value in the class. From here through carousel_imageview_small the values run without
     * a break, 2131558428 to 2131558448, one step per field.
     */
    public static int activity_callback = 2131558428;
    public static int activity_cmb_webview = 2131558429;
    public static int activity_crash = 2131558430;
    public static int activity_jiepaiqi = 2131558431;
    public static int activity_logoff_result = 2131558432;
    public static int activity_logout = 2131558433;
    public static int activity_main_tab = 2131558434;
    public static int activity_main_tab_guzheng = 2131558435;
    public static int activity_mingjia = 2131558436;
    public static int activity_mingjia_payed = 2131558437;
    public static int activity_play_video = 2131558438;
    public static int activity_profile = 2131558439;
    public static int activity_profile_order = 2131558440;
    public static int activity_request_permission = 2131558441;
    public static int activity_tab_sort = 2131558442;
    public static int activity_tiaoyinqi = 2131558443;
    public static int activity_video_player = 2131558444;
    public static int activity_welcome = 2131558445;
    public static int activity_yueqi_select = 2131558446;
    public static int carousel_imageview = 2131558447;
    public static int carousel_imageview_small = 2131558448;
    /**
     * carousel_imageview_small is 2131558448 and this is 2131558458, a jump of ten and the first
     * break in the sequence.
     */
    public static int confirm_dialog_operator_item = 2131558458;
    public static int dialog_fragment_more_info = 2131558477;
    public static int erhu_pitch_auto_number_layout = 2131558479;
    public static int error_layout = 2131558480;
    public static int fragment_auto_mode_layout = 2131558491;
    public static int fragment_compose = 2131558492;
    public static int fragment_gaoji_mode_layout = 2131558493;
    public static int fragment_instrument_main = 2131558494;
    public static int fragment_kaoji_layout = 2131558495;
    public static int fragment_listen_mode_layout = 2131558496;
    public static int fragment_mingjia = 2131558497;
    public static int fragment_mingjia_payed = 2131558498;
    public static int fragment_mingjia_pop = 2131558499;
    public static int fragment_pingjunlv_mode_layout = 2131558500;
    /**
     * frament_ sorts after fragment_, so frament_jifa_mode_layout and frament_tone_mode_layout
     * take 2131558501 and 2131558502, straight after fragment_pingjunlv_mode_layout at 2131558500.
     */
    public static int frament_jifa_mode_layout = 2131558501;
    public static int frament_tone_mode_layout = 2131558502;
    public static int guzheng_guqin_pitch_number_layout = 2131558503;
    public static int item_mingjia_layout = 2131558506;
    public static int item_profile_order = 2131558507;
    public static int item_profile_order_info = 2131558508;
    public static int item_sort_tab_layout = 2131558509;
    public static int item_user_info_layout = 2131558510;
    public static int layout_base_turner_widget = 2131558511;
    public static int layout_main_mingjia = 2131558512;
    public static int layout_play_bottom_controller = 2131558513;
    public static int layout_play_controller_bar_with_sound = 2131558514;
    public static int layout_tone_title = 2131558515;
    public static int list_item_action_layout = 2131558516;
    public static int list_item_error_layout = 2131558517;
    public static int loading_dialog_layout = 2131558518;
    public static int loading_layout = 2131558519;
    /**
     * This is the widest break: loading_layout is 2131558519 and this field is 2131558596, 77
     * higher.
     */
    public static int normal_pitch_auto_number_layout = 2131558596;
    public static int pay_progress_dialog = 2131558614;
    public static int pitch_auto_4_and_7_number_layout = 2131558615;
    public static int readme_dialog = 2131558616;
    public static int record_seekbar_layout = 2131558617;
    /**
     * sledog_confirm_dialog through sledog_popup_menu hold four consecutive values, 2131558621 to
     * 2131558624.
     */
    public static int sledog_confirm_dialog = 2131558621;
    public static int sledog_pay_action_dialog = 2131558622;
    public static int sledog_pay_dialog = 2131558623;
    public static int sledog_popup_menu = 2131558624;
    public static int stand_pitch_number_layout = 2131558625;
    public static int tab_guzheng_mingjia_layout = 2131558627;
    public static int tab_payed_mingjia_layout = 2131558628;
    public static int tips_view_layout = 2131558629;
    public static int viewpager_main_tabbutton_layout = 2131558639;
    public static int web_view_activity = 2131558640;
    public static int wechat_pay_result = 2131558641;
    public static int wheel_picker_paizi_item = 2131558642;
    public static int wx_login_dialog = 2131558643;
    /**
     * Highest value in the class, 2131558644, one above wx_login_dialog.
     */
    public static int wx_login_layout = 2131558644;
}
