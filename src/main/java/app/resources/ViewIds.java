/*
 * Names view ids as public static int fields of an abstract class, read as ViewIds.name without an
 * instance. Values climb from 2131361861 in the first field to 2131362820 in the last, in the
 * order the names sort by character code, so titleBar comes before title_bar. Runs of related
 * names often hold consecutive values, but gaps appear between runs and inside them, so no id
 * should be derived from another by arithmetic. The fields are not final: they cannot be switch
 * case labels, and an assignment to one is seen by every later reader.
 */
package app.resources;

public abstract class ViewIds {

    public static int action_more_info = 2131361861;

    public static int app_bar = 2131361892;

    public static int body = 2131361917;

    /**
     * btn_back, btn_cancel, btn_change_hard_mode, btn_change_normal_mode and btn_ok sit at
     * 2131361924 to 2131361928, five in a row.
     */
    public static int btn_back = 2131361924;

    public static int btn_cancel = 2131361925;

    public static int btn_change_hard_mode = 2131361926;

    public static int btn_change_normal_mode = 2131361927;

    /**
     * btn_ok, tv_ok, tv_ok3, tv_ok_1, tv_ok_2 and ll_ok_1 to ll_ok_7 are all different ids, so a
     * lookup must use the exact field for the view it targets.
     */
    public static int btn_ok = 2131361928;

    public static int cl_tip_layout = 2131361977;

    public static int click_tag = 2131361979;

    public static int collapsing_toolbar_layout = 2131361986;

    public static int compose_view = 2131361988;

    /**
     * The four confirm ids from here fill 2131361992 to 2131361995 without a gap.
     */
    public static int confirm_dialog_anim_bg = 2131361992;

    public static int confirm_dialog_anim_layer = 2131361993;

    public static int confirm_dilog_payaction = 2131361994;

    public static int confirm_dilog_title = 2131361995;

    public static int content_root = 2131362003;

    public static int controller_bar_sound_layout = 2131362006;

    public static int crash_info = 2131362012;

    public static int dialog_more_info = 2131362033;

    public static int erhu_auto_stub = 2131362069;

    public static int error_view = 2131362070;

    /**
     * fl_action_1 through fl_tabs fill 2131362140 to 2131362145 without a gap.
     */
    public static int fl_action_1 = 2131362140;

    public static int fl_action_2 = 2131362141;

    public static int fl_cycle = 2131362142;

    public static int fl_mingmia_show = 2131362143;

    public static int fl_play = 2131362144;

    public static int fl_tabs = 2131362145;

    /**
     * The fragment_ ids span 2131362150 to 2131362162, but no field holds 2131362152, so
     * fragment_auto at 2131362151 is followed by fragment_error_listener at 2131362153.
     */
    public static int fragment_4_7 = 2131362150;

    public static int fragment_auto = 2131362151;

    public static int fragment_error_listener = 2131362153;

    public static int fragment_gaoji = 2131362154;

    public static int fragment_jiaoxue = 2131362155;

    public static int fragment_jifa = 2131362156;

    public static int fragment_kaoji = 2131362157;

    public static int fragment_listener = 2131362158;

    public static int fragment_main = 2131362159;

    public static int fragment_pinjunlv = 2131362160;

    public static int fragment_temp = 2131362161;

    public static int fragment_tone = 2131362162;

    public static int frequency_float = 2131362163;

    public static int guzheng_4_7_auto_stub = 2131362177;

    public static int guzheng_guqin_stub = 2131362178;

    public static int ic_play_controller = 2131362189;

    public static int ic_volume_controller = 2131362190;

    public static int image_view = 2131362199;

    /**
     * info1 to info4 take the consecutive values 2131362205 to 2131362208, in the same order as
     * their numeric suffixes.
     */
    public static int info1 = 2131362205;

    public static int info2 = 2131362206;

    public static int info3 = 2131362207;

    public static int info4 = 2131362208;

    /**
     * The 21 iv_ ids, from iv_all_group to iv_volume, hold 2131362216 to 2131362236 with no gap.
     */
    public static int iv_all_group = 2131362216;

    public static int iv_arrow = 2131362217;

    public static int iv_back = 2131362218;

    public static int iv_cycle = 2131362219;

    public static int iv_entire_view = 2131362220;

