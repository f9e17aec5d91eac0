/*
 * Holds 178 named int values as mutable static fields of an abstract class, read by callers
 * through their names. Fields are declared in ASCII order of their names, and the values rise
 * strictly in that same order, so every value is distinct. The values form runs of consecutive
 * numbers broken by gaps, so a neighbour's value cannot in general be found by adding one. Since
 * no field is final, none is a constant expression: none can label a switch case, and an
 * assignment anywhere is seen by every later read.
 */
package app.resources;

public abstract class DrawableResources {
    /**
     * Lowest value in the class, 2131230839; every later field holds a larger number.
     */
    public static int adjust_button = 2131230839;

    public static int app = 2131230840;

    public static int arrow_left = 2131230841;

    public static int arrow_left_btn_bg = 2131230842;

    public static int arrow_left_pressed = 2131230843;

    public static int arrow_new_back = 2131230844;

    /**
     * The four arrow_right fields take 2131230845 to 2131230848, with arrow_right_new third
     * because it sorts between arrow_right_btn_bg and arrow_right_pressed.
     */
    public static int arrow_right = 2131230845;

    public static int arrow_right_btn_bg = 2131230846;

    public static int arrow_right_new = 2131230847;

    public static int arrow_right_pressed = 2131230848;

    /**
     * A gap starts here: arrow_right_pressed plus one gives 2131230849, which no field holds,
     * while back_btn is 2131230852, three further on.
     */
    public static int back_btn = 2131230852;

    public static int back_btn_bg = 2131230853;

    public static int back_btn_pressed = 2131230854;

    public static int background = 2131230855;

    public static int baseline_drag_handle_24 = 2131230856;

    public static int bg_order_item = 2131230857;

    public static int bg_round_16dp = 2131230858;

    public static int bg_round_top__white_10dp = 2131230859;

    public static int bg_round_un_limit = 2131230860;

    /**
     * button_background jumps to 2131230869, nine above bg_round_un_limit, so the run that began
     * at back_btn ends at 2131230860.
     */
    public static int button_background = 2131230869;

    /**
     * A gap of 77 separates this value from button_background; this field and the three cycle
     * fields then run 2131230946 to 2131230949.
     */
    public static int conversation_list_selector = 2131230946;

    public static int cycle = 2131230947;

    public static int cycle_btn_bg = 2131230948;

    public static int cycle_pressed = 2131230949;

    /**
     * The nine fields from here through ic_all_group run 2131231040 to 2131231048 without a gap.
     */
    public static int home_icon_metronome_1 = 2131231040;

    public static int home_icon_metronome_2 = 2131231041;

    public static int home_mingjia_background = 2131231042;

    public static int home_mingjia_huakuai = 2131231043;

    public static int home_name_tv_bg = 2131231044;

    public static int i = 2131231045;

    public static int i_btn_bg = 2131231046;

    public static int i_pressed = 2131231047;

    public static int ic_all_group = 2131231048;

    /**
     * The two ic_guzheng fields sit at 2131231095 and 2131231096, a jump of 47 from ic_all_group.
     */
    public static int ic_guzheng_mark_icon = 2131231095;

    public static int ic_guzheng_tone_icon = 2131231096;

    /**
     * ic_net_error is 2131231241; the next field skips 2131231242, so the three ic_radio_button
     * fields hold 2131231243 to 2131231245.
     */
    public static int ic_net_error = 2131231241;

    public static int ic_radio_button = 2131231243;

    public static int ic_radio_button_checked = 2131231244;

    public static int ic_radio_button_unchecked = 2131231245;

    /**
     * ic_seekbar_thumb skips 2131231246 and starts a run of five, through ic_to_publish at
     * 2131231251.
     */
    public static int ic_seekbar_thumb = 2131231247;

    public static int ic_settings_black_24dp = 2131231248;

    public static int ic_share_icon = 2131231249;

    public static int ic_to_buy = 2131231250;

    public static int ic_to_publish = 2131231251;

    /**
     * The two ic_video fields take 2131231253 and 2131231254, after 2131231252 is skipped.
     */
    public static int ic_video_default = 2131231253;

    public static int ic_video_payed = 2131231254;

    /**
     * Two more skips follow: this field is 2131231264, ten past ic_video_payed, and the next field
     * is 2131231266.
     */
    public static int ic_water_effact = 2131231264;

    public static int icon_wx_logo = 2131231266;

