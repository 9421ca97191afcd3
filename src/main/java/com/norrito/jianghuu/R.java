package com.norrito.jianghuu;

public final class R {
	
	public static final class styleable {
		
		
		/** Attributes that can be used with a BannerView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #BannerView_bvAspectRatio com.norrito.jianghuu:bvAspectRatio}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvBarColor com.norrito.jianghuu:bvBarColor}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvBarPaddingBottom com.norrito.jianghuu:bvBarPaddingBottom}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvBarPaddingLeft com.norrito.jianghuu:bvBarPaddingLeft}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvBarPaddingRight com.norrito.jianghuu:bvBarPaddingRight}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvBarPaddingTop com.norrito.jianghuu:bvBarPaddingTop}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvBarVisibleWhenLast com.norrito.jianghuu:bvBarVisibleWhenLast}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvDelay com.norrito.jianghuu:bvDelay}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIndicatorColor com.norrito.jianghuu:bvIndicatorColor}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIndicatorColorSelected com.norrito.jianghuu:bvIndicatorColorSelected}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIndicatorDrawable com.norrito.jianghuu:bvIndicatorDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIndicatorDrawableSelected com.norrito.jianghuu:bvIndicatorDrawableSelected}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIndicatorGap com.norrito.jianghuu:bvIndicatorGap}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIndicatorGravity com.norrito.jianghuu:bvIndicatorGravity}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIndicatorHeight com.norrito.jianghuu:bvIndicatorHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIndicatorVisible com.norrito.jianghuu:bvIndicatorVisible}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIndicatorWidth com.norrito.jianghuu:bvIndicatorWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvInterval com.norrito.jianghuu:bvInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIsAuto com.norrito.jianghuu:bvIsAuto}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvIsLoop com.norrito.jianghuu:bvIsLoop}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvTitleColor com.norrito.jianghuu:bvTitleColor}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvTitleSize com.norrito.jianghuu:bvTitleSize}</code></td><td></td></tr>
           <tr><td><code>{@link #BannerView_bvTitleVisible com.norrito.jianghuu:bvTitleVisible}</code></td><td></td></tr>
           </table>
           @see #BannerView_bvAspectRatio
           @see #BannerView_bvBarColor
           @see #BannerView_bvBarPaddingBottom
           @see #BannerView_bvBarPaddingLeft
           @see #BannerView_bvBarPaddingRight
           @see #BannerView_bvBarPaddingTop
           @see #BannerView_bvBarVisibleWhenLast
           @see #BannerView_bvDelay
           @see #BannerView_bvIndicatorColor
           @see #BannerView_bvIndicatorColorSelected
           @see #BannerView_bvIndicatorDrawable
           @see #BannerView_bvIndicatorDrawableSelected
           @see #BannerView_bvIndicatorGap
           @see #BannerView_bvIndicatorGravity
           @see #BannerView_bvIndicatorHeight
           @see #BannerView_bvIndicatorVisible
           @see #BannerView_bvIndicatorWidth
           @see #BannerView_bvInterval
           @see #BannerView_bvIsAuto
           @see #BannerView_bvIsLoop
           @see #BannerView_bvTitleColor
           @see #BannerView_bvTitleSize
           @see #BannerView_bvTitleVisible
         */
        public static final int[] BannerView = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017
        };
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvAspectRatio}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvAspectRatio
        */
        public static final int BannerView_bvAspectRatio = 0;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvBarColor}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvBarColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvBarPaddingBottom}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvBarPaddingBottom
        */
        public static final int BannerView_bvBarPaddingBottom = 2;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvBarPaddingLeft}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvBarPaddingLeft
        */
        public static final int BannerView_bvBarPaddingLeft = 3;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvBarPaddingRight}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvBarPaddingRight
        */
        public static final int BannerView_bvBarPaddingRight = 4;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvBarPaddingTop}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvBarPaddingTop
        */
        public static final int BannerView_bvBarPaddingTop = 5;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvBarVisibleWhenLast}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvBarVisibleWhenLast = 6;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvDelay}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvDelay = 7;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIndicatorColor}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvIndicatorColor = 8;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIndicatorColorSelected}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvIndicatorColorSelected = 9;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIndicatorDrawable}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvIndicatorDrawable = 10;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIndicatorDrawableSelected}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvIndicatorDrawableSelected = 11;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIndicatorGap}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvIndicatorGap
        */
        public static final int BannerView_bvIndicatorGap = 12;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIndicatorGravity}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvIndicatorGravity
        */
        public static final int BannerView_bvIndicatorGravity = 13;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIndicatorHeight}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvIndicatorHeight
        */
        public static final int BannerView_bvIndicatorHeight = 14;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIndicatorVisible}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvIndicatorVisible = 15;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIndicatorWidth}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvIndicatorWidth
        */
        public static final int BannerView_bvIndicatorWidth = 16;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvInterval}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvInterval = 17;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIsAuto}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvIsAuto = 18;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvIsLoop}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvIsLoop = 19;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvTitleColor}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvTitleColor = 20;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvTitleSize}
          attribute's value can be found in the {@link #BannerView} array.

          @attr name com.norrito.jianghuu:bvTitleSize
        */
        public static final int BannerView_bvTitleSize = 21;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bvTitleVisible}
          attribute's value can be found in the {@link #BannerView} array.
        */
        public static final int BannerView_bvTitleVisible = 22;
        /** Attributes that can be used with a ColorButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ColorButton_bt_tag com.norrito.jianghuu:bt_tag}</code></td><td></td></tr>
           <tr><td><code>{@link #ColorButton_radius_size com.norrito.jianghuu:radius_size}</code></td><td></td></tr>
           </table>
           @see #ColorButton_bt_tag
           @see #ColorButton_radius_size
         */
        public static final int[] ColorButton = {
            0x7f010000, 0x7f010018
        };
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#bt_tag}
          attribute's value can be found in the {@link #ColorButton} array.
        */
        public static final int ColorButton_bt_tag = 0;
        /**
          <p>This symbol is the offset where the {@link com.norrito.jianghuu.R.attr#radius_size}
          attribute's value can be found in the {@link #ColorButton} array.
        */
        public static final int ColorButton_radius_size = 1;
	};
	public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;

        public static final int activity_vertical_margin=0x7f030001;

        public static final int ydpay_activity_horizontal_margin=0x7f030002;

        public static final int ydpay_activity_vertical_margin=0x7f030003;

	};
	public static final class color {

		public static final int c_333333=0x7f020000;
        public static final int c_404040=0x7f020001;
        public static final int c_464444=0x7f020002;
        public static final int c_706F6F=0x7f020003;
        public static final int c_8E8E8E=0x7f020004;
        public static final int c_B2000000=0x7f020005;
        public static final int c_C8C8C8=0x7f020006;
        public static final int c_C8C8CA=0x7f020007;
        public static final int c_C9C9C9=0x7f020008;
        public static final int c_EA0008=0x7f020009;
        public static final int c_bg=0x7f02000a;
        public static final int c_black=0x7f02000b;
        public static final int c_btn_bg=0x7f02000c;
        public static final int c_btn_bg_s=0x7f02000d;
        public static final int c_cc021b=0x7f02000e;
        public static final int c_e60012=0x7f02000f;
        public static final int c_e7e6e6=0x7f020010;
        public static final int c_edit_bg=0x7f020011;
        public static final int c_f9f7f7=0x7f020012;
        public static final int c_ff9600=0x7f020013;
        public static final int c_ffffff=0x7f020014;
        public static final int c_pay_bg=0x7f020015;
        public static final int c_text_color=0x7f020016;
        public static final int c_text_pay_color=0x7f020017;
        public static final int colorAccent=0x7f020018;
        public static final int colorPrimary=0x7f020019;
        public static final int colorPrimaryDark=0x7f02001a;
        public static final int sh_blue=0x7f02001b;
        public static final int sh_deepblue=0x7f02001c;
        public static final int sh_deepgrey=0x7f02001d;
        public static final int sh_deepyellow=0x7f02001e;
        public static final int sh_deepyellow_bg=0x7f02001f;
        public static final int sh_font_lightblack=0x7f020020;
        public static final int sh_green=0x7f020021;
        public static final int sh_grey=0x7f020022;
        public static final int sh_lightblue=0x7f020023;
        public static final int sh_lightgrey=0x7f020024;
        public static final int sh_little_grey=0x7f020025;
        public static final int sh_orange=0x7f020026;
        public static final int sh_orange_font=0x7f020027;
        public static final int sh_text_deep_grey=0x7f020028;
        public static final int sh_transparent=0x7f020029;
        public static final int sh_white=0x7f02002a;
        public static final int sh_white_50=0x7f02002b;
        public static final int sh_white_90=0x7f02002c;
        public static final int sh_yellow=0x7f02002d;

        public static final int text_selector_blue_white=0x7f02002e;

        public static final int yd_adv_bg=0x7f02002f;
        public static final int yd_black=0x7f020030;
        public static final int yd_blue=0x7f020031;
        public static final int yd_blue_half_transparent=0x7f020032;
        public static final int yd_center_selected=0x7f020033;
        public static final int yd_center_unselected=0x7f020034;
        public static final int yd_gray=0x7f020035;
        public static final int yd_gray_dark=0x7f020036;
        public static final int yd_gray_light=0x7f020037;
        public static final int yd_pressed=0x7f020038;
        public static final int yd_red=0x7f020039;
        public static final int yd_transparent=0x7f02003a;
        public static final int yd_transparent_half=0x7f02003b;
        public static final int yd_white=0x7f02003c;
        public static final int yd_whole_black=0x7f02003d;
        public static final int yd_windowbg_dialog=0x7f02003e;
        public static final int yd_yellow=0x7f02003f;
        public static final int yd_yellow_half_transparent=0x7f020040;

        public static final int ydpay_checkout_bg_color=0x7f020041;
        public static final int ydpay_checkout_item_line=0x7f020042;
        public static final int ydpay_checkout_order_money_account=0x7f020043;
        public static final int ydpay_checkout_order_money_hint=0x7f020044;
        public static final int ydpay_colorAccent=0x7f020045;
        public static final int ydpay_colorPrimary=0x7f020046;
        public static final int ydpay_colorPrimaryDark=0x7f020047;
        public static final int ydpay_common_black=0x7f020048;
        public static final int ydpay_common_blue=0x7f020049;
        public static final int ydpay_common_half_transparent=0x7f02004a;
        public static final int ydpay_common_line=0x7f02004b;
        public static final int ydpay_common_shadow=0x7f02004c;
        public static final int ydpay_common_textcolor_gray=0x7f02004d;
        public static final int ydpay_common_translucence_light=0x7f02004e;
        public static final int ydpay_common_transparent=0x7f02004f;
        public static final int ydpay_common_white=0x7f020050;
        public static final int ydpay_qr_blue=0x7f020051;
        public static final int ydpay_qr_text=0x7f020052;
        public static final int ydpay_white_gray=0x7f020053;

	}
	
	public static final class attr {

		public static final int bt_tag=0x7f010000;
		public static final int radius_size=0x7f010018;
		public static final int bvAspectRatio=0x7f010001;

        public static final int bvBarColor=0x7f010002;

        public static final int bvBarPaddingBottom=0x7f010003;

        public static final int bvBarPaddingLeft=0x7f010004;

        public static final int bvBarPaddingRight=0x7f010005;

        public static final int bvBarPaddingTop=0x7f010006;

        public static final int bvBarVisibleWhenLast=0x7f010007;

        public static final int bvDelay=0x7f010008;

        public static final int bvIndicatorColor=0x7f010009;

        public static final int  bvIndicatorColorSelected=0x7f01000a;

        public static final int bvIndicatorDrawable=0x7f01000b;

        public static final int bvIndicatorDrawableSelected=0x7f01000c;

        public static final int bvIndicatorGap=0x7f01000d;

        public static final int bvIndicatorGravity=0x7f01000e;

        public static final int bvIndicatorHeight=0x7f01000f;

        public static final int bvIndicatorVisible=0x7f010010;

        public static final int bvIndicatorWidth=0x7f010011;

        public static final int bvInterval=0x7f010012;

        public static final int bvIsAuto=0x7f010013;
        
        public static final int bvIsLoop=0x7f010014;
        
        public static final int bvTitleColor=0x7f010015;
        
        public static final int bvTitleSize=0x7f010016;
        
        public static final int bvTitleVisible=0x7f010017;
	}

	public static final class drawable {
		
		public static final int ic_launcher=0x7f040000;
        public static final int ic_loading_bg=0x7f040001;
        public static final int ic_loading_white_01=0x7f040002;
        public static final int ic_loading_white_02=0x7f040003;
        public static final int ic_loading_white_03=0x7f040004;
        public static final int ic_loading_white_04=0x7f040005;
        public static final int ic_loading_white_05=0x7f040006;
        public static final int ic_loading_white_06=0x7f040007;
        public static final int ic_loading_white_07=0x7f040008;
        public static final int ic_loading_white_08=0x7f040009;
        public static final int ic_loading_white_09=0x7f04000a;
        public static final int ic_loading_white_10=0x7f04000b;
        public static final int ic_loading_white_11=0x7f04000c;
        public static final int ic_loading_white_12=0x7f04000d;
        public static final int sh_account_list_bg=0x7f04000e;
        public static final int sh_account_up=0x7f04000f;
        public static final int sh_bt_back_up=0x7f040010;
        public static final int sh_btn_bbs_selector=0x7f040011;
        public static final int sh_btn_gift_selector=0x7f040012;
        public static final int sh_btn_msg_selector=0x7f040013;
        public static final int sh_btn_user_selector=0x7f040014;
        public static final int sh_btn_zone_selector=0x7f040015;
        public static final int sh_cerfitication_close=0x7f040016;
        public static final int sh_certification=0x7f040017;
        public static final int sh_check=0x7f040018;
        public static final int sh_check_s=0x7f040019;
        public static final int sh_checkbox_selector=0x7f04001a;
        public static final int sh_close_pay=0x7f04001b;
        public static final int sh_custody=0x7f04001c;
        public static final int sh_down_account=0x7f04001d;
        public static final int sh_float_user_bbs=0x7f04001e;
        public static final int sh_float_user_bbs_1=0x7f04001f;
        public static final int sh_float_user_gift=0x7f040020;
        public static final int sh_float_user_gift_1=0x7f040021;
        public static final int sh_float_user_info=0x7f040022;
        public static final int sh_float_user_info_1=0x7f040023;
        public static final int sh_float_user_msg=0x7f040024;
        public static final int sh_float_user_msg_1=0x7f040025;
        public static final int sh_float_user_zone=0x7f040026;
        public static final int sh_float_user_zone_1=0x7f040027;
        public static final int sh_hide_pwd=0x7f040028;
        public static final int sh_id=0x7f040029;
        public static final int sh_lock=0x7f04002a;
        public static final int sh_login_bg_alpha_90=0x7f04002b;
        public static final int sh_logo=0x7f04002c;
        public static final int sh_phone_icon=0x7f04002d;
        public static final int sh_point_grey=0x7f04002e;
        public static final int sh_point_orange=0x7f04002f;
        public static final int sh_progress_drawable_white=0x7f040030;
        public static final int sh_pwd_down_hide=0x7f040031;
        public static final int sh_radius_rect_btn=0x7f040032;
        public static final int sh_radius_rect_btn_red=0x7f040033;
        public static final int sh_radius_rect_btn_white=0x7f040034;
        public static final int sh_radius_rect_edit_deepgrey=0x7f040035;
        public static final int sh_radius_rect_gray=0x7f040036;
        public static final int sh_radius_rect_gray_4dp=0x7f040037;
        public static final int sh_radius_rect_red=0x7f040038;
        public static final int sh_radius_rect_white=0x7f040039;
        public static final int sh_realname=0x7f04003a;
        public static final int sh_show_pwd=0x7f04003b;
        public static final int sh_trumpet=0x7f04003c;
        public static final int sh_unband_email=0x7f04003d;
        public static final int sh_unband_phone=0x7f04003e;
        public static final int sh_unband_phone_tip_bg=0x7f04003f;
        public static final int sh_update_progress_bg=0x7f040040;
        public static final int sh_update_progress_content=0x7f040041;
        public static final int sh_update_progress_dialog_background=0x7f040042;
        public static final int sh_update_progress_style=0x7f040043;
        public static final int sh_user_back=0x7f040044;
        public static final int sh_user_band_email=0x7f040045;
        public static final int sh_user_band_phone=0x7f040046;
        public static final int sh_user_bt_relase=0x7f040047;
        public static final int sh_user_center_icon_head=0x7f040048;
        public static final int sh_user_close=0x7f040049;
        public static final int sh_user_float_half_left_view=0x7f04004a;
        public static final int sh_user_float_half_right_view=0x7f04004b;
        public static final int sh_user_float_view=0x7f04004c;
        public static final int sh_user_head=0x7f04004d;
        public static final int sh_user_modify_pwd=0x7f04004e;
        public static final int sh_wevbview_progressbar=0x7f04004f;
        public static final int yd_adv_bg_round=0x7f040050;
        public static final int yd_arrow_down=0x7f040051;
        public static final int yd_autologin_logo=0x7f040052;
        public static final int yd_autologin_logo_click=0x7f040053;
        public static final int yd_back_blue=0x7f040054;
        public static final int yd_back_gray=0x7f040055;
        public static final int yd_back_white=0x7f040056;
        public static final int yd_binding_icon1=0x7f040057;
        public static final int yd_binding_icon2=0x7f040058;
        public static final int yd_binding_icon3=0x7f040059;
        public static final int yd_btn_blue_bg=0x7f04005a;
        public static final int yd_button_select_blue_style=0x7f04005b;
        public static final int yd_button_select_gray_style=0x7f04005c;
        public static final int yd_button_select_yellow_round_style=0x7f04005d;
        public static final int yd_button_select_yellow_style=0x7f04005e;
        public static final int yd_checkbox=0x7f04005f;
        public static final int yd_checkbox_normal=0x7f040060;
        public static final int yd_checkbox_pressed=0x7f040061;
        public static final int yd_checkbox_style=0x7f040062;
        public static final int yd_close=0x7f040063;
        public static final int yd_close_btn=0x7f040064;
        public static final int yd_corner_white_bg=0x7f040065;
        public static final int yd_edittext_bg=0x7f040066;
        public static final int yd_exit_bg=0x7f040067;
        public static final int yd_exit_bg_click=0x7f040068;
        public static final int yd_fb_menu_account=0x7f040069;
        public static final int yd_fb_menu_bg=0x7f04006a;
        public static final int yd_fb_menu_customer=0x7f04006b;
        public static final int yd_fb_menu_email=0x7f04006c;
        public static final int yd_fb_menu_recommed=0x7f04006d;
        public static final int yd_fb_menu_right_bg=0x7f04006e;
        public static final int yd_float_view_ball=0x7f04006f;
        public static final int yd_float_view_left=0x7f040070;
        public static final int yd_float_view_right=0x7f040071;
        public static final int yd_listview_item_select=0x7f040072;
        public static final int yd_login_bg=0x7f040073;
        public static final int yd_login_bg_click=0x7f040074;
        public static final int yd_passowd=0x7f040075;
        public static final int yd_passwd_logo=0x7f040076;
        public static final int yd_qr_bg=0x7f040077;
        public static final int yd_qr_bg_click=0x7f040078;
        public static final int yd_refresh_white=0x7f040079;
        public static final int yd_uc_bg=0x7f04007a;
        public static final int yd_uc_header_bg=0x7f04007b;
        public static final int yd_user=0x7f04007c;
        public static final int yd_user_blue=0x7f04007d;
        public static final int yd_user_pop_window=0x7f04007e;
        public static final int yd_user_realname_number=0x7f04007f;
        public static final int yd_user_realneme=0x7f040080;
        public static final int yd_user_tip=0x7f040081;
        public static final int yd_win_register_title=0x7f040082;
        public static final int yd_win_retrieve_title=0x7f040083;
        public static final int yd_win_title=0x7f040084;
        public static final int yd_window_bg=0x7f040085;
        public static final int yd_window_realname=0x7f040086;
        public static final int yd_window_title=0x7f040087;
        public static final int yd_window_title2=0x7f040088;
        public static final int ydpay_alipay=0x7f040089;
        public static final int ydpay_app=0x7f04008a;
        public static final int ydpay_arrow_right_gray=0x7f04008b;
        public static final int ydpay_arrow_right_light_gray=0x7f04008c;
        public static final int ydpay_bankpay=0x7f04008d;
        public static final int ydpay_cftpay=0x7f04008e;
        public static final int ydpay_checkout_item_selector=0x7f04008f;
        public static final int ydpay_common_frame_bottom_nor=0x7f040090;
        public static final int ydpay_common_transparent_selector=0x7f040091;
        public static final int ydpay_czkpay=0x7f040092;
        public static final int ydpay_qqpay=0x7f040093;
        public static final int ydpay_qr_btn_selector=0x7f040094;
        public static final int ydpay_qr_load_fail=0x7f040095;
        public static final int ydpay_sharp_background=0x7f040096;
        public static final int ydpay_sharp_background_selected=0x7f040097;
        public static final int ydpay_sharp_top_background=0x7f040098;
        public static final int ydpay_title_back=0x7f040099;
        public static final int ydpay_wechatpay=0x7f04009a;
	};
	public static final class id {
		public static final int account_listview=0x7f050000;
        public static final int activity_user_order_info=0x7f050001;
        public static final int activity_user_order_info_channel_item_icon=0x7f050002;
        public static final int activity_user_order_info_channel_item_name=0x7f050003;
        public static final int activity_user_order_info_channel_list=0x7f050004;
        public static final int activity_user_order_info_name=0x7f050005;
        public static final int activity_user_order_info_notice=0x7f050006;
        public static final int activity_user_order_info_notice_pay=0x7f050007;
        public static final int activity_user_order_info_price=0x7f050008;
        public static final int activity_user_order_info_service=0x7f050009;
        public static final int adv_close=0x7f05000a;
        public static final int always=0x7f05000b;
        public static final int arrow_right_gray=0x7f05000c;
        public static final int auto=0x7f05000d;
        public static final int autologin=0x7f05000e;
        public static final int band_email=0x7f05000f;
        public static final int band_phone=0x7f050010;
        public static final int banner=0x7f050011;
        public static final int bind_confirm_btn=0x7f050012;
        public static final int bt_back=0x7f050013;
        public static final int bt_cer=0x7f050014;
        public static final int bt_complete_info=0x7f050015;
        public static final int bt_customer_service=0x7f050016;
        public static final int bt_forum=0x7f050017;
        public static final int bt_gift=0x7f050018;
        public static final int bt_msg=0x7f050019;
        public static final int bt_prefecture=0x7f05001a;
        public static final int bt_uncer=0x7f05001b;
        public static final int bt_user=0x7f05001c;
        public static final int btn_binding=0x7f05001d;
        public static final int btn_close=0x7f05001e;
        public static final int btn_code=0x7f05001f;
        public static final int btn_confirm=0x7f050020;
        public static final int btn_exit=0x7f050021;
        public static final int btn_regist=0x7f050022;
        public static final int btn_unbinding=0x7f050023;
        public static final int button_container=0x7f050024;
        public static final int button_container1=0x7f050025;
        public static final int button_container2=0x7f050026;
        public static final int button_exit_container=0x7f050027;


        public static final int center=0x7f050028;
        public static final int checkbox=0x7f050029;
        public static final int code_edit=0x7f05002a;
        public static final int compete_btn=0x7f05002b;
        public static final int confirm_pwd_edit=0x7f05002c;
        public static final int content=0x7f05002d;
        public static final int contenter=0x7f05002e;
        public static final int down_btn=0x7f05002f;
        public static final int down_btn1=0x7f050030;

        public static final int enter_btn=0x7f050031;
        public static final int error_notification_l1=0x7f050032;
        public static final int error_notification_l2=0x7f050033;
        public static final int error_notification_l2_part1=0x7f050034;
        public static final int error_notification_l2_part2=0x7f050035;
        public static final int error_notification_l2_part3=0x7f050036;
        public static final int et_code_input=0x7f050037;
        public static final int et_confirm_new_pwd_input=0x7f050038;
        public static final int et_email_input=0x7f050039;
        public static final int et_email_pwd_input=0x7f05003a;
        public static final int et_id_input=0x7f05003b;
        public static final int et_name_input=0x7f05003c;
        public static final int et_new_pwd_input=0x7f05003d;
        public static final int et_phone_input=0x7f05003e;
        public static final int et_pwd_input=0x7f05003f;
        public static final int et_unband_code_input=0x7f050040;
        public static final int find_pwd=0x7f050041;
        public static final int find_pwd_cancel_btn=0x7f050042;
        public static final int find_pwd_confirm_btn=0x7f050043;
        public static final int forget_text=0x7f050044;
        public static final int frist=0x7f050045;
        public static final int get_code=0x7f050046;
        public static final int get_regist_code=0x7f050047;
        public static final int goto_login=0x7f050048;
        public static final int history_account=0x7f050049;
        public static final int ib_center_back=0x7f05004a;
        public static final int ib_center_close=0x7f05004b;
        public static final int icon=0x7f05004c;
        public static final int icon2=0x7f05004d;
        public static final int icon3=0x7f05004e;
        public static final int id_title=0x7f05004f;
        public static final int id_tv_loadingmsg=0x7f050050;
        public static final int info_and_notice_layout=0x7f050051;
        public static final int info_layout=0x7f050052;
        public static final int item_close=0x7f050053;
        public static final int iv_back=0x7f050054;
        public static final int iv_band_email=0x7f050055;
        public static final int iv_band_phone=0x7f050056;
        public static final int iv_center_title=0x7f050057;
        public static final int iv_certification=0x7f050058;
        public static final int iv_close=0x7f050059;
        public static final int iv_custody=0x7f05005a;
        public static final int iv_email_band_commit=0x7f05005b;
        public static final int iv_logo=0x7f05005c;
        public static final int iv_modify_pwd=0x7f05005d;
        public static final int iv_phone_band_commit=0x7f05005e;
        public static final int iv_show_bg=0x7f05005f;
        public static final int iv_user_head=0x7f050060;
        public static final int iv_usercenter_commit=0x7f050061;
        public static final int layout_webview=0x7f050062;
        public static final int left=0x7f050063;

        public static final int list_text=0x7f050064;
        public static final int ll=0x7f050065;
        public static final int ll1=0x7f050066;
        public static final int ll2=0x7f050067;
        public static final int ll_1=0x7f050068;
        public static final int ll_account_number=0x7f050069;
        public static final int ll_account_title=0x7f05006a;
        public static final int ll_content=0x7f05006b;
        public static final int ll_get_code=0x7f05006c;
        public static final int ll_get_code_line=0x7f05006d;
        public static final int ll_phone_title=0x7f05006e;
        public static final int login=0x7f05006f;
        public static final int login_btn=0x7f050070;
        public static final int login_tip_container=0x7f050071;
        public static final int logout_btn=0x7f050072;
        public static final int modify_passwd_tip=0x7f050073;
        public static final int modify_pwd=0x7f050074;
        public static final int mtv_lb=0x7f050075;
        public static final int never=0x7f050076;
        public static final int new_pwd_edit=0x7f050077;
        public static final int no_account_tip=0x7f050078;
        public static final int old_pwd_edit=0x7f050079;
        public static final int page_content=0x7f05007a;
        public static final int page_title=0x7f05007b;
        public static final int password=0x7f05007c;
        public static final int password_temp=0x7f05007d;
        public static final int pay_btn=0x7f05007e;
        public static final int pay_finsh=0x7f05007f;
        public static final int phone=0x7f050080;
        public static final int phone_phone_next_btn=0x7f050081;
        public static final int phone_reg_btn=0x7f050082;
        public static final int phone_reg_pwd_edit=0x7f050083;
        public static final int pwd_edit=0x7f050084;
        public static final int qr_buildtime_tv=0x7f050085;
        public static final int qr_icon=0x7f050086;
        public static final int qr_image=0x7f050087;
        public static final int qr_layout=0x7f050088;
        public static final int qr_order_layout=0x7f050089;
        public static final int qr_order_tv=0x7f05008a;
        public static final int qr_pay_btn=0x7f05008b;
        public static final int qr_price_tv=0x7f05008c;
        public static final int quick_register=0x7f05008d;
        public static final int real_name=0x7f05008e;
        public static final int realname_number=0x7f05008f;
        public static final int realname_number_container=0x7f050090;
        public static final int recoreded_username=0x7f050091;
        public static final int refresh_id=0x7f050092;
        public static final int reg_agree=0x7f050093;
        public static final int reg_back_btn=0x7f050094;
        public static final int reg_btn=0x7f050095;
        public static final int reg_code_edit=0x7f050096;
        public static final int reg_compete_btn=0x7f050097;
        public static final int reg_item_back_btn=0x7f050098;
        public static final int reg_phone_back_btn=0x7f050099;
        public static final int reg_phone_edit=0x7f05009a;
        public static final int reg_phone_no=0x7f05009b;
        public static final int reg_pwd_edit=0x7f05009c;
        public static final int regist_item_text=0x7f05009d;
        public static final int register=0x7f05009e;
        public static final int retrieve_password=0x7f05009f;
        public static final int right=0x7f0500a0;

        public static final int rl1=0x7f0500a1;
        public static final int rl2=0x7f0500a2;
        public static final int rl_1=0x7f0500a3;
        public static final int rl_2=0x7f0500a4;
        public static final int rl_register_agree=0x7f0500a5;
        public static final int second=0x7f0500a6;
        public static final int sh_find_pwd_cancel_btn=0x7f0500a7;
        public static final int sh_find_pwd_confirm_btn=0x7f0500a8;
        public static final int sh_tv_tip=0x7f0500a9;
        public static final int sh_tv_update_progress_value=0x7f0500aa;
        public static final int sh_tv_update_show=0x7f0500ab;
        public static final int sh_update_progress=0x7f0500ac;
        public static final int sh_update_progress_background=0x7f0500ad;
        public static final int sh_update_progress_view=0x7f0500ae;
        public static final int show_pwd_btn=0x7f0500af;
        public static final int summery=0x7f0500b0;
        public static final int summery2=0x7f0500b1;
        public static final int summery3=0x7f0500b2;
        public static final int tab1=0x7f0500b3;
        public static final int third_password_find=0x7f0500b4;
        public static final int title=0x7f0500b5;
        public static final int title2=0x7f0500b6;
        public static final int title3=0x7f0500b7;
        public static final int title_text=0x7f0500b8;
        public static final int tv_account_logining_tip=0x7f0500b9;
        public static final int tv_account_number=0x7f0500ba;
        public static final int tv_account_tip=0x7f0500bb;
        public static final int tv_agree=0x7f0500bc;
        public static final int tv_band_account_email=0x7f0500bd;
        public static final int tv_band_account_number=0x7f0500be;
        public static final int tv_band_account_tip=0x7f0500bf;
        public static final int tv_band_email_hint=0x7f0500c0;
        public static final int tv_band_email_tip=0x7f0500c1;
        public static final int tv_confirm_new_pwd_tip=0x7f0500c2;
        public static final int tv_findpwd_tip=0x7f0500c3;
        public static final int tv_get_code=0x7f0500c4;
        public static final int tv_header_back=0x7f0500c5;
        public static final int tv_kf_QQ=0x7f0500c6;
        public static final int tv_kf_QQ_qun=0x7f0500c7;
        public static final int tv_kf_WX=0x7f0500c8;
        public static final int tv_kf_time=0x7f0500c9;
        public static final int tv_lb_content=0x7f0500ca;
        public static final int tv_lb_title=0x7f0500cb;
        public static final int tv_new_pwd_tip=0x7f0500cc;
        public static final int tv_phone_pwd_tip=0x7f0500cd;
        public static final int tv_phone_text=0x7f0500ce;
        public static final int tv_phone_tip=0x7f0500cf;
        public static final int tv_pwd_tip=0x7f0500d0;
        public static final int tv_switch_mode=0x7f0500d1;
        public static final int tv_swtich_user=0x7f0500d2;
        public static final int tv_tip=0x7f0500d3;
        public static final int tv_unband_account_number=0x7f0500d4;
        public static final int tv_unband_account_tip=0x7f0500d5;
        public static final int tv_unband_email_tip=0x7f0500d6;
        public static final int tv_unband_get_code=0x7f0500d7;
        public static final int tv_unband_phone_number=0x7f0500d8;
        public static final int tv_unband_phone_tip=0x7f0500d9;
        public static final int tv_unband_text_tip=0x7f0500da;
        public static final int tv_user_id=0x7f0500db;
        public static final int tv_user_name=0x7f0500dc;
        public static final int tv_welcome_tip=0x7f0500dd;
        public static final int upload_btn=0x7f0500de;
        public static final int user=0x7f0500df;
        public static final int user_btn=0x7f0500e0;
        public static final int user_edit=0x7f0500e1;
        public static final int usercener_back=0x7f0500e2;
        public static final int usercenter_account_edit=0x7f0500e3;
        public static final int usercenter_btn=0x7f0500e4;
        public static final int usercenter_commit=0x7f0500e5;
        public static final int usercenter_unband_commit=0x7f0500e6;
        public static final int usercenter_unband_email_commit=0x7f0500e7;
        public static final int username=0x7f0500e8;
        public static final int username_container=0x7f0500e9;
        public static final int verifyCode=0x7f0500ea;
        public static final int wb_user_info=0x7f0500eb;
        public static final int wb_with921=0x7f0500ec;
        public static final int yd_fb_icon_layout=0x7f0500ed;
        public static final int yd_fb_view_icon=0x7f0500ee;
        public static final int yd_floatball_menu_rel_layout=0x7f0500ef;
        public static final int yd_lin_floatball_menu=0x7f0500f0;
        public static final int yd_menu_account_id=0x7f0500f1;
        public static final int yd_menu_customer_id=0x7f0500f2;
        public static final int yd_menu_email_id=0x7f0500f3;
        public static final int yd_menu_recommed_id=0x7f0500f4;

	};
	public static final  class string {
		
        public static final int  app_name=0x7f070000;

        public static final int facebook_app_id=0x7f070001;

        public static final int pay_result_callback_msg=0x7f070002;

        public static final int pay_result_tip=0x7f070003;

        public static final int sh_1s_register=0x7f070004;

        public static final int sh_6_15_pwd=0x7f070005;

        public static final int sh_ESQ_callnumber=0x7f070006;

        public static final int sh_account=0x7f070007;

        public static final int sh_account_history=0x7f070008;

        public static final int sh_advise_user_unbind=0x7f070009;

        public static final int sh_agree=0x7f07000a;

        public static final int sh_back=0x7f07000b;

        public static final int sh_band_email=0x7f07000c;

        public static final int sh_band_phone=0x7f07000d;

        public static final int sh_cancel=0x7f07000e;

        public static final int sh_cancel_update=0x7f07000f;

        public static final int sh_cancel_update_warn=0x7f070010;

        public static final int sh_certification=0x7f070011;

        public static final int sh_certification_phone=0x7f070012;

        public static final int sh_certification_tip=0x7f070013;

        public static final int sh_certification_tip1=0x7f070014;

        public static final int sh_certification_tip2=0x7f070015;

        public static final int sh_congratulation_register=0x7f070016;

        public static final int sh_continue_download=0x7f070017;

        public static final int sh_customer_kf=0x7f070018;

        public static final int sh_email=0x7f070019;

        public static final int sh_email_or_phone=0x7f07001a;

        public static final int sh_exit_tip=0x7f07001b;

        public static final int sh_find_pwd=0x7f07001c;

        public static final int sh_forget_pwd=0x7f07001d;

        public static final int sh_frist_pwd=0x7f07001e;

        public static final int sh_get_code=0x7f07001f;

        public static final int sh_get_code_time=0x7f070020;

        public static final int sh_go_certification=0x7f070021;

        public static final int sh_id_certification_fail_tip=0x7f070022;

        public static final int sh_id_certification_ing=0x7f070023;

        public static final int sh_id_certification_suc=0x7f070024;

        public static final int sh_input_account_pls=0x7f070025;

        public static final int sh_input_code_pls=0x7f070026;

        public static final int sh_input_frist_pwd=0x7f070027;

        public static final int sh_input_id=0x7f070028;

        public static final int sh_input_new_pwd=0x7f070029;

        public static final int sh_input_new_pwd_again=0x7f07002a;

        public static final int sh_input_porem=0x7f07002b;

        public static final int sh_input_pwd_pls=0x7f07002c;

        public static final int sh_input_realname=0x7f07002d;

        public static final int sh_input_realname_tip=0x7f07002e;

        public static final int sh_input_your_account=0x7f07002f;

        public static final int sh_input_your_code=0x7f070030;

        public static final int sh_input_your_email=0x7f070031;

        public static final int sh_input_your_number=0x7f070032;

        public static final int sh_input_your_phone=0x7f070033;

        public static final int sh_input_your_pwd=0x7f070034;

        public static final int sh_issure_exit=0x7f070035;

        public static final int sh_issure_update=0x7f070036;

        public static final int sh_login_error_tip=0x7f070037;

        public static final int sh_modify_pwd=0x7f070038;

        public static final int sh_need_modify_pwd_account=0x7f070039;

        public static final int sh_new_pwd=0x7f07003a;

        public static final int sh_next=0x7f07003b;

        public static final int sh_no_record=0x7f07003c;

        public static final int sh_pay_center=0x7f07003d;

        public static final int sh_pay_tip=0x7f07003e;

        public static final int sh_pay_title=0x7f07003f;

        public static final int sh_phone_have_registered=0x7f070040;

        public static final int sh_phone_number=0x7f070041;

        public static final int sh_phone_register=0x7f070042;

        public static final int sh_phone_set_pwd=0x7f070043;

        public static final int sh_pwd=0x7f070044;

        public static final int sh_register_success=0x7f070045;

        public static final int sh_resure_pwd=0x7f070046;

        public static final int sh_sending_email_tip=0x7f070047;

        public static final int sh_set_login_pwd=0x7f070048;

        public static final int sh_sure_change=0x7f070049;

        public static final int sh_switch_account=0x7f07004a;

        public static final int sh_tip_email_acitivite=0x7f07004b;

        public static final int sh_tip_find_pwd=0x7f07004c;

        public static final int sh_tip_find_pwd_tip=0x7f07004d;

        public static final int sh_unband_email_tip=0x7f07004e;

        public static final int sh_unband_success_tip=0x7f07004f;

        public static final int sh_uncertification=0x7f070050;

        public static final int sh_unconfig_params_tip=0x7f070051;

        public static final int sh_uninstall_qq=0x7f070052;

        public static final int sh_update=0x7f070053;

        public static final int sh_update_downloading=0x7f070054;

        public static final int sh_update_progress_value=0x7f070055;

        public static final int sh_update_sign_error=0x7f070056;

        public static final int sh_wechat_pay_tip=0x7f070057;

        public static final int sh_welcome_back=0x7f070058;

        public static final int sh_wx_qq_login=0x7f070059;

        public static final int sh_you_has_band_phone=0x7f07005a;

        public static final int sh_your_account_number=0x7f07005b;

        public static final int sh_your_account_unbind_phone=0x7f07005c;

        public static final int sh_your_send_code_error=0x7f07005d;

        public static final int sh_yyb_qq_login=0x7f07005e;

        public static final int shsdk_1s_regster=0x7f07005f;

        public static final int shsdk_account_has_band=0x7f070060;

        public static final int shsdk_account_login_error=0x7f070061;

        public static final int shsdk_account_loginning_tip=0x7f070062;

        public static final int shsdk_account_pwd_email_null=0x7f070063;

        public static final int shsdk_account_pwd_login_null=0x7f070064;

        public static final int shsdk_account_text=0x7f070065;

        public static final int shsdk_band_account_hasband=0x7f070066;

        public static final int shsdk_band_email=0x7f070067;

        public static final int shsdk_band_email_fail_1=0x7f070068;

        public static final int shsdk_band_email_fail_7=0x7f070069;

        public static final int shsdk_band_email_fail_8=0x7f07006a;

        public static final int shsdk_band_email_fail_9=0x7f07006b;

        public static final int shsdk_band_email_fail_fu1=0x7f07006c;

        public static final int shsdk_band_email_success=0x7f07006d;

        public static final int shsdk_band_email_tip=0x7f07006e;

        public static final int shsdk_band_email_title_tip=0x7f07006f;

        public static final int shsdk_band_need_account=0x7f070070;

        public static final int shsdk_band_need_code=0x7f070071;

        public static final int shsdk_band_need_phone=0x7f070072;

        public static final int shsdk_band_need_pwd=0x7f070073;

        public static final int shsdk_band_phone=0x7f070074;

        public static final int shsdk_band_phone_fail=0x7f070075;

        public static final int shsdk_band_phone_hasband=0x7f070076;

        public static final int shsdk_band_phone_success=0x7f070077;

        public static final int shsdk_band_pwd_error=0x7f070078;

        public static final int shsdk_band_unphone=0x7f070079;

        public static final int shsdk_cancel=0x7f07007a;

        public static final int shsdk_email_text=0x7f07007b;

        public static final int shsdk_enter_game=0x7f07007c;

        public static final int shsdk_find_back=0x7f07007d;

        public static final int shsdk_find_pwd_email_error=0x7f07007e;

        public static final int shsdk_find_pwd_fail=0x7f07007f;

        public static final int shsdk_find_pwd_ing=0x7f070080;

        public static final int shsdk_find_pwd_mail=0x7f070081;

        public static final int shsdk_find_pwd_param_error=0x7f070082;

        public static final int shsdk_find_pwd_phone=0x7f070083;

        public static final int shsdk_find_pwd_phone_error=0x7f070084;

        public static final int shsdk_get_phone_code=0x7f070085;

        public static final int shsdk_get_phone_code_fail=0x7f070086;

        public static final int shsdk_http_param_error=0x7f070087;

        public static final int shsdk_init_fail=0x7f070088;

        public static final int shsdk_init_ing=0x7f070089;

        public static final int shsdk_init_login_ing=0x7f07008a;

        public static final int shsdk_init_regist_ing=0x7f07008b;

        public static final int shsdk_init_success=0x7f07008c;

        public static final int shsdk_input_mailorphone=0x7f07008d;

        public static final int shsdk_input_phone_code_fail=0x7f07008e;

        public static final int shsdk_input_right_pwd_tip=0x7f07008f;

        public static final int shsdk_input_wrong_pwd=0x7f070090;

        public static final int shsdk_invalid_param=0x7f070091;

        public static final int shsdk_loading=0x7f070092;

        public static final int shsdk_login_fail=0x7f070093;

        public static final int shsdk_login_ing=0x7f070094;

        public static final int shsdk_modify_pwd_confirm_err=0x7f070095;

        public static final int shsdk_modify_pwd_confirm_null=0x7f070096;

        public static final int shsdk_modify_pwd_fail=0x7f070097;

        public static final int shsdk_modify_pwd_ing=0x7f070098;

        public static final int shsdk_modify_pwd_new_null=0x7f070099;

        public static final int shsdk_modify_pwd_old_null=0x7f07009a;

        public static final int shsdk_modify_pwd_success=0x7f07009b;

        public static final int shsdk_need_login=0x7f07009c;

        public static final int shsdk_net_error=0x7f07009d;

        public static final int shsdk_net_timeout=0x7f07009e;

        public static final int shsdk_param_miss=0x7f07009f;

        public static final int shsdk_pay_fail=0x7f0700a0;

        public static final int shsdk_pay_login_ing=0x7f0700a1;

        public static final int shsdk_pay_success=0x7f0700a2;

        public static final int shsdk_pay_verify_ing=0x7f0700a3;

        public static final int shsdk_phone=0x7f0700a4;

        public static final int shsdk_phone_has_band=0x7f0700a5;

        public static final int shsdk_phone_input=0x7f0700a6;

        public static final int shsdk_phone_text=0x7f0700a7;

        public static final int shsdk_player921_text=0x7f0700a8;

        public static final int shsdk_pwd_diff=0x7f0700a9;

        public static final int shsdk_pwd_text=0x7f0700aa;

        public static final int shsdk_regist_pwd_error=0x7f0700ab;

        public static final int shsdk_regist_suc=0x7f0700ac;

        public static final int shsdk_regist_terms=0x7f0700ad;

        public static final int shsdk_regist_terms_contents=0x7f0700ae;

        public static final int shsdk_request_time_out_tip=0x7f0700af;

        public static final int shsdk_server_error=0x7f0700b0;

        public static final int shsdk_should_agree_regist_terms=0x7f0700b1;

        public static final int shsdk_sure=0x7f0700b2;

        public static final int shsdk_sure_band=0x7f0700b3;

        public static final int shsdk_sure_unband=0x7f0700b4;

        public static final int shsdk_sure_unband_email=0x7f0700b5;

        public static final int shsdk_sure_unband_phone=0x7f0700b6;

        public static final int shsdk_uid_error_tip=0x7f0700b7;

        public static final int shsdk_unband_email_tip=0x7f0700b8;

        public static final int shsdk_upload_applist=0x7f0700b9;

        public static final int shsdk_upload_fail=0x7f0700ba;

        public static final int shsdk_upload_ing=0x7f0700bb;

        public static final int shsdk_upload_success=0x7f0700bc;

        public static final int shsdk_user_exited=0x7f0700bd;

        public static final int shsdk_usercenter=0x7f0700be;

        public static final int shsdk_usercenter_info=0x7f0700bf;

        public static final int shsdk_your_account_need_band=0x7f0700c0;

        public static final int shsdk_your_email_had_band=0x7f0700c1;

        public static final int shsdk_your_phone_had_band=0x7f0700c2;

        public static final int title_activity_login=0x7f0700c3;

        public static final int yd_app_name=0x7f0700c4;

        public static final int yd_bind_account_more_secure=0x7f0700c5;

        public static final int yd_bind_be_prior_to_game=0x7f0700c6;

        public static final int yd_bind_bind_immediately=0x7f0700c7;

        public static final int yd_bind_privileges_of_activity=0x7f0700c8;

        public static final int yd_bind_quick_search_psw_to_ensure_secure=0x7f0700c9;

        public static final int yd_bind_specialized_customer=0x7f0700ca;

        public static final int yd_bind_talk_to_next_time=0x7f0700cb;

        public static final int yd_bind_to_connect_specialized_customer=0x7f0700cc;

        public static final int yd_dialog_binding_phone_title=0x7f0700cd;

        public static final int yd_dialog_error_notify_line1=0x7f0700ce;

        public static final int yd_dialog_error_notify_line2_part1=0x7f0700cf;

        public static final int yd_dialog_error_notify_line2_part2=0x7f0700d0;

        public static final int yd_dialog_error_notify_line2_part3=0x7f0700d1;

        public static final int yd_dialog_fast_register_notify=0x7f0700d2;

        public static final int yd_dialog_has_account_tip=0x7f0700d3;

        public static final int yd_dialog_login=0x7f0700d4;

        public static final int yd_dialog_login_agreement=0x7f0700d5;

        public static final int yd_dialog_login_auto=0x7f0700d6;

        public static final int yd_dialog_login_button=0x7f0700d7;

        public static final int yd_dialog_login_code_hint=0x7f0700d8;

        public static final int yd_dialog_login_name_hint=0x7f0700d9;

        public static final int yd_dialog_login_password_hint=0x7f0700da;

        public static final int yd_dialog_login_password_temp_hint=0x7f0700db;

        public static final int yd_dialog_login_phone_hint=0x7f0700dc;

        public static final int yd_dialog_login_title=0x7f0700dd;

        public static final int yd_dialog_modify_passwd_tip=0x7f0700de;

        public static final int yd_dialog_no_account_tip=0x7f0700df;

        public static final int yd_dialog_ok_title=0x7f0700e0;

        public static final int yd_dialog_onekey_register=0x7f0700e1;

        public static final int yd_dialog_quick_register_title=0x7f0700e2;

        public static final int yd_dialog_realname=0x7f0700e3;

        public static final int yd_dialog_register=0x7f0700e4;

        public static final int yd_dialog_register_name_hint=0x7f0700e5;

        public static final int yd_dialog_register_title=0x7f0700e6;

        public static final int yd_dialog_retrieve_title=0x7f0700e7;

        public static final int yd_dialog_user_center_title=0x7f0700e8;

        public static final int yd_float_menu_account=0x7f0700e9;

        public static final int yd_float_menu_customer=0x7f0700ea;

        public static final int yd_float_menu_recommed=0x7f0700eb;

        public static final int yd_land_app_name=0x7f0700ec;

        public static final int yd_land_login_sdk_activity_cancel=0x7f0700ed;

        public static final int yd_land_login_sdk_activity_start_switch_account=0x7f0700ee;

        public static final int yd_login_account_input_error_tip=0x7f0700ef;

        public static final int yd_login_please_input_account=0x7f0700f0;

        public static final int yd_login_please_input_psw=0x7f0700f1;

        public static final int yd_login_psw_input_error_tip=0x7f0700f2;

        public static final int yd_login_sdk_activity_comeback=0x7f0700f3;

        public static final int yd_login_sdk_activity_fail_to_login=0x7f0700f4;

        public static final int yd_login_sdk_activity_fail_to_quick_regist=0x7f0700f5;

        public static final int yd_login_sdk_activity_fail_to_regist=0x7f0700f6;

        public static final int yd_login_sdk_activity_fail_to_retrieve=0x7f0700f7;

        public static final int yd_login_sdk_activity_success_in_quick_registing=0x7f0700f8;

        public static final int yd_login_sdk_activity_success_in_registing=0x7f0700f9;

        public static final int yd_login_sdk_activity_success_in_retrieving=0x7f0700fa;

        public static final int yd_login_sdk_activity_welcome=0x7f0700fb;

        public static final int yd_port_app_name=0x7f0700fc;

        public static final int yd_regist_account_input_error_tip=0x7f0700fd;

        public static final int yd_regist_please_input_psw=0x7f0700fe;

        public static final int yd_regist_psw_input_again=0x7f0700ff;

        public static final int yd_regist_psw_input_different_from_pre=0x7f070100;

        public static final int yd_regist_psw_input_error_tip=0x7f070101;

        public static final int yd_regist_psw_input_error_tip2=0x7f070102;

        public static final int yd_retrieve_fail_to_get_business_code=0x7f070103;

        public static final int yd_retrieve_phone_format_is_illegal=0x7f070104;

        public static final int yd_retrieve_phone_num_can_not_be_null=0x7f070105;

        public static final int yd_retrieve_please_input_legal_phone_number=0x7f070106;

        public static final int yd_retrieve_please_input_psw=0x7f070107;

        public static final int yd_retrieve_psw_input_again=0x7f070108;

        public static final int yd_retrieve_psw_input_different_from_pre=0x7f070109;

        public static final int yd_retrieve_psw_input_error_tip=0x7f07010a;

        public static final int yd_retrieve_refresh_loading=0x7f07010b;

        public static final int yd_retrieve_retrieve_code=0x7f07010c;

        public static final int yd_retrieve_send_business_code=0x7f07010d;

        public static final int yd_retrieve_str_second=0x7f07010e;

        public static final int  ydpay_action_cancel=0x7f07010f;

        public static final int  ydpay_action_pay_cancel=0x7f070110;

        public static final int  ydpay_action_pay_fail=0x7f070111;

        public static final int  ydpay_action_pay_succ=0x7f070112;

        public static final int  ydpay_action_pay_unknow=0x7f070113;

        public static final int  ydpay_checkout_launching_notice=0x7f070114;

        public static final int  ydpay_goto_pay_failure_notice=0x7f070115;

        public static final int  ydpay_launch_checkout_failure_init_notice=0x7f070116;

        public static final int  ydpay_launch_checkout_failure_notice=0x7f070117;

        public static final int  ydpay_launch_checkout_failure_param_notice=0x7f070118;

        public static final int  ydpay_launch_checkout_failure_pic=0x7f070119;

        public static final int  ydpay_qr_fail_permission=0x7f07011a;

        public static final int  ydpay_qr_fail_retry=0x7f07011b;

        public static final int  ydpay_qr_shaoma=0x7f07011c;

        public static final int  ydpay_qr_title=0x7f07011d;

        public static final int  ydpay_rmb_exception_notice=0x7f07011e;

        public static final int  ydpay_rmb_unit=0x7f07011f;

        public static final int  ydpay_sdk_amountUtils_sum_illgal=0x7f070120;

        public static final int  ydpay_sdk_checkout_activity_qqphone=0x7f070121;

        public static final int  ydpay_sdk_checkout_activity_weixin=0x7f070122;

        public static final int  ydpay_sdk_checkout_activity_yinlian=0x7f070123;

        public static final int  ydpay_sdk_checkout_activity_zhifubao=0x7f070124;

        public static final int  ydpay_sdk_qr_activity_give_permission_immediately=0x7f070125;

        public static final int  ydpay_sdk_qr_activity_please_give_permission=0x7f070126;

        public static final int  ydpay_sdk_qr_activity_please_give_permission_in_setting_center=0x7f070127;

        public static final int  ydpay_sdk_qr_activity_please_give_qrcode_permission=0x7f070128;

        public static final int  ydpay_sdk_qr_activity_refuse=0x7f070129;

        public static final int  ydpay_sdk_results_finish=0x7f07012a;

        public static final int  ydpay_sdk_scanutils_please_check_if_install_qq=0x7f07012b;

        public static final int  ydpay_sdk_scanutils_please_check_if_install_weixin=0x7f07012c;

        public static final int  ydpay_sdk_scanutils_please_check_if_install_zhifubao=0x7f07012d;

        public static final int  ydpay_text_checkout_channel_list=0x7f07012e;

        public static final int  ydpay_text_checkout_order_must_pay=0x7f07012f;

        public static final int  ydpay_text_checkout_order_name=0x7f070130;

        public static final int  ydpay_text_checkout_order_notice_1=0x7f070131;

        public static final int  ydpay_text_checkout_order_notice_2=0x7f070132;

        public static final int  ydpay_text_checkout_order_price=0x7f070133;

        public static final int  ydpay_title_activity_webview=0x7f070134;

        public static final int yy_float_menu_email=0x7f070135;

	};
	public static final class layout {
        public static final int activity_main=0x7f060000;

        public static final int sh_bind_tip_dialog=0x7f060001;

        public static final int sh_certification_dialog=0x7f060002;

        public static final int sh_common_title=0x7f060003;

        public static final int sh_dialog_progress=0x7f060004;

        public static final int sh_dialog_update_progress=0x7f060005;

        public static final int sh_exit_game_dialog=0x7f060006;

        public static final int sh_id_certification_dialog=0x7f060007;

        public static final int sh_kf_dialog=0x7f060008;

        public static final int sh_lb_content_dialog=0x7f060009;

        public static final int sh_list_item=0x7f06000a;

        public static final int sh_login_dialog=0x7f06000b;

        public static final int sh_login_error_tip_dialog=0x7f06000c;

        public static final int sh_pay_with921_webview=0x7f06000d;

        public static final int sh_pay_with921_webview_landscape=0x7f06000e;

        public static final int sh_pay_with921_webview_portrait=0x7f06000f;

        public static final int sh_phone_regist_set_pwd=0x7f060010;

        public static final int sh_popwindow_view=0x7f060011;

        public static final int sh_progress_view=0x7f060012;

        public static final int sh_quick_login_auto921_dialog=0x7f060013;

        public static final int sh_regist_dialog=0x7f060014;

        public static final int sh_regist_item=0x7f060015;

        public static final int sh_regist_phone_dialog=0x7f060016;

        public static final int sh_show_flash_activity=0x7f060017;

        public static final int sh_update_warn_dialog=0x7f060018;

        public static final int sh_user_band_email=0x7f060019;

        public static final int sh_user_band_phone=0x7f06001a;

        public static final int sh_user_center=0x7f06001b;

        public static final int sh_user_center_band_email_dialog=0x7f06001c;

        public static final int sh_user_center_band_phone_dialog=0x7f06001d;

        public static final int sh_user_center_find_pwd_dialog=0x7f06001e;

        public static final int sh_user_center_modify_pwd_dialog=0x7f06001f;

        public static final int sh_user_gift=0x7f060020;

        public static final int sh_user_modify_pwd=0x7f060021;

        public static final int sh_user_unbind_email=0x7f060022;

        public static final int sh_user_unbind_phone=0x7f060023;

        public static final int yd_activity_login=0x7f060024;

        public static final int yd_adv=0x7f060025;

        public static final int yd_adv_l=0x7f060026;

        public static final int yd_binding_phone=0x7f060027;

        public static final int yd_binding_phone_l=0x7f060028;

        public static final int yd_floatball_menu_view=0x7f060029;

        public static final int yd_floatball_menu_view_right=0x7f06002a;

        public static final int yd_fragment_error=0x7f06002b;

        public static final int yd_login=0x7f06002c;

        public static final int yd_login_l=0x7f06002d;

        public static final int yd_pop_view=0x7f06002e;

        public static final int yd_realname=0x7f06002f;

        public static final int yd_realname_l=0x7f060030;

        public static final int yd_regist=0x7f060031;

        public static final int yd_regist_l=0x7f060032;

        public static final int yd_retrieve=0x7f060033;

        public static final int yd_retrieve_l=0x7f060034;

        public static final int ydpay_activity_checkout=0x7f060035;

        public static final int ydpay_activity_qr=0x7f060036;

        public static final int ydpay_activity_webpay=0x7f060037;

        public static final int ydpay_item_checkout_channel=0x7f060038;

        public static final int ydpay_layout_webview=0x7f060039;

        public static final int ydpay_pay_results=0x7f06003a;

	};
	public static final class style {
		
		public static final int ActivityDialogStyle=0x7f080000;

        public static final int AppBaseTheme=0x7f080001;

        /**  Application theme. 
    */
		public static final int AppTheme=0x7f080002;

		public static final int CustomCheckboxTheme=0x7f080003;

		public static final int MyCheckBox=0x7f080004;

        public static final int Theme_Dialog_Custom=0x7f080005;

        public static final int YDLoginDialogTheme=0x7f080006;

        public static final int customDialog=0x7f080007;

        public static final int login_dialog=0x7f080008;

        public static final int progress_dialog=0x7f080009;

        public static final int quick_login_dialog=0x7f08000a;

        public static final int sh_dialog=0x7f08000b;

        public static final int sh_progress_dialog=0x7f08000c;

        public static final int welcome_dialog=0x7f08000d;

        public static final int yd_fb_menu_view=0x7f08000e;

        public static final int yd_float_view_white_10=0x7f08000f;

        public static final int yd_menu_float_view=0x7f080010;

        public static final int ydpay_NoActionBar=0x7f080011;
	}
}