    public static int iv_kedu = 2131362221;

    public static int iv_kedu_bg = 2131362222;

    public static int iv_mark = 2131362223;

    public static int iv_mark_action = 2131362224;

    public static int iv_min_guide = 2131362225;

    public static int iv_mingjia_image = 2131362226;

    public static int iv_more = 2131362227;

    public static int iv_pay_flag = 2131362228;

    public static int iv_play = 2131362229;

    public static int iv_publish = 2131362230;

    public static int iv_tips = 2131362231;

    public static int iv_to_buy = 2131362232;

    public static int iv_tone = 2131362233;

    public static int iv_tone_action = 2131362234;

    public static int iv_user_avatar = 2131362235;

    public static int iv_volume = 2131362236;

    /**
     * The jiepaiqi_ and jiepaizi_ ids form one run of 13, 2131362237 to 2131362249; jiepaizi_
     * sorts after jiepaiqi_, so the three wheel ids close the run.
     */
    public static int jiepaiqi_anim_layer = 2131362237;

    public static int jiepaiqi_anim_layer_outer = 2131362238;

    public static int jiepaiqi_btn_back = 2131362239;

    public static int jiepaiqi_btn_paizi = 2131362240;

    public static int jiepaiqi_btn_start = 2131362241;

    public static int jiepaiqi_btn_yinxiao = 2131362242;

    public static int jiepaiqi_iv_start = 2131362243;

    public static int jiepaiqi_paizi_frame = 2131362244;

    public static int jiepaiqi_volume_btn = 2131362245;

    public static int jiepaiqi_volume_outer = 2131362246;

    public static int jiepaizi_paizi_wheel = 2131362247;

    public static int jiepaizi_paizi_wheel_down = 2131362248;

    public static int jiepaizi_paizi_wheel_up = 2131362249;

    public static int layer_hard_mode = 2131362254;

    public static int layer_normal_mode = 2131362255;

    /**
     * The layout_ ids start at 2131362257 and end at 2131362273 but skip 2131362259 and
     * 2131362269, that is, between layout_app_detail and layout_log_out and between
     * layout_tone_title and layout_un_register.
     */
    public static int layout_agreement = 2131362257;

    public static int layout_app_detail = 2131362258;

    public static int layout_log_out = 2131362260;

    public static int layout_mingjia = 2131362261;

    public static int layout_nick_name = 2131362262;

    public static int layout_order_info = 2131362263;

    public static int layout_privacy = 2131362264;

    public static int layout_qq_number = 2131362265;

    public static int layout_register_time = 2131362266;

    public static int layout_third = 2131362267;

    public static int layout_tone_title = 2131362268;

    public static int layout_un_register = 2131362270;

    public static int layout_user_id = 2131362271;

    public static int layout_user_info = 2131362272;

    public static int layout_vip_style = 2131362273;

    public static int left_btn = 2131362276;

    public static int ll_action_mark = 2131362287;

    public static int ll_action_tone = 2131362288;

    public static int ll_activity_title = 2131362289;

    public static int ll_agreement = 2131362290;

    public static int ll_agreement_out = 2131362291;

    public static int ll_auto3_current_xianhao = 2131362292;

    public static int ll_auto3_true_xianhao = 2131362293;

    public static int ll_center_title = 2131362294;

    public static int ll_content = 2131362295;

    public static int ll_list_content = 2131362296;

    public static int ll_mingjia_layout = 2131362297;

    /**
     * ll_ok_1 to ll_ok_7 hold 2131362298 to 2131362304, so each suffix matches its place in the
     * run.
     */
    public static int ll_ok_1 = 2131362298;

    public static int ll_ok_2 = 2131362299;

    public static int ll_ok_3 = 2131362300;

    public static int ll_ok_4 = 2131362301;

    public static int ll_ok_5 = 2131362302;

    public static int ll_ok_6 = 2131362303;

    public static int ll_ok_7 = 2131362304;

    public static int ll_page_layout = 2131362305;

    public static int ll_select = 2131362306;

    public static int ll_tab = 2131362307;

    public static int ll_tone = 2131362308;

    public static int ll_top_layout = 2131362309;

    public static int ll_water_layout = 2131362310;

    public static int ll_wx_layout = 2131362311;

    public static int loading_view = 2131362314;

