package com.sj4399.gamesdk;

public final class R {

    public static final class color {
        public static final int yj_color_white = 0x7f050000;
        public static final int yj_score_bg_color = 0x7f050001;
        public static final int yj_score_text_orange = 0x7f050002;
        public static final int yj_score_text_gray = 0x7f050004;
        public static final int yj_score_text_black = 0x7f050003;
        public static final int yj_score_text_blue = 0x7f050005;
    }

    public static final class string {
        public static final int yj_str_continue = 0x7f080000;
        public static final int yj_str_show_ranking = 0x7f080001;
        public static final int yj_str_leaderboard = 0x7f080002;
        public static final int yj_str_nearby = 0x7f080003;
        public static final int yj_str_gamecenter = 0x7f080004;
        public static final int yj_header_hint_refresh_normal = 0x7f080005;
        public static final int yj_header_hint_refresh_ready = 0x7f080006;
        public static final int yj_header_hint_refresh_loading = 0x7f080007;
        public static final int yj_footer_hint_load_normal = 0x7f080008;
        public static final int yj_footer_hint_load_ready = 0x7f080009;
        public static final int yj_str_no_network = 0x7f08000a;
        public static final int yj_str_network_error = 0x7f08000b;
        public static final int yj_str_nodata = 0x7f08000c;
        public static final int yj_str_nodata2 = 0x7f08000d;
        public static final int yj_str_no_nearbyplayer = 0x7f08000e;
        public static final int yj_str_score_submit_error = 0x7f08000f;
        public static final int yj_rank_me = 0x7f080010;
    }

    public static final class xml {
        public static final int yj_score_conf = 0x7f040001;
    }

    public static final class layout {
        public static final int yj_actionbar = 0x7f030000;
        public static final int yj_actionbar_more = 0x7f030001;
        public static final int yj_list_footer = 0x7f030002;
        public static final int yj_list_header = 0x7f030003;
        public static final int yj_my_rank = 0x7f030004;
        public static final int yj_nearby_layout = 0x7f030005;
        public static final int yj_nearby_list_item = 0x7f030006;
        public static final int yj_network_error = 0x7f030007;
        public static final int yj_nodata = 0x7f030008;
        public static final int yj_ranking_layout = 0x7f03000a;
        public static final int yj_ranking_list_item = 0x7f03000b;
        public static final int yj_score_layout = 0x7f03000c;
        public static final int yj_score_toast = 0x7f03000d;
        public static final int yj_score_toast_error = 0x7f03000e;
        public static final int yj_toast = 0x7f03000f;
    }

    public static final class dimen {
        public static final int yj_list_footer_height = 0x7f060005;
        public static final int yj_view_height = 0x7f060003;
        public static final int yj_list_header_height = 0x7f060004;
        public static final int yj_fontsize_34 = 0x7f060009;
        public static final int yj_padding_10 = 0x7f060001;
        public static final int yj_list_footer_padding = 0x7f060006;
        public static final int yj_score_margin_20 = 0x7f060000;
        public static final int yj_padding_20 = 0x7f060002;
        public static final int yj_fontsize_22 = 0x7f060008;
        public static final int yj_fontsize_20 = 0x7f060007;
    }

    public static final class drawable {
        public static final int yj_actionbar_bg = 0x7f020006;
        public static final int yj_actionbar_btn = 0x7f020007;
        public static final int yj_actionbar_btn_back = 0x7f020008;
        public static final int yj_actionbar_btn_back_nor = 0x7f020009;
        public static final int yj_actionbar_btn_back_pressed = 0x7f02000a;
        public static final int yj_actionbar_btn_bg = 0x7f02000b;
        public static final int yj_actionbar_btn_bg_press = 0x7f02000c;
        public static final int yj_actionbar_btn_more = 0x7f02000d;
        public static final int yj_actionbar_btn_more_nor = 0x7f02000e;
        public static final int yj_actionbar_btn_more_pressed = 0x7f02000f;
        public static final int yj_arrow_down = 0x7f020010;
        public static final int yj_arrow_up = 0x7f020011;
        public static final int yj_bbs_normal = 0x7f020012;
        public static final int yj_bbs_pressed = 0x7f020013;
        public static final int yj_dlg_close_normal = 0x7f02001f;
        public static final int yj_float_left_bg = 0x7f020020;
        public static final int yj_float_right_bg = 0x7f020021;
        public static final int yj_hidden_normal = 0x7f020022;
        public static final int yj_hidden_press = 0x7f020023;
        public static final int yj_ic_default_user_bg = 0x7f020024;
        public static final int yj_ic_default_user_img = 0x7f020025;
        public static final int yj_logo_normal = 0x7f020026;
        public static final int yj_logo_pressed = 0x7f020027;
        public static final int yj_person_normal = 0x7f020028;
        public static final int yj_person_pressed = 0x7f020029;
        public static final int yj_pop_btn_bg = 0x7f02002a;
        public static final int yj_pop_btn_bg_press = 0x7f02002b;
        public static final int yj_pop_list_bg = 0x7f02002c;
        public static final int yj_pop_list_divier = 0x7f02002d;
        public static final int yj_progress = 0x7f02002e;
        public static final int yj_ranking_item_default = 0x7f020031;
        public static final int yj_ranking_item_first = 0x7f020032;
        public static final int yj_ranking_item_second = 0x7f020033;
        public static final int yj_ranking_item_third = 0x7f020034;
        public static final int yj_ranking_list_item_bg_nor = 0x7f020035;
        public static final int yj_ranking_list_item_bg_pressed = 0x7f020036;
        public static final int yj_ranking_my_bg = 0x7f020037;
        public static final int yj_ranking_network_error = 0x7f020038;
        public static final int yj_ranking_tip_bg = 0x7f020039;
        public static final int yj_ranking_tip_close = 0x7f02003a;
        public static final int yj_ranking_tip_close_nor = 0x7f02003b;
        public static final int yj_ranking_tip_close_press = 0x7f02003c;
        public static final int yj_refresh_progress = 0x7f02003d;
        public static final int yj_score_btn_bg_continue = 0x7f02003e;
        public static final int yj_score_btn_bg_ranking = 0x7f02003f;
        public static final int yj_score_btn_continue_nor = 0x7f020040;
        public static final int yj_score_btn_continue_pressed = 0x7f020041;
        public static final int yj_score_btn_ranking_nor = 0x7f020042;
        public static final int yj_score_btn_ranking_pressed = 0x7f020043;
        public static final int yj_score_ic_newrecord = 0x7f020044;
        public static final int yj_score_toast_err = 0x7f020045;
        public static final int yj_score_toast_error_bg = 0x7f020046;
        public static final int yj_score_toast_right_bg = 0x7f020047;
        public static final int yj_toast_bg = 0x7f020048;
    }

