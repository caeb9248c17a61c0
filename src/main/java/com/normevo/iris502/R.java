package com.normevo.iris502;

public final class R {

    public static final class anim {
        public static int fade_in = 2130771996;
        public static int fade_out = 2130771997;

        private anim() {
        }
    }

    public static final class attr {
        public static int app_name = 2130903095;
        public static int background = 2130903112;
        public static int btn_back_main = 2130903179;
        public static int btn_back_secondary = 2130903180;
        public static int btn_back_wrong = 2130903181;
        public static int btn_effect = 2130903182;
        public static int btn_icon_background = 2130903183;
        public static int btn_icon_color = 2130903184;
        public static int btn_secondary_text_color = 2130903185;
        public static int btn_text_color = 2130903186;
        public static int container_background = 2130903364;
        public static int text_main = 2130904186;
        public static int text_secondary = 2130904187;
        public static int text_title = 2130904188;

        private attr() {
        }
    }

    public static final class color {
        public static int d_app_name = 2131034170;
        public static int d_background = 2131034171;
        public static int d_btn_back_main = 2131034172;
        public static int d_btn_back_secondary = 2131034173;
        public static int d_btn_back_wrong = 2131034174;
        public static int d_btn_effect = 2131034175;
        public static int d_btn_icon_background = 2131034176;
        public static int d_btn_icon_color = 2131034177;
        public static int d_btn_secondary_text_color = 2131034178;
        public static int d_btn_text_color = 2131034179;
        public static int d_container_background = 2131034180;
        public static int d_text_main = 2131034181;
        public static int d_text_secondary = 2131034182;
        public static int d_text_title = 2131034183;
        public static int ic_launcher_background = 2131034232;
        public static int l_app_name = 2131034233;
        public static int l_background = 2131034234;
        public static int l_btn_back_main = 2131034235;
        public static int l_btn_back_secondary = 2131034236;
        public static int l_btn_back_wrong = 2131034237;
        public static int l_btn_effect = 2131034238;
        public static int l_btn_icon_background = 2131034239;
        public static int l_btn_icon_color = 2131034240;
        public static int l_btn_secondary_text_color = 2131034241;
        public static int l_btn_text_color = 2131034242;
        public static int l_container_background = 2131034243;
        public static int l_text_main = 2131034244;
        public static int l_text_secondary = 2131034245;
        public static int l_text_title = 2131034246;
        public static int main = 2131034682;
        public static int popup_background = 2131034904;

        private color() {
        }
    }

    public static final class dimen {
        public static int app_name = 2131099729;
        public static int btn_border = 2131099731;
        public static int btn_container_margin_handle__bottom = 2131099732;
        public static int btn_container_margin_handle__top = 2131099733;
        public static int btn_container_padding = 2131099734;
        public static int btn_container_padding__bottom = 2131099735;
        public static int btn_container_radius = 2131099736;
        public static int btn_font = 2131099737;
        public static int btn_icon = 2131099738;
        public static int btn_icon_radius = 2131099739;
        public static int btn_icon_size = 2131099740;
        public static int btn_radius = 2131099741;
        public static int btn_space = 2131099742;
        public static int min_topbar_height = 2131100243;
        public static int popup_font = 2131100457;
        public static int popup_padding = 2131100458;
        public static int popup_radius = 2131100459;
        public static int screenshot_border = 2131100460;
        public static int screenshot_height = 2131100461;
        public static int screenshot_padding = 2131100462;
        public static int screenshot_radius = 2131100463;
        public static int text_container_padding = 2131100464;
        public static int text_screenshot_space = 2131100465;
        public static int text_subtext_font = 2131100466;
        public static int text_subtitle_font = 2131100467;
        public static int text_text_font = 2131100468;
        public static int text_text_line_space = 2131100469;
        public static int text_title_font = 2131100470;
        public static int text_title_space = 2131100471;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int anim_watch = 2131165304;
        public static int design_btn = 2131165334;
        public static int design_btn_effect = 2131165335;
        public static int design_btn_icon = 2131165336;
        public static int design_btn_off = 2131165337;
        public static int design_btn_secondary = 2131165338;
        public static int design_container = 2131165339;
        public static int design_dialog = 2131165340;
        public static int design_divisor = 2131165341;
        public static int design_instruction_image = 2131165345;
        public static int ic_launcher_background = 2131165360;
        public static int ic_launcher_foreground = 2131165361;
        public static int icon_email = 2131165370;
        public static int icon_store = 2131165371;
        public static int icon_watch = 2131165372;
        public static int icon_watch_off = 2131165373;
        public static int instruction0 = 2131165375;
        public static int instruction1 = 2131165376;
        public static int instruction2 = 2131165377;
        public static int instruction3 = 2131165378;
        public static int instruction4 = 2131165379;
        public static int s0 = 2131165452;
        public static int s1 = 2131165453;
        public static int s2 = 2131165454;
        public static int s3 = 2131165455;
        public static int s4 = 2131165456;
        public static int s5 = 2131165457;
        public static int s6 = 2131165458;
        public static int watch_galaxy = 2131165462;
        public static int watch_galaxy_classic = 2131165463;
        public static int watch_galaxy_pro = 2131165464;
        public static int watch_pixel = 2131165465;
        public static int watch_pixel_light = 2131165466;

