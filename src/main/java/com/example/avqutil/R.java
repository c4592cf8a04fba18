package com.example.avqutil;

public final class R {
    public static final class color {
        public static final int Gold=0x7f050002;
        public static final int White=0x7f050000;
        public static final int Transparent=0x7f050001;
    }
    public static final class drawable {
        public static final int navbar_background=0x7f02007f;
        public static final int tab1_right_nor=0x7f020095;
        public static final int tab1_right_bg=0x7f020094;
        public static final int tab1_left_bg=0x7f020091;
        public static final int tab1_right_pre=0x7f020096;
        public static final int bar_red_bg=0x7f020007;
        public static final int back_button_pressed=0x7f020005;
        public static final int back_button_normal=0x7f020004;
        public static final int arrow_up=0x7f020002;
        public static final int arrow_down=0x7f020000;
        public static final int tab1_left_nor=0x7f020092;
        public static final int icon_menu_nor=0x7f020066;
        public static final int bar_blue_bg=0x7f020006;
        public static final int icon_refresh=0x7f02006a;
        public static final int icon_menu_press=0x7f020067;
        public static final int ic_action_search=0x7f020045;
        public static final int tab1_left_pre=0x7f020093;
        public static final int icon_today=0x7f020071;
        public static final int icon_menu_bg=0x7f020065;
        public static final int back_button_bg=0x7f020003;
        public static final int tab2_middle_normal=0x7f020099;
        public static final int tab2_left_pressed=0x7f020098;
        public static final int tab2_right_pressed=0x7f02009c;
        public static final int tab2_middle_selected=0x7f02009a;
        public static final int tab2_left_normal=0x7f020097;
        public static final int tab2_right_normal=0x7f02009b;
    }
    public static final class id {
        public static final int grid=0x7f0a004b;
        public static final int button=0x7f0a00a0;
        public static final int progress=0x7f0a004d;
        public static final int group1=0x7f0a00b9;
        public static final int weather2=0x7f0a00b0;
        public static final int head_contentLayout=0x7f0a0028;
        public static final int weather4=0x7f0a00b2;
        public static final int weather_icon=0x7f0a00b7;
        public static final int weather_condition=0x7f0a00bb;
        public static final int weather_error_button=0x7f0a00b6;
        public static final int weather6=0x7f0a00b4;
        public static final int weather5=0x7f0a00b3;
        public static final int weather_temp=0x7f0a00b8;
        public static final int weather_today=0x7f0a00bd;
        public static final int loading=0x7f0a004c;
        public static final int weather_date=0x7f0a00ba;
        public static final int weather_wind=0x7f0a00bc;
        public static final int weather_title=0x7f0a00ae;
        public static final int weather_error_text=0x7f0a00b5;
        public static final int weather1=0x7f0a00af;
        public static final int weather3=0x7f0a00b1;
        public static final int webView=0x7f0a009f;
        public static final int head_tipsTextView=0x7f0a002b;
        public static final int head_lastUpdatedTextView=0x7f0a002c;
        public static final int head_progressBar=0x7f0a002a;
        public static final int head_arrowImageView=0x7f0a0029;
    }
    public static final class layout {
        public static final int weatheritem_layout=0x7f03002a;
        public static final int weather_layout=0x7f030029;
        public static final int picturebrowser=0x7f03000f;
        public static final int head=0x7f030006;
        public static final int testwebview=0x7f030023;
        public static final int testactivity=0x7f030022;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int button_next=0x7f060004;
        public static final int button_return=0x7f060005;
        public static final int menu_settings=0x7f060002;
        public static final int hello_world=0x7f060001;
        public static final int title_activity_main=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int subtitle2=0x7f070004;
        public static final int title=0x7f070002;
        public static final int activity_title=0x7f070006;
        public static final int subtitle=0x7f070003;
        public static final int flightcell=0x7f070005;
        public static final int AppTheme=0x7f070001;
    }
}