    /**
     * looper_1 to looper_right hold 2131362317 to 2131362323; no field holds 2131362324, and
     * lv_loading_view follows at 2131362325.
     */
    public static int looper_1 = 2131362317;

    public static int looper_2 = 2131362318;

    public static int looper_3 = 2131362319;

    public static int looper_center = 2131362320;

    public static int looper_hz = 2131362321;

    public static int looper_left = 2131362322;

    public static int looper_right = 2131362323;

    public static int lv_loading_view = 2131362325;

    public static int main = 2131362327;

    public static int main_home_suggest_mingjia = 2131362328;

    public static int mark_seek_bar = 2131362329;

    public static int message = 2131362357;

    public static int mode_bigger_btn = 2131362360;

    public static int mode_bigger_layout = 2131362361;

    public static int mode_image = 2131362362;

    public static int mode_tv = 2131362363;

    /**
     * This nav_play is 2131362450 and MenuIds.nav_play is 2131689472, so the class name must be
     * written to pick the intended one.
     */
    public static int nav_play = 2131362450;

    public static int normal_auto_stub = 2131362465;

    public static int normal_pitch_stub = 2131362466;

    /**
     * The four pay_ ids run 2131362504 to 2131362507, one per field in name order.
     */
    public static int pay_alipay = 2131362504;

    public static int pay_cmb_app_pay = 2131362505;

    public static int pay_qq_app_pay = 2131362506;

    public static int pay_wxpy = 2131362507;

    public static int rb_agreement = 2131362526;

    /**
     * rg_1, rg_2, rg_3 and rg_record hold 2131362530 to 2131362533.
     */
    public static int rg_1 = 2131362530;

    public static int rg_2 = 2131362531;

    public static int rg_3 = 2131362532;

    public static int rg_record = 2131362533;

    public static int right_btn = 2131362536;

    public static int rl_root_view = 2131362539;

    public static int rl_wheel_layout = 2131362540;

    public static int rv_mingjia_list = 2131362544;

    public static int rv_minyue = 2131362545;

    public static int rv_order_list = 2131362546;

    public static int rv_sort_list = 2131362547;

    public static int scroll_view = 2131362557;

    public static int seekbar_view = 2131362571;

    public static int sfl_button_text = 2131362575;

    public static int sfl_v_select_flag = 2131362576;

    public static int tab_layout = 2131362631;

    public static int text = 2131362647;

    public static int tiaoyinqi_bottom_layer = 2131362667;

    public static int tip_layout = 2131362669;

    /**
     * titleBar is 2131362671 and title_bar is 2131362673: two separate ids whose names differ only
     * in case and an underscore.
     */
    public static int titleBar = 2131362671;

    public static int title_bar = 2131362673;

    public static int title_message_spliter = 2131362675;

    public static int tone_image = 2131362680;

    public static int turner_degree = 2131362699;

    /**
     * tv_action1 is 2131362700 and tv_action_2 is 2131362701; the names differ in form, but the
     * values are adjacent.
     */
    public static int tv_action1 = 2131362700;

    public static int tv_action_2 = 2131362701;

    public static int tv_auto3_current_xianhao = 2131362702;

    public static int tv_auto3_true_xianhao = 2131362703;

    public static int tv_center_title = 2131362704;

    public static int tv_content = 2131362705;

    /**
     * The tv_current_ ids hold 2131362707 to 2131362711; tv_delay_time follows at 2131362712, and
     * no field holds 2131362713, before tv_error at 2131362714.
     */
    public static int tv_current_frequency = 2131362707;

    public static int tv_current_frequency_float = 2131362708;

    public static int tv_current_frequency_high_or_low = 2131362709;

    public static int tv_current_hz_view = 2131362710;

    public static int tv_current_pitch = 2131362711;

    public static int tv_delay_time = 2131362712;

    public static int tv_error = 2131362714;

    /**
     * tv_frequency, tv_frequency_float and tv_frequency_high_or_low hold 2131362715 to 2131362717,
     * separate from the parallel tv_current_ trio at 2131362707 to 2131362709.
     */
    public static int tv_frequency = 2131362715;

    public static int tv_frequency_float = 2131362716;

    public static int tv_frequency_high_or_low = 2131362717;

    public static int tv_high_key = 2131362718;

