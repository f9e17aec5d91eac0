/*
 * Holds string ids written in hexadecimal, which Java reads as the same int type that the other id
 * classes write in decimal. Every value here begins with 0x7f12. Declaration order does not follow
 * value order, so related names can run backwards.
 */
package app.resources;

public abstract class StringIds {

    public static int app_name = 0x7f12001c;

    /**
     * The three check_update_new ids are adjacent, 0x7f120065 to 0x7f120067, and they are declared
     * from highest to lowest.
     */
    public static int check_update_new_title = 0x7f120067;

    public static int check_update_new_ok = 0x7f120066;

    public static int check_update_new_msg = 0x7f120065;

    public static int pay_tips_title = 0x7f1201b3;

    public static int pay_tips_ok = 0x7f1201b2;

    public static int pay_tips_msg = 0x7f1201b1;

    public static int pay_success = 0x7f1201b0;

    public static int pay_tips_video_msg = 0x7f1201b4;

    public static int request_record_permission_refuse_btn = 0x7f1201c3;

    public static int request_record_permission_refuse_title = 0x7f1201c5;

    public static int request_record_permission_refuse_msg = 0x7f1201c4;

    /**
     * first_yueqin_hard, first_ruan_hard, first_guzheng_hard and first_giqin_hard count down from
     * 0x7f1200cf to 0x7f1200cc, although first_giqin_hard is declared further down.
     */
    public static int first_yueqin_hard = 0x7f1200cf;

    public static int first_ruan_hard = 0x7f1200ce;

    public static int first_guzheng_hard = 0x7f1200cd;

    public static int tips_help_content = 0x7f1201d7;

    public static int tips_help_ok = 0x7f1201d8;

    public static int tips_help_qq_number = 0x7f1201da;

    public static int first_giqin_hard = 0x7f1200cc;

    public static int auto_mode_freq_choose_guzheng = 0x7f12001f;

    public static int auto_mode_freq_choose = 0x7f12001e;

    public static int instrument_play_more_ok = 0x7f1200da;

    public static int instrument_play_changemode_piano = 0x7f1200d8;
    public static int instrument_play_changemode_yangqin = 0x7f1200d9;

    public static int tips_help_title = 0x7f1201db;

    public static int tips_help_ok_suc = 0x7f1201d9;

}
