package com.hg.tattoomaniafree;

public final class R {
    public static final class anim {
        public static final int cycle = 0x7f040000;
        public static final int main_menu_alpha_animation = 0x7f040001;
        public static final int main_menu_highscores_star_animation = 0x7f040002;
        public static final int main_menu_moto_label_animation = 0x7f040003;
        public static final int main_menu_notes_animation = 0x7f040004;
        public static final int main_menu_notes_animation_2 = 0x7f040005;
        public static final int main_menu_sound_button_animation = 0x7f040006;
        public static final int splash_screen_animation_fade_in = 0x7f040007;
        public static final int splash_screen_fade_in = 0x7f040008;
        public static final int you_are_fired_animation = 0x7f040009;
    }
    public static final class attr {
        public static final int backgroundColor = 0x7f010000;
        public static final int primaryTextColor = 0x7f010001;
        public static final int secondaryTextColor = 0x7f010002;
        public static final int keywords = 0x7f010003;
        public static final int refreshInterval = 0x7f010004;
    }
    public static final class color {
        public static final int COLOR_BACKGROUND = 0x7f080001;
        public static final int COLOR_DIALOG_BACKGROUND = 0x7f080003;
        public static final int COLOR_DIALOG_TEXT = 0x7f080002;
        public static final int COLOR_SPLASH = 0x7f080000;
        public static final int COLOR_TEXT_SHADOW = 0x7f080005;
        public static final int HELP_SCREEN_OF = 0x7f080004;
    }
    public static final class dimen {
        public static final int ad_width = 0x7f090002;
        public static final int customer_icon_start_x = 0x7f090008;
        public static final int customer_icon_start_y = 0x7f090009;
        public static final int drag_treshold_x = 0x7f09000a;
        public static final int gs_movement_event_tolerance = 0x7f090014;
        public static final int gs_tutorial_image_margin_left = 0x7f090011;
        public static final int gs_tutorial_image_margin_top = 0x7f090012;
        public static final int gt_no_button_margin_left = 0x7f09001e;
        public static final int gt_text_margin_left = 0x7f09001c;
        public static final int gt_text_margin_top = 0x7f09001b;
        public static final int gt_yes_button_margin_left = 0x7f09001d;
        public static final int hs_current_page_margin_left = 0x7f090035;
        public static final int hs_current_page_margin_top = 0x7f090036;
        public static final int hs_help_image_margin_left = 0x7f09002f;
        public static final int hs_help_image_margin_top = 0x7f090030;
        public static final int hs_of_text_margin_left = 0x7f090039;
        public static final int hs_of_text_margin_top = 0x7f09003a;
        public static final int hs_text_height = 0x7f090034;
        public static final int hs_text_margin_left = 0x7f090031;
        public static final int hs_text_margin_top = 0x7f090032;
        public static final int hs_text_width = 0x7f090033;
        public static final int hs_total_pages_margin_left = 0x7f090037;
        public static final int hs_total_pages_margin_top = 0x7f090038;
        public static final int hss_heading_image_margin_left = 0x7f09003f;
        public static final int hss_heading_image_margin_top = 0x7f090040;
        public static final int hss_names_extra_spacing = 0x7f090042;
        public static final int hss_player_score_image_margin_top = 0x7f090045;
        public static final int hss_scroll_view_height = 0x7f09003e;
        public static final int hss_scroll_view_margin_left = 0x7f09003b;
        public static final int hss_scroll_view_margin_top = 0x7f09003c;
        public static final int hss_scroll_view_width = 0x7f09003d;
        public static final int hss_tattoos_number_extra_spacing = 0x7f090041;
        public static final int hss_you_are_fired_image_margin_left = 0x7f090043;
        public static final int hss_you_are_fired_image_margin_top = 0x7f090044;
        public static final int icon_active_x = 0x7f090004;
        public static final int icon_active_y = 0x7f090005;
        public static final int icon_queue_offset = 0x7f090003;
        public static final int map_size = 0x7f090013;
        public static final int ms_help_button_margin_left = 0x7f090023;
        public static final int ms_help_button_margin_top = 0x7f090024;
        public static final int ms_highscores_button_margin_left = 0x7f090025;
        public static final int ms_highscores_button_margin_top = 0x7f090026;
        public static final int ms_moto_label_margin_left = 0x7f090027;
        public static final int ms_moto_label_margin_top = 0x7f090028;
        public static final int ms_notes_image_margin_left = 0x7f09002b;
        public static final int ms_notes_image_margin_top = 0x7f09002c;
        public static final int ms_sound_button_margin_left = 0x7f090029;
        public static final int ms_sound_button_margin_top = 0x7f09002a;
        public static final int ms_star_image_margin_left = 0x7f09002d;
        public static final int ms_star_image_margin_top = 0x7f09002e;
        public static final int ms_start_game_button_margin_left = 0x7f090021;
        public static final int ms_start_game_button_margin_top = 0x7f090022;
        public static final int nh_edit_text_width = 0x7f090020;
        public static final int nh_heading_margin_top = 0x7f09001f;
        public static final int pain_flame_height_offset = 0x7f090010;
        public static final int pain_flame_height_ratio = 0x7f09000f;
        public static final int pain_flame_position_x = 0x7f09000d;
        public static final int pain_flame_position_y = 0x7f09000e;
        public static final int ps_background_x_position = 0x7f090016;
        public static final int ps_background_y_position = 0x7f090015;
        public static final int ps_help_button_x_margin = 0x7f090019;
        public static final int ps_mainmenu_button_x_margin = 0x7f09001a;
        public static final int ps_sound_button_x_margin = 0x7f090017;
        public static final int ps_sound_button_y_margin = 0x7f090018;
        public static final int score_popup_offset_y = 0x7f09000b;
        public static final int screen_height = 0x7f090001;
        public static final int screen_width = 0x7f090000;
        public static final int swap_me_image_offset_x = 0x7f090006;
        public static final int swap_me_image_offset_y = 0x7f090007;
        public static final int total_score_popup_offset_y = 0x7f09000c;
    }
    public static final class drawable {
        public static final int background_buyscreen = 0x7f020000;
        public static final int background_helpscreen = 0x7f020001;
        public static final int background_highscore = 0x7f020002;
        public static final int background_studio = 0x7f020003;
        public static final int bodypart_calv_female = 0x7f020004;
        public static final int bodypart_calv_male = 0x7f020005;
        public static final int bodypart_chest_female = 0x7f020006;
        public static final int bodypart_chest_male = 0x7f020007;
        public static final int bodypart_forearm_female = 0x7f020008;
        public static final int bodypart_forearm_male = 0x7f020009;
        public static final int bodypart_lowerback_female = 0x7f02000a;
        public static final int bodypart_lowerback_male = 0x7f02000b;
        public static final int bodypart_upperarm_female = 0x7f02000c;
        public static final int bodypart_upperarm_male = 0x7f02000d;
        public static final int free_start_extra_buy_now = 0x7f02000e;
        public static final int free_start_extra_buy_now_2 = 0x7f02000f;
        public static final int free_start_extra_buynow = 0x7f020010;
        public static final int free_start_extra_logo = 0x7f020011;
        public static final int free_start_extra_thanks = 0x7f020012;
        public static final int free_start_over_buynow = 0x7f020013;
        public static final int gs_scroll_button_bg_xml = 0x7f020014;
        public static final int gs_scroll_button_fg_xml = 0x7f020015;
        public static final int helpscreen_picture_1 = 0x7f020016;
        public static final int helpscreen_picture_2 = 0x7f020017;
        public static final int helpscreen_picture_3 = 0x7f020018;
        public static final int helpscreen_picture_4 = 0x7f020019;
        public static final int helpscreen_picture_5 = 0x7f02001a;
        public static final int hg_logo = 0x7f02001b;
        public static final int hud_button_buy = 0x7f02001c;
        public static final int hud_button_for_text = 0x7f02001d;
        public static final int hud_button_help = 0x7f02001e;
        public static final int hud_button_mainmenu = 0x7f02001f;
        public static final int hud_button_next = 0x7f020020;
        public static final int hud_button_pause_resume = 0x7f020021;
        public static final int hud_button_previous = 0x7f020022;
        public static final int hud_button_sound = 0x7f020023;
        public static final int hud_button_sound_red = 0x7f020024;
        public static final int hud_button_trash = 0x7f020025;
        public static final int hud_client_0_f_green = 0x7f020026;
        public static final int hud_client_0_f_red = 0x7f020027;
        public static final int hud_client_0_f_yellow = 0x7f020028;
        public static final int hud_client_0_m_green = 0x7f020029;
        public static final int hud_client_0_m_red = 0x7f02002a;
        public static final int hud_client_0_m_yellow = 0x7f02002b;
        public static final int hud_client_0_n_green = 0x7f02002c;
        public static final int hud_client_0_n_red = 0x7f02002d;
        public static final int hud_client_0_n_yellow = 0x7f02002e;
        public static final int hud_client_b_f_calv = 0x7f02002f;
        public static final int hud_client_b_f_chest = 0x7f020030;
        public static final int hud_client_b_f_forearm = 0x7f020031;
        public static final int hud_client_b_f_lowerback = 0x7f020032;
        public static final int hud_client_b_f_upperarm = 0x7f020033;
        public static final int hud_client_b_m_calv = 0x7f020034;
        public static final int hud_client_b_m_chest = 0x7f020035;
        public static final int hud_client_b_m_forearm = 0x7f020036;
        public static final int hud_client_b_m_lowerback = 0x7f020037;
        public static final int hud_client_b_m_upperarm = 0x7f020038;
        public static final int hud_font_dollar = 0x7f020039;
        public static final int hud_font_number_0 = 0x7f02003a;
        public static final int hud_font_number_1 = 0x7f02003b;
        public static final int hud_font_number_2 = 0x7f02003c;
        public static final int hud_font_number_3 = 0x7f02003d;
        public static final int hud_font_number_4 = 0x7f02003e;
        public static final int hud_font_number_5 = 0x7f02003f;
        public static final int hud_font_number_6 = 0x7f020040;
        public static final int hud_font_number_7 = 0x7f020041;
        public static final int hud_font_number_8 = 0x7f020042;
        public static final int hud_font_number_9 = 0x7f020043;
        public static final int hud_font_small_number_1 = 0x7f020044;
        public static final int hud_font_small_number_2 = 0x7f020045;
        public static final int hud_font_small_number_3 = 0x7f020046;
        public static final int hud_font_small_number_4 = 0x7f020047;
        public static final int hud_font_small_number_5 = 0x7f020048;
        public static final int hud_hall_of_pain = 0x7f020049;
        public static final int hud_move_layer_1 = 0x7f02004a;
        public static final int hud_move_layer_2 = 0x7f02004b;
        public static final int hud_move_layer_3 = 0x7f02004c;
        public static final int hud_overlay = 0x7f02004d;
        public static final int hud_pain_layer_1 = 0x7f02004e;
        public static final int hud_pain_layer_2 = 0x7f02004f;
        public static final int hud_pain_layer_3 = 0x7f020050;
        public static final int hud_text_awesome = 0x7f020051;
        public static final int hud_text_getready = 0x7f020052;
        public static final int hud_text_good = 0x7f020053;
        public static final int hud_text_great = 0x7f020054;
        public static final int hud_text_newhighscore = 0x7f020055;
        public static final int hud_text_perfect = 0x7f020056;
        public static final int hud_text_swapme = 0x7f020057;
        public static final int hud_text_yourefired = 0x7f020058;
        public static final int hud_text_yourefired_light = 0x7f020059;
        public static final int hud_value_dollar_1 = 0x7f02005a;
        public static final int hud_value_dollar_2 = 0x7f02005b;
        public static final int hud_value_dollar_3 = 0x7f02005c;
        public static final int icon = 0x7f02005d;
        public static final int loading_logo = 0x7f02005e;
        public static final int pause = 0x7f02005f;
        public static final int shadow_circle = 0x7f020060;
        public static final int start_background = 0x7f020061;
        public static final int start_extra_radio = 0x7f020062;
        public static final int start_extra_radio_2 = 0x7f020063;
        public static final int start_extra_radio_effekt = 0x7f020064;
        public static final int start_extra_thanks = 0x7f020065;
        public static final int start_over_enter = 0x7f020066;
        public static final int start_over_helpwanted = 0x7f020067;
        public static final int start_over_highsc_effect_m = 0x7f020068;
        public static final int start_over_highsc_effect_s = 0x7f020069;
        public static final int start_over_highscore = 0x7f02006a;
        public static final int start_over_highscore_effect = 0x7f02006b;
        public static final int tat_anchor_512_full = 0x7f02006c;
        public static final int tat_anchor_512_full_w = 0x7f02006d;
        public static final int tat_devil_512_full = 0x7f02006e;
        public static final int tat_devil_512_full_w = 0x7f02006f;
        public static final int tat_eagle_512_full = 0x7f020070;
        public static final int tat_eagle_512_full_w = 0x7f020071;
        public static final int tat_eye_512_full = 0x7f020072;
        public static final int tat_eye_512_full_w = 0x7f020073;
        public static final int tat_mermaid_512_full = 0x7f020074;
        public static final int tat_mermaid_512_full_w = 0x7f020075;
        public static final int tat_mom_512_full = 0x7f020076;
        public static final int tat_mom_512_full_w = 0x7f020077;
        public static final int tat_skull_512_full = 0x7f020078;
        public static final int tat_skull_512_full_w = 0x7f020079;
        public static final int tat_tribal1_512_full = 0x7f02007a;
        public static final int tat_tribal1_512_full_w = 0x7f02007b;
        public static final int tat_wolf_512_full = 0x7f02007c;
        public static final int tat_wolf_512_full_w = 0x7f02007d;
        public static final int tutorial_client = 0x7f02007e;
        public static final int tutorial_ink = 0x7f02007f;
        public static final int tutorial_move = 0x7f020080;
    }
    public static final class id {
        public static final int ad = 0x7f060000;
        public static final int ad_buy_now = 0x7f060003;
        public static final int ad_exit = 0x7f060002;
        public static final int delete_highscores_dialog = 0x7f060004;
        public static final int dh_button_no = 0x7f060007;
        public static final int dh_button_yes = 0x7f060006;
        public static final int dh_question_text = 0x7f060005;
        public static final int dialog_admob = 0x7f060001;
        public static final int dialog_new_highscore = 0x7f06000c;
        public static final int game_paused_dialog = 0x7f060008;
        public static final int game_screen = 0x7f060015;
        public static final int gs_fade_effect = 0x7f060019;
        public static final int gs_pause_game = 0x7f060017;
        public static final int gs_playfield_surface = 0x7f060016;
        public static final int gs_scroll_button = 0x7f060018;
        public static final int gt_button_no = 0x7f06000b;
        public static final int gt_button_yes = 0x7f06000a;
        public static final int gt_question_text = 0x7f060009;
        public static final int help_screen = 0x7f06001a;
        public static final int hg_logo = 0x7f060038;
        public static final int hs_current_page = 0x7f06001e;
        public static final int hs_help_image = 0x7f06001d;
        public static final int hs_next_image = 0x7f06001c;
        public static final int hs_of_text = 0x7f060020;
        public static final int hs_previous_image = 0x7f06001b;
        public static final int hs_text = 0x7f060021;
        public static final int hs_total_pages = 0x7f06001f;
        public static final int hss_delete_highscores = 0x7f060029;
        public static final int hss_goto_main_menu = 0x7f06002a;
        public static final int hss_heading_image = 0x7f060023;
        public static final int hss_player_score_image = 0x7f06002d;
        public static final int hss_scroll_view = 0x7f060024;
        public static final int hss_scroll_view_layout = 0x7f060025;
        public static final int hss_show_highscores = 0x7f06002e;
        public static final int hss_text_view_names = 0x7f060026;
        public static final int hss_text_view_score = 0x7f060027;
        public static final int hss_text_view_tattoos = 0x7f060028;
        public static final int hss_you_are_fired_image_back = 0x7f06002b;
        public static final int hss_you_are_fired_image_fore = 0x7f06002c;
        public static final int main_screen = 0x7f060022;
        public static final int ms_help = 0x7f060030;
        public static final int ms_highscores = 0x7f060031;
        public static final int ms_moto_label = 0x7f060032;
        public static final int ms_notes_image_1 = 0x7f060034;
        public static final int ms_notes_image_2 = 0x7f060035;
        public static final int ms_sound_button = 0x7f060033;
        public static final int ms_star_image = 0x7f060036;
        public static final int ms_start_game = 0x7f06002f;
        public static final int nh_background = 0x7f06000d;
        public static final int nh_player_name_text = 0x7f06000e;
        public static final int nh_resume_button = 0x7f06000f;
        public static final int ps_background = 0x7f060010;
        public static final int ps_help_button = 0x7f060012;
        public static final int ps_mainmenu_button = 0x7f060013;
        public static final int ps_resume_button = 0x7f060014;
        public static final int ps_sound_button = 0x7f060011;
        public static final int splash_screen_fade_in = 0x7f060039;
        public static final int splashscreen = 0x7f060037;
    }
    public static final class integer {
        public static final int includeAd = 0x7f070000;
    }
    public static final class layout {
        public static final int dialog_admob = 0x7f030000;
        public static final int dialog_delete_highscores_question = 0x7f030001;
        public static final int dialog_goto_main_menu_question = 0x7f030002;
        public static final int dialog_new_highscore = 0x7f030003;
        public static final int dialog_pause_game = 0x7f030004;
        public static final int game_screen = 0x7f030005;
        public static final int help_screen = 0x7f030006;
        public static final int highscore_screen = 0x7f030007;
        public static final int main_screen = 0x7f030008;
        public static final int splash_screen = 0x7f030009;
    }
    public static final class raw {
        public static final int buttonpress = 0x7f050000;
        public static final int cash = 0x7f050001;
        public static final int change_customer = 0x7f050002;
        public static final int comment_done_female_1a = 0x7f050003;
        public static final int comment_done_male_1a = 0x7f050004;
        public static final int comment_done_male_1b = 0x7f050005;
        public static final int comment_fault_female_1a = 0x7f050006;
        public static final int comment_fault_female_1b = 0x7f050007;
        public static final int comment_fault_male_1a = 0x7f050008;
        public static final int comment_fault_male_1b = 0x7f050009;
        public static final int comment_fault_male_1c = 0x7f05000a;
        public static final int comment_gameover_1 = 0x7f05000b;
        public static final int comment_gameover_2 = 0x7f05000c;
        public static final int comment_red_female_1a = 0x7f05000d;
        public static final int comment_red_female_1b = 0x7f05000e;
        public static final int comment_red_female_1c = 0x7f05000f;
        public static final int comment_red_male_1a = 0x7f050010;
        public static final int comment_red_male_1a_short = 0x7f050011;
        public static final int comment_red_male_1b = 0x7f050012;
        public static final int comment_red_male_1c = 0x7f050013;
        public static final int data = 0x7f050014;
        public static final int game_over_stempel = 0x7f050015;
        public static final int menusong = 0x7f050016;
        public static final int needle_loopbar = 0x7f050017;
        public static final int new_customer = 0x7f050018;
        public static final int radiocomment_eigenwerbung_1a = 0x7f050019;
        public static final int radiocomment_eigenwerbung_1b = 0x7f05001a;
        public static final int radiocomment_eigenwerbung_1c = 0x7f05001b;
        public static final int radiocomment_eigenwerbung_2a = 0x7f05001c;
        public static final int radiocomment_eigenwerbung_2b = 0x7f05001d;
        public static final int radiocomment_moderation_1a = 0x7f05001e;
        public static final int radiocomment_moderation_1b = 0x7f05001f;
        public static final int radiocomment_moderation_2a = 0x7f050020;
        public static final int radiocomment_moderation_2b = 0x7f050021;
        public static final int radiosong_1 = 0x7f050022;
        public static final int radiosong_2 = 0x7f050023;
        public static final int radiosong_3 = 0x7f050024;
        public static final int radiosong_4 = 0x7f050025;
        public static final int radiosong_5 = 0x7f050026;
        public static final int scream_female_1a = 0x7f050027;
        public static final int scream_female_1b = 0x7f050028;
        public static final int scream_female_2a = 0x7f050029;
        public static final int scream_female_2b = 0x7f05002a;
        public static final int scream_female_2c = 0x7f05002b;
        public static final int scream_female_3a = 0x7f05002c;
        public static final int scream_female_3b = 0x7f05002d;
        public static final int scream_female_3c = 0x7f05002e;
        public static final int scream_female_3d = 0x7f05002f;
        public static final int scream_male_1a = 0x7f050030;
        public static final int scream_male_1b = 0x7f050031;
        public static final int scream_male_1c = 0x7f050032;
        public static final int scream_male_2a = 0x7f050033;
        public static final int scream_male_2b = 0x7f050034;
        public static final int scream_male_2c = 0x7f050035;
        public static final int scream_male_2d = 0x7f050036;
        public static final int scream_male_2e = 0x7f050037;
        public static final int scream_male_2f = 0x7f050038;
        public static final int scream_male_3a = 0x7f050039;
        public static final int scream_male_3b = 0x7f05003a;
        public static final int scream_male_3c = 0x7f05003b;
        public static final int scream_male_3d = 0x7f05003c;
        public static final int scream_male_3e = 0x7f05003d;
        public static final int scream_male_3f = 0x7f05003e;
        public static final int startsound = 0x7f05003f;
        public static final int tat_anchor_128_full = 0x7f050040;
        public static final int tat_anchor_128_grad = 0x7f050041;
        public static final int tat_devil_128_full = 0x7f050042;
        public static final int tat_devil_128_grad = 0x7f050043;
        public static final int tat_eagle_128_full = 0x7f050044;
        public static final int tat_eagle_128_grad = 0x7f050045;
        public static final int tat_eye_128_full = 0x7f050046;
        public static final int tat_eye_128_grad = 0x7f050047;
        public static final int tat_mermaid_128_full = 0x7f050048;
        public static final int tat_mermaid_128_grad = 0x7f050049;
        public static final int tat_mom_128_full = 0x7f05004a;
        public static final int tat_mom_128_grad = 0x7f05004b;
        public static final int tat_skull_128_full = 0x7f05004c;
        public static final int tat_skull_128_grad = 0x7f05004d;
        public static final int tat_tribal1_128_full = 0x7f05004e;
        public static final int tat_tribal1_128_grad = 0x7f05004f;
        public static final int tat_wolf_128_full = 0x7f050050;
        public static final int tat_wolf_128_grad = 0x7f050051;
    }
    public static final class string {
        public static final int T_MENU_HELP_01 = 0x7f0a0006;
        public static final int T_MENU_HELP_02 = 0x7f0a0007;
        public static final int T_MENU_HELP_03 = 0x7f0a0008;
        public static final int T_MENU_HELP_04 = 0x7f0a0009;
        public static final int T_MENU_HELP_05 = 0x7f0a000a;
        public static final int T_MENU_HIGHSCORE_QUESTION = 0x7f0a000d;
        public static final int T_MENU_MAINMENU_QUESTION = 0x7f0a0002;
        public static final int app_name = 0x7f0a0001;
        public static final int complete_version_url = 0x7f0a000e;
        public static final int default_high_scores = 0x7f0a000f;
        public static final int hello = 0x7f0a0000;
        public static final int help_screen_of = 0x7f0a0005;
        public static final int high_score_screen_currency = 0x7f0a000b;
        public static final int high_score_screen_tattoos = 0x7f0a000c;
        public static final int no = 0x7f0a0004;
        public static final int yes = 0x7f0a0003;
    }
    public static final class style {
        public static final int Theme_TattoManiaDialog = 0x7f0b0001;
        public static final int Theme_TattoManiaDialogFinal = 0x7f0b0003;
        public static final int Theme_TattoManiaDialogLarge = 0x7f0b0002;
        public static final int Theme_TattoManiaHighScoreScrollTattooNumberText = 0x7f0b0004;
        public static final int Theme_TattooManiaActivity = 0x7f0b0000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.hg.tattoomaniafree.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.hg.tattoomaniafree.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.hg.tattoomaniafree.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.hg.tattoomaniafree.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.hg.tattoomaniafree.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