    public static final class id {
        public static final int yj_err_msg = 0x7f09001a;
        public static final int yj_nearby_network_error = 0x7f090013;
        public static final int yj_score_btn_ranking = 0x7f090034;
        public static final int header_hint_text = 0x7f09000c;
        public static final int yj_nearby_img_user = 0x7f090015;
        public static final int yj_my_txt_score = 0x7f090010;
        public static final int yj_actionbar_btn_more = 0x7f090003;
        public static final int yj_nodata_text1 = 0x7f09001b;
        public static final int yj_pop_txt_nearby = 0x7f090004;
        public static final int yj_score_txt_msg = 0x7f090036;
        public static final int header_content = 0x7f090009;
        public static final int yj_action_bar = 0x7f090011;
        public static final int yj_my_txt_name = 0x7f09000f;
        public static final int yj_ranking_tip = 0x7f090022;
        public static final int yj_ranking_img_user = 0x7f09002b;
        public static final int yj_pop_txt_gamecenter = 0x7f090005;
        public static final int footer_progressbar = 0x7f090006;
        public static final int yj_ranking_network_error = 0x7f090026;
        public static final int yj_err_iv = 0x7f090019;
        public static final int yj_nearby_list = 0x7f090014;
        public static final int yj_my_img_user = 0x7f09000d;
        public static final int yj_ranking_list_txt_username = 0x7f09002c;
        public static final int yj_score_btn_continue = 0x7f090033;
        public static final int yj_nearby_txt_distance = 0x7f090016;
        public static final int yj_score_txt_current = 0x7f09002f;
        public static final int yj_nodata_text2 = 0x7f09001c;
        public static final int yj_ranking_tip_txt = 0x7f090023;
        public static final int footer_arrow = 0x7f090008;
        public static final int header_arrow = 0x7f09000b;
        public static final int yj_ranking_list = 0x7f090027;
        public static final int yj_nearby_txt_username = 0x7f090017;
        public static final int yj_ranking_list_txt_rank = 0x7f09002a;
        public static final int header_progressbar = 0x7f09000a;
        public static final int message = 0x7f090037;
        public static final int yj_ranking_my = 0x7f090028;
        public static final int yj_score_txt_rank = 0x7f090032;
        public static final int yj_ranking_tip_close = 0x7f090024;
        public static final int yj_score_iv_newrecord = 0x7f09002e;
        public static final int yj_nearby_txt_score = 0x7f090018;
        public static final int yj_score_txt_scorename = 0x7f090030;
        public static final int footer_hint_text = 0x7f090007;
        public static final int yj_action_left_txt = 0x7f090002;
        public static final int yj_actionbar_left = 0x7f090000;
        public static final int yj_actionbar_left_iv_back = 0x7f090001;
        public static final int yj_my_txt_rank = 0x7f09000e;
        public static final int yj_nearby_no_data = 0x7f090012;
        public static final int yj_ranking_list_ll_rank = 0x7f090029;
        public static final int yj_ranking_list_txt_score = 0x7f09002d;
        public static final int yj_ranking_no_data = 0x7f090025;
        public static final int yj_score_img_user_container = 0x7f090035;
        public static final int yj_score_txt_history = 0x7f090031;
    }
}
