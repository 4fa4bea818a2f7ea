package com.example.duanzifenxiangpingtai;

public final class R {
    public static final class anim {
        public static final int loading_amimation=0x7f040000;
        public static final int slide_in_left=0x7f040001;
        public static final int slide_in_right=0x7f040002;
        public static final int slide_out_left=0x7f040003;
        public static final int slide_out_right=0x7f040004;
    }
    public static final class attr {
        public static final int textColor=0x7f010000;
        public static final int textSize=0x7f010001;
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int gray_comm=0x7f060005;
        public static final int gray_nick=0x7f060002;
        public static final int notPressColor=0x7f060003;
        public static final int orange=0x7f060004;
        public static final int pressColor=0x7f060001;
        public static final int radiobutton_textcolor=0x7f060006;
        public static final int selector=0x7f060007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int button_height=0x7f070003;
        public static final int button_padding_top=0x7f070004;
        public static final int button_text_size=0x7f070002;
        public static final int top_height=0x7f070005;
    }
    public static final class drawable {
        public static final int app_bg=0x7f020000;
        public static final int back=0x7f020001;
        public static final int boder=0x7f020002;
        public static final int border_black=0x7f020003;
        public static final int border_red=0x7f020004;
        public static final int bottom_gradient=0x7f020005;
        public static final int buttonshape=0x7f020006;
        public static final int buttonshape_down=0x7f020007;
        public static final int com_boder=0x7f020008;
        public static final int diandiandian=0x7f020009;
        public static final int free=0x7f02000a;
        public static final int head_icon=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int item_bg=0x7f02000d;
        public static final int load=0x7f02000e;
        public static final int nav_bg=0x7f02000f;
        public static final int no=0x7f020010;
        public static final int pinglun=0x7f020011;
        public static final int pull_down_arrow=0x7f020012;
        public static final int refresh_arrow_down=0x7f020013;
        public static final int refresh_arrow_up=0x7f020014;
        public static final int return_down=0x7f020015;
        public static final int return_white=0x7f020016;
        public static final int right_bg=0x7f020017;
        public static final int skin_blue=0x7f020018;
        public static final int splash=0x7f020019;
        public static final int tab_bottom=0x7f02001a;
        public static final int tab_icon_contact=0x7f02001b;
        public static final int tab_icon_contact_selected=0x7f02001c;
        public static final int tab_icon_contact_selector=0x7f02001d;
        public static final int tab_icon_conversation=0x7f02001e;
        public static final int tab_icon_conversation_selected=0x7f02001f;
        public static final int tab_icon_conversation_selector=0x7f020020;
        public static final int tab_icon_plugin=0x7f020021;
        public static final int tab_icon_setup=0x7f020022;
        public static final int tab_pressed=0x7f020023;
        public static final int tab_texture=0x7f020024;
        public static final int tiger=0x7f020025;
        public static final int title_icon=0x7f020026;
        public static final int top_gradient=0x7f020027;
        public static final int touxiang=0x7f020028;
        public static final int touxiang_01=0x7f020029;
        public static final int touxiang_02=0x7f02002a;
        public static final int touxiang_03=0x7f02002b;
        public static final int touxiang_04=0x7f02002c;
        public static final int touxiang_05=0x7f02002d;
        public static final int touxiang_06=0x7f02002e;
        public static final int touxiang_07=0x7f02002f;
        public static final int touxiang_08=0x7f020030;
        public static final int touxiang_09=0x7f020031;
        public static final int touxiang_10=0x7f020032;
        public static final int write_comment_icon=0x7f020033;
        public static final int yes=0x7f020034;
    }
    public static final class id {
        public static final int action_settings=0x7f0b004b;
        public static final int add_comment=0x7f0b0003;
        public static final int back_button=0x7f0b0001;
        public static final int buttom=0x7f0b0012;
        public static final int buttom_center=0x7f0b0016;
        public static final int buttom_center_img=0x7f0b0017;
        public static final int buttom_center_img_pic=0x7f0b0032;
        public static final int buttom_center_num=0x7f0b0018;
        public static final int buttom_center_num_pic=0x7f0b0033;
        public static final int buttom_center_pic=0x7f0b0031;
        public static final int buttom_left=0x7f0b0013;
        public static final int buttom_left_img=0x7f0b0014;
        public static final int buttom_left_img_pic=0x7f0b002f;
        public static final int buttom_left_num=0x7f0b0015;
        public static final int buttom_left_num_pic=0x7f0b0030;
        public static final int buttom_left_pic=0x7f0b002e;
        public static final int buttom_pic=0x7f0b002d;
        public static final int buttom_right=0x7f0b0019;
        public static final int buttom_right_img=0x7f0b001a;
        public static final int buttom_right_img_pic=0x7f0b0035;
        public static final int buttom_right_num=0x7f0b001b;
        public static final int buttom_right_num_pic=0x7f0b0036;
        public static final int buttom_right_pic=0x7f0b0034;
        public static final int center=0x7f0b0011;
        public static final int center_bottom_pic=0x7f0b002c;
        public static final int center_pic=0x7f0b002a;
        public static final int center_top_pic=0x7f0b002b;
        public static final int com_title=0x7f0b0006;
        public static final int comm=0x7f0b0009;
        public static final int comm_touxiang=0x7f0b0008;
        public static final int content=0x7f0b0000;
        public static final int datalist=0x7f0b0007;
        public static final int datalist_parent=0x7f0b0005;
        public static final int editComment=0x7f0b0004;
        public static final int game_download=0x7f0b0039;
        public static final int game_iamge=0x7f0b0038;
        public static final int game_listview=0x7f0b0037;
        public static final int game_name=0x7f0b003a;
        public static final int game_profile=0x7f0b003d;
        public static final int game_star=0x7f0b003b;
        public static final int game_time=0x7f0b003c;
        public static final int head_arrowImageView=0x7f0b0040;
        public static final int head_contentLayout=0x7f0b003f;
        public static final int head_lastUpdatedTextView=0x7f0b0043;
        public static final int head_progressBar=0x7f0b0041;
        public static final int head_tipsTextView=0x7f0b0042;
        public static final int hot=0x7f0b004e;
        public static final int hot_pic=0x7f0b0051;
        public static final int icon=0x7f0b000a;
        public static final int imageView1=0x7f0b003e;
        public static final int indicator=0x7f0b0046;
        public static final int linear_root=0x7f0b0021;
        public static final int news=0x7f0b004c;
        public static final int news_pic=0x7f0b004f;
        public static final int pic_icon=0x7f0b0023;
        public static final int pic_pull_down_view=0x7f0b0024;
        public static final int pic_title=0x7f0b0022;
        public static final int progress=0x7f0b0047;
        public static final int pull_down_view=0x7f0b000b;
        public static final int pulldown_footer_loading=0x7f0b0045;
        public static final int pulldown_footer_text=0x7f0b0044;
        public static final int radio1=0x7f0b001c;
        public static final int radio2=0x7f0b001d;
        public static final int radio3=0x7f0b001e;
        public static final int random=0x7f0b004d;
        public static final int random_pic=0x7f0b0050;
        public static final int refresh_hint=0x7f0b0048;
        public static final int refresh_root=0x7f0b001f;
        public static final int refresh_time=0x7f0b0049;
        public static final int scroll_view_root=0x7f0b0020;
        public static final int text=0x7f0b004a;
        public static final int title=0x7f0b0002;
        public static final int top=0x7f0b000c;
        public static final int top_left=0x7f0b000d;
        public static final int top_left_pic=0x7f0b0026;
        public static final int top_pic=0x7f0b0025;
        public static final int top_right=0x7f0b000e;
        public static final int top_right_buttom=0x7f0b0010;
        public static final int top_right_buttom_pic=0x7f0b0029;
        public static final int top_right_pic=0x7f0b0027;
        public static final int top_right_top=0x7f0b000f;
        public static final int top_right_top_pic=0x7f0b0028;
    }
    public static final class layout {
        public static final int activity_comment_to_text=0x7f030000;
        public static final int activity_comment_to_text_list=0x7f030001;
        public static final int activity_duan_zi=0x7f030002;
        public static final int activity_duan_zi_list=0x7f030003;
        public static final int activity_geng_duo=0x7f030004;
        public static final int activity_main=0x7f030005;
        public static final int activity_scroll=0x7f030006;
        public static final int activity_tu_pian=0x7f030007;
        public static final int activity_tu_pian_list=0x7f030008;
        public static final int activity_you_xi=0x7f030009;
        public static final int activity_you_xi_list=0x7f03000a;
        public static final int load_index=0x7f03000b;
        public static final int pull_down_head=0x7f03000c;
        public static final int pulldown_footer=0x7f03000d;
        public static final int refresh_top_item=0x7f03000e;
        public static final int test=0x7f03000f;
    }
    public static final class menu {
        public static final int comment_to_text=0x7f0a0000;
        public static final int duan_zi=0x7f0a0001;
        public static final int duan_zi_hot=0x7f0a0002;
        public static final int duan_zi_new=0x7f0a0003;
        public static final int duan_zi_random=0x7f0a0004;
        public static final int geng_duo=0x7f0a0005;
        public static final int index=0x7f0a0006;
        public static final int main=0x7f0a0007;
        public static final int tu_pian=0x7f0a0008;
        public static final int tu_pian_hot=0x7f0a0009;
        public static final int tu_pian_new=0x7f0a000a;
        public static final int tu_pian_random=0x7f0a000b;
        public static final int you_xi=0x7f0a000c;
    }
    public static final class string {
        public static final int action_settings=0x7f080001;
        public static final int app_name=0x7f080000;
        public static final int hello_world=0x7f080002;
        public static final int title_activity_comment_to_text=0x7f08000b;
        public static final int title_activity_duan_zi=0x7f080004;
        public static final int title_activity_duan_zi_hot=0x7f080009;
        public static final int title_activity_duan_zi_new=0x7f080008;
        public static final int title_activity_duan_zi_random=0x7f08000a;
        public static final int title_activity_geng_duo=0x7f080007;
        public static final int title_activity_index=0x7f080003;
        public static final int title_activity_tu_pian=0x7f080005;
        public static final int title_activity_you_xi=0x7f080006;
    }
    public static final class style {
        public static final int AnimationActivity=0x7f090003;
        public static final int AppBaseTheme=0x7f090004;
        public static final int AppTheme=0x7f090000;
        public static final int tab_button=0x7f090001;
        public static final int tab_top=0x7f090002;
    }
    public static final class styleable {
        public static final int[] MyView={
            0x7f010000, 0x7f010001
        };
        public static final int MyView_textColor=0;
        public static final int MyView_textSize=1;
    }
    public static final class xml {
        public static final int com_selectshape=0x7f050000;
        public static final int pub_selectshape=0x7f050001;
        public static final int selectshape=0x7f050002;
    }
}