    /**
     * The longest run starts here: 78 fields, through loading_background, hold 2131231268 to
     * 2131231345, each exactly one above the field before it.
     */
    public static int instrument_auto_mode_background = 2131231268;

    public static int instrument_auto_mode_background2 = 2131231269;

    public static int instrument_banhu = 2131231270;

    public static int instrument_bottom_bar_mask_bg = 2131231271;

    public static int instrument_datiqin = 2131231272;

    public static int instrument_diyinshen = 2131231273;

    public static int instrument_diyintiqin = 2131231274;

    public static int instrument_dongxiao = 2131231275;

    public static int instrument_dongxiao_indistinct = 2131231276;

    public static int instrument_erhu = 2131231277;

    public static int instrument_gaohu = 2131231278;

    public static int instrument_gehu = 2131231279;

    public static int instrument_guqin = 2131231280;

    public static int instrument_guqin_detail = 2131231281;

    public static int instrument_guzheng = 2131231282;

    public static int instrument_jifa_guzheng = 2131231283;

    public static int instrument_jingerhu = 2131231284;

    public static int instrument_jinghu = 2131231285;

    public static int instrument_liuqin = 2131231286;

    public static int instrument_matouqin = 2131231287;

    /**
     * The 24 instrument_mohu_ fields, banhu to zhudi, hold 2131231288 to 2131231311 in ASCII order
     * of their suffixes.
     */
    public static int instrument_mohu_banhu = 2131231288;

    public static int instrument_mohu_datiqin = 2131231289;

    public static int instrument_mohu_diyintiqin = 2131231290;

    public static int instrument_mohu_erhu = 2131231291;

    public static int instrument_mohu_gaohu = 2131231292;

    public static int instrument_mohu_gehu = 2131231293;

    public static int instrument_mohu_guqin = 2131231294;

    public static int instrument_mohu_guzheng = 2131231295;

    public static int instrument_mohu_jingerhu = 2131231296;

    public static int instrument_mohu_jinghu = 2131231297;

    public static int instrument_mohu_liuqin = 2131231298;

    public static int instrument_mohu_matouqin = 2131231299;

    public static int instrument_mohu_nanyinpipa = 2131231300;

    public static int instrument_mohu_paixiao = 2131231301;

    public static int instrument_mohu_pipa = 2131231302;

    public static int instrument_mohu_ruan = 2131231303;

    public static int instrument_mohu_sanxian = 2131231304;

    public static int instrument_mohu_sheng = 2131231305;

    public static int instrument_mohu_suona = 2131231306;

    public static int instrument_mohu_wengzi = 2131231307;

    public static int instrument_mohu_xun = 2131231308;

    public static int instrument_mohu_yangqin = 2131231309;

    public static int instrument_mohu_yueqin = 2131231310;

    public static int instrument_mohu_zhudi = 2131231311;

    public static int instrument_nanyinpipa = 2131231312;

    public static int instrument_paixiao = 2131231313;

    public static int instrument_pipa = 2131231314;

    public static int instrument_pipa_detail = 2131231315;

    public static int instrument_ruan = 2131231316;

    public static int instrument_sanxian = 2131231317;

    public static int instrument_sheng = 2131231318;

    public static int instrument_suona = 2131231319;

    /**
     * Under ASCII order the digit in taodi12kong sorts before the underscore of taodi_mohu_12kong,
     * and both sort before taodisanguan, which fixes these four values at 2131231320 to
     * 2131231323.
     */
    public static int instrument_taodi12kong = 2131231320;

    public static int instrument_taodi_mohu_12kong = 2131231321;

    public static int instrument_taodi_mohu_sanguan = 2131231322;

    public static int instrument_taodisanguan = 2131231323;

    public static int instrument_tone_guzheng = 2131231324;

    public static int instrument_wengzi = 2131231325;

    public static int instrument_xun = 2131231326;

    public static int instrument_yangqin = 2131231327;

    public static int instrument_yangqin_detail = 2131231328;

    public static int instrument_yueqin = 2131231329;

    public static int instrument_zhudi = 2131231330;

    public static int iv_guzheng_20 = 2131231331;

    public static int iv_text_padding2 = 2131231332;

    public static int iv_videobutton_bg = 2131231333;

    public static int iv_videobutton_nomal = 2131231334;

    public static int iv_videobutton_press = 2131231335;

