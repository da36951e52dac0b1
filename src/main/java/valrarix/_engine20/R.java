package valrarix._engine20;

public final class R {
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }

    public static final class string {
        public static final int app_name=0x7f060015;
        public static final int app_name_paid=0x7f060016;
        public static final int bg_bestresults=0x7f06001e;
        public static final int color_a=0x7f060004;
        public static final int color_dialog_title=0x7f060000;
        public static final int color_h=0x7f060001;
        public static final int color_s=0x7f060002;
        public static final int color_v=0x7f060003;
        public static final int description=0x7f060017;
        public static final int flag_bestresults=0x7f06001d;
        public static final int howto_close=0x7f06000e;
        public static final int howto_getdonation=0x7f06000c;
        public static final int howto_nosupport=0x7f06000f;
        public static final int howto_nosupport_title=0x7f060010;
        public static final int howto_takeme=0x7f06000d;
        public static final int howto_text1=0x7f060006;
        public static final int howto_text1_paid=0x7f060007;
        public static final int howto_text2=0x7f060008;
        public static final int howto_text3=0x7f060009;
        public static final int howto_text4=0x7f06000a;
        public static final int howto_text5=0x7f06000b;
        public static final int howto_title=0x7f060005;
        public static final int pref_bg=0x7f060026;
        public static final int pref_bg_desc=0x7f060027;
        public static final int pref_bgcustom=0x7f060018;
        public static final int pref_blend=0x7f060024;
        public static final int pref_blend_desc=0x7f060025;
        public static final int pref_cameraspeed=0x7f060028;
        public static final int pref_cameraspeed_desc=0x7f060029;
        public static final int pref_flag=0x7f060022;
        public static final int pref_flag_desc=0x7f060023;
        public static final int pref_portraitflags=0x7f06001b;
        public static final int pref_portraitflags_desc=0x7f06001c;
        public static final int pref_simplelighting=0x7f06002c;
        public static final int pref_simplelighting_desc=0x7f06002d;
        public static final int pref_usecustombg=0x7f060019;
        public static final int pref_usecustomflag=0x7f06001a;
        public static final int pref_usemipmaps=0x7f06002e;
        public static final int pref_usemipmaps_desc=0x7f06002f;
        public static final int pref_windspeed=0x7f06002a;
        public static final int pref_windspeed_desc=0x7f06002b;
        public static final int title_appearancePreferences=0x7f06001f;
        public static final int title_performancePreferences=0x7f060021;
        public static final int title_speedPreferences=0x7f060020;
        public static final int upsell_close=0x7f060014;
        public static final int upsell_getfull=0x7f060012;
        public static final int upsell_text1=0x7f060030;
        public static final int upsell_text2=0x7f060031;
        public static final int upsell_text3=0x7f060032;
        public static final int upsell_text4=0x7f060033;
        public static final int upsell_text5=0x7f060034;
        public static final int upsell_text6=0x7f060035;
        public static final int upsell_title=0x7f060011;
        public static final int upsell_visitwebpage=0x7f060013;
    }

    public static final class drawable {
        public static final int bg1=0x7f020000;
        public static final int bg2=0x7f020001;
        public static final int black=0x7f020002;
        public static final int button_black=0x7f020003;
        public static final int button_black_a=0x7f020004;
        public static final int button_black_b=0x7f020005;
        public static final int button_black_disabled=0x7f020006;
        public static final int color_picker_frame=0x7f020007;
        public static final int color_picker_hues=0x7f020008;
        public static final int fifty_percent_black=0x7f020009;
        public static final int flag_android=0x7f02000a;
        public static final int flag_roger=0x7f02000b;
        public static final int flag_russia=0x7f02000c;
        public static final int flag_ukraine=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int pflag_android=0x7f02000f;
        public static final int pole1=0x7f020010;
        public static final int thumbnail=0x7f020011;
        public static final int white=0x7f020012;
    }

    public static final class id {
        public static final int ButtonLayoutBottom=0x7f080014;
        public static final int LinearLayout01=0x7f080029;
        public static final int SliderBar=0x7f08002b;
        public static final int SliderLabelCenter=0x7f080028;
        public static final int SliderLabelLeft=0x7f08002a;
        public static final int SliderLabelRight=0x7f08002c;
        public static final int TextView01=0x7f080012;
        public static final int TextView02=0x7f080008;
        public static final int TextView03=0x7f080009;
        public static final int TextView04=0x7f08000a;
        public static final int TextView05=0x7f08000b;
        public static final int TextView06=0x7f080006;
        public static final int alpha=0x7f080004;
        public static final int button_1=0x7f080015;
        public static final int button_2=0x7f080016;
        public static final int button_3=0x7f080017;
        public static final int button_4=0x7f080018;
        public static final int button_5=0x7f080019;
        public static final int button_close=0x7f08000e;
        public static final int button_settings=0x7f08001a;
        public static final int button_takeme=0x7f08000c;
        public static final int button_upgrade=0x7f08000d;
        public static final int button_web=0x7f080023;
        public static final int buttons_linearlayout=0x7f080022;
        public static final int gamesurfaceview=0x7f080013;
        public static final int horizlayout=0x7f080025;
        public static final int horizlayout2=0x7f080026;
        public static final int horizlayout3=0x7f080027;
        public static final int howto_description=0x7f080007;
        public static final int howto_landscape_column1=0x7f080010;
        public static final int howto_landscape_column2=0x7f080011;
        public static final int howto_landscape_columncontainer=0x7f08000f;
        public static final int howto_linearlayout=0x7f080005;
        public static final int hue=0x7f080001;
        public static final int preview=0x7f080000;
        public static final int saturation=0x7f080002;
        public static final int upsell_bullet1=0x7f08001d;
        public static final int upsell_bullet2=0x7f08001e;
        public static final int upsell_bullet3=0x7f08001f;
        public static final int upsell_bullet4=0x7f080020;
        public static final int upsell_bullet5=0x7f080021;
        public static final int upsell_desc=0x7f08001c;
        public static final int upsell_header=0x7f08001b;
        public static final int upsell_title=0x7f080024;
        public static final int value=0x7f080003;
    }

    public static final class array {
        public static final int array_210=0x7f070003;
        public static final int array_bgdesc=0x7f070002;
        public static final int array_bgfilenames=0x7f070005;
        public static final int array_blenddesc=0x7f070001;
        public static final int array_blendfilenames=0x7f070004;
        public static final int array_flagdesc=0x7f070007;
        public static final int array_flagfiles=0x7f070006;
        public static final int array_highmedlow=0x7f070000;
    }

    public static final class attr {
    }

    public static final class layout {
        public static final int color_picker=0x7f030000;
        public static final int howto=0x7f030001;
        public static final int howto_landscape=0x7f030002;
        public static final int howto_nosupport=0x7f030003;
        public static final int testactivitylayout=0x7f030004;
        public static final int upsell=0x7f030005;
        public static final int upsell_landscape=0x7f030006;
        public static final int value_slider=0x7f030007;
    }

    public static final class raw {
        public static final int animblended_vs=0x7f050000;
        public static final int bg_arc=0x7f050001;
        public static final int blank_flag=0x7f050002;
        public static final int blend_faint=0x7f050003;
        public static final int blend_gradiant=0x7f050004;
        public static final int blend_none=0x7f050005;
        public static final int blend_tattered=0x7f050006;
        public static final int default_ps=0x7f050007;
        public static final int depth_ps=0x7f050008;
        public static final int depth_vs=0x7f050009;
        public static final int envmap=0x7f05000a;
        public static final int flag=0x7f05000b;
        public static final int flag_blend_ps=0x7f05000c;
        public static final int flag_ps=0x7f05000d;
        public static final int flag_vs=0x7f05000e;
        public static final int particle_basic_ps=0x7f05000f;
        public static final int particle_basic_vs=0x7f050010;
        public static final int plane=0x7f050011;
        public static final int plane_16x16=0x7f050012;
        public static final int points_ps=0x7f050013;
        public static final int points_vs=0x7f050014;
        public static final int pole1=0x7f050015;
        public static final int scroll_vs=0x7f050016;
        public static final int shiftuv_vs=0x7f050017;
        public static final int simple_ps=0x7f050018;
        public static final int simple_vs=0x7f050019;
    }
}