        private drawable() {
        }
    }

    public static final class id {
        public static int app_name = 2131230802;
        public static int btn_browser = 2131230821;
        public static int btn_browser2 = 2131230822;
        public static int btn_contact = 2131230823;
        public static int btn_more = 2131230824;
        public static int btn_on_store = 2131230825;
        public static int btn_review = 2131230826;
        public static int btn_watch = 2131230827;
        public static int btn_watch2 = 2131230828;
        public static int btns_container = 2131230829;
        public static int coordinator = 2131230861;
        public static int copy_link = 2131230862;
        public static int dialog_animation = 2131230883;
        public static int dialog_background = 2131230884;
        public static int dialog_label = 2131230886;
        public static int instructions = 2131230963;
        public static int pixel_light = 2131231091;
        public static int screenshot = 2131231113;
        public static int screenshot_topbar = 2131231114;
        public static int screenshot_topbar_container = 2131231115;
        public static int swipe_refresh = 2131231172;
        public static int toolbar = 2131231208;
        public static int topbar = 2131231211;
        public static int topbar_container = 2131231212;
        public static int topbar_container_helper = 2131231213;
        public static int watch = 2131231240;
        public static int watchface_container = 2131231241;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int dialog = 2131427373;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;
        public static int check_you_watch = 2131689518;
        public static int copy_link = 2131689538;
        public static int install_on_watch = 2131689546;
        public static int instructions_0 = 2131689547;
        public static int instructions_1 = 2131689548;
        public static int instructions_10 = 2131689549;
        public static int instructions_11 = 2131689550;
        public static int instructions_12 = 2131689551;
        public static int instructions_13 = 2131689552;
        public static int instructions_14 = 2131689553;
        public static int instructions_15 = 2131689554;
        public static int instructions_16 = 2131689555;
        public static int instructions_17 = 2131689556;
        public static int instructions_18 = 2131689557;
        public static int instructions_19 = 2131689558;
        public static int instructions_2 = 2131689559;
        public static int instructions_20 = 2131689560;
        public static int instructions_21 = 2131689561;
        public static int instructions_22 = 2131689562;
        public static int instructions_3 = 2131689563;
        public static int instructions_4 = 2131689564;
        public static int instructions_5 = 2131689565;
        public static int instructions_6 = 2131689566;
        public static int instructions_7 = 2131689567;
        public static int instructions_8 = 2131689568;
        public static int instructions_9 = 2131689569;
        public static int leave_a_review = 2131689571;
        public static int open_on_browser = 2131689672;
        public static int open_on_store = 2131689673;
        public static int toast_copied = 2131689686;
        public static int toast_error = 2131689687;
        public static int toast_refreshing = 2131689688;
        public static int toast_review_done = 2131689689;
        public static int watch_not_connected = 2131689690;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Iris502 = 2131755097;
        public static int DialogAnimation = 2131755299;
        public static int Theme_Iris502 = 2131755561;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {
        }
    }

    private R() {
    }
}