    public static int tv_high_sound = 2131362719;

    public static int tv_hz_title = 2131362720;

    public static int tv_hz_view = 2131362721;

    public static int tv_item_content = 2131362722;

    public static int tv_item_name = 2131362723;

    public static int tv_item_title = 2131362724;

    public static int tv_key = 2131362725;

    public static int tv_key_name = 2131362726;

    public static int tv_left_title = 2131362727;

    public static int tv_logoff = 2131362728;

    public static int tv_mark_title = 2131362729;

    public static int tv_mingjia_title = 2131362730;

    /**
     * tv_ok, tv_ok3, tv_ok_1 and tv_ok_2 hold 2131362731 to 2131362734; the digit 3 sorts before
     * the underscore, so tv_ok3 comes second.
     */
    public static int tv_ok = 2131362731;

    public static int tv_ok3 = 2131362732;

    public static int tv_ok_1 = 2131362733;

    public static int tv_ok_2 = 2131362734;

    public static int tv_private = 2131362735;

    public static int tv_probability = 2131362736;

    public static int tv_reason = 2131362737;

    public static int tv_right_title = 2131362738;

    /**
     * The tv_stand_ ids hold 2131362739 to 2131362743 in a single run.
     */
    public static int tv_stand_frequency = 2131362739;

    public static int tv_stand_frequency_float = 2131362740;

    public static int tv_stand_hz_view = 2131362741;

    public static int tv_stand_pitch = 2131362742;

    public static int tv_stand_simple_key = 2131362743;

    public static int tv_tab_name = 2131362744;

    public static int tv_tab_title = 2131362745;

    public static int tv_test_view = 2131362746;

    public static int tv_test_we_chat = 2131362747;

    public static int tv_title = 2131362748;

    public static int tv_tone_title = 2131362749;

    public static int tv_version_info = 2131362750;

    public static int tv_videoName = 2131362751;

    /**
     * Each tv_xian_ name has a twin ending in _2 that is one higher: tv_xian_frequency is
     * 2131362752 and tv_xian_frequency_2 is 2131362753, and the float and hz_view pairs follow the
     * same pattern; tv_xian_key ends the run at 2131362758.
     */
    public static int tv_xian_frequency = 2131362752;

    public static int tv_xian_frequency_2 = 2131362753;

    public static int tv_xian_frequency_float = 2131362754;

    public static int tv_xian_frequency_float_2 = 2131362755;

    public static int tv_xian_hz_view = 2131362756;

    public static int tv_xian_hz_view_2 = 2131362757;

    public static int tv_xian_key = 2131362758;

    /**
     * The eleven v_ ids, from v_anim_bg to v_volume_seek_bar, hold 2131362768 to 2131362778.
     */
    public static int v_anim_bg = 2131362768;

    public static int v_click_bg = 2131362769;

    public static int v_close_click_view = 2131362770;

    public static int v_divider = 2131362771;

    public static int v_margin_top = 2131362772;

    public static int v_mark_line = 2131362773;

    public static int v_mark_parent = 2131362774;

    public static int v_play_video = 2131362775;

    public static int v_seek_bar = 2131362776;

    public static int v_un_login = 2131362777;

    public static int v_volume_seek_bar = 2131362778;

    public static int video_player = 2131362782;

    public static int vp_main = 2131362794;

    public static int vp_play = 2131362795;

    /**
     * web_view is 2131362796 and webview is 2131362797: distinct ids with near-identical names.
     */
    public static int web_view = 2131362796;

    public static int webview = 2131362797;

    /**
     * whee_left is 2131362800 and wheel_left is 2131362803: distinct ids, and the underscore sorts
     * before the letter, so whee_left comes first.
     */
    public static int whee_left = 2131362800;

    public static int wheel_center = 2131362801;

    public static int wheel_hz = 2131362802;

    public static int wheel_left = 2131362803;

    public static int wheel_right = 2131362804;

    public static int wx_layout = 2131362815;

    /**
     * The three yueqi_select_ ids close the class at 2131362818 to 2131362820, and
     * yueqi_select_progress holds the highest value.
     */
    public static int yueqi_select_btn_back = 2131362818;

    public static int yueqi_select_name = 2131362819;

    public static int yueqi_select_progress = 2131362820;
}