    /**
     * The five jiepaiqi_ fields hold 2131231336 to 2131231340 in the order their names sort,
     * layer3_button_horner coming right after layer3_button.
     */
    public static int jiepaiqi_layer1_background = 2131231336;

    public static int jiepaiqi_layer2_stick = 2131231337;

    public static int jiepaiqi_layer3_button = 2131231338;

    public static int jiepaiqi_layer3_button_horner = 2131231339;

    public static int jiepaiqi_layer4_board = 2131231340;

    public static int kaiguan_background = 2131231341;

    public static int kedu = 2131231342;

    public static int kedu2 = 2131231343;

    public static int line = 2131231344;

    /**
     * loading_background, at 2131231345, closes the 78-value run; mingjia_title_bg follows 102
     * higher.
     */
    public static int loading_background = 2131231345;

    public static int mingjia_title_bg = 2131231447;

    public static int more = 2131231448;

    public static int more_btn_bg = 2131231449;

    public static int more_pressed = 2131231450;

    /**
     * number_background opens a run of 18 values, 2131231530 to 2131231547, that lasts through
     * progressbar_background, 80 above more_pressed.
     */
    public static int number_background = 2131231530;

    public static int paizi = 2131231531;

    public static int paizi_button_bg = 2131231532;

    public static int paizi_button_down = 2131231533;

    public static int paizi_button_down_bg = 2131231534;

    public static int paizi_button_down_pressed = 2131231535;

    public static int paizi_button_up = 2131231536;

    public static int paizi_button_up_bg = 2131231537;

    public static int paizi_button_up_preaaed = 2131231538;

    public static int paizi_button_up_pressed = 2131231539;

    public static int paizi_pressed = 2131231540;

    public static int pay_alipay = 2131231541;

    public static int pay_cmb = 2131231542;

    public static int pay_qq = 2131231543;

    public static int pay_wx = 2131231544;

    public static int piano = 2131231545;

    public static int progressbar = 2131231546;

    public static int progressbar_background = 2131231547;

    /**
     * round_dialog stands alone at 2131231589, 42 above progressbar_background; the next field
     * skips 2131231590.
     */
    public static int round_dialog = 2131231589;

    /**
     * From here the twelve fields through the last suggestion_ field hold 2131231591 to 2131231602
     * without a gap.
     */
    public static int seekbar_progress_drawable = 2131231591;

    /**
     * start, start_btn_bg and start_pressed are consecutive, as are the three stop fields after
     * them, because each group shares a prefix that sorts its members together.
     */
    public static int start = 2131231592;

    public static int start_btn_bg = 2131231593;

    public static int start_pressed = 2131231594;

    public static int stop = 2131231595;

    public static int stop_btn_bg = 2131231596;

    public static int stop_pressed = 2131231597;

    public static int suggestion_videobutton = 2131231598;

    public static int suggestion_videobutton_bg = 2131231599;

    public static int suggestion_videobutton_press = 2131231600;

    public static int suggestion_wangyu = 2131231601;

    public static int suggestion_wuzekun = 2131231602;

    /**
     * The four tone_auto_ fields skip 2131231603 and hold 2131231604 to 2131231607;
     * tone_auto_change_mode_bg comes before tone_auto_changemode_arrow because an underscore sorts
     * before a lowercase letter.
     */
    public static int tone_auto_change_mode_bg = 2131231604;

    public static int tone_auto_changemode_arrow = 2131231605;

    public static int tone_auto_changemode_arrow_bg = 2131231606;

    public static int tone_auto_changemode_arrow_pressed = 2131231607;

    /**
     * After a gap of 34, the last 13 fields run from 2131231641 to 2131231653 with no break.
     */
    public static int volume = 2131231641;

    public static int volume_btn_bg = 2131231642;

    public static int volume_pressed = 2131231643;

    public static int weixin_pressed = 2131231644;

    public static int weixin_un_press = 2131231645;

    public static int wheel_val = 2131231646;

    public static int wx_login_bg = 2131231647;

    public static int wx_login_btn = 2131231648;

    public static int yangqin = 2131231649;

    public static int yinyuan = 2131231650;

    public static int yinyuan_btn_bg = 2131231651;

    public static int yinyuan_pressed = 2131231652;

    /**
     * zhizhen holds the highest value, 2131231653, and also sorts last by name.
     */
    public static int zhizhen = 2131231653;
}
