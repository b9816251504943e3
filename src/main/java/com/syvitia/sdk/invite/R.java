package com.syvitia.sdk.invite;

public final class R {
    private R() {}

    public static final class drawable {
        public static int btn_bg = 2131165284;
        public static int invite_email = 2131165395;
        public static int invite_fb = 2131165396;
        public static int invite_gg = 2131165397;
        public static int invite_kakao = 2131165398;
        public static int invite_line = 2131165399;
        public static int invite_twitter = 2131165402;
        public static int invite_discord = 2131165394;
        public static int invite_whatsapp = 2131165403;
        public static int invite_rumail = 2131165400;
        public static int invite_sms = 2131165401;
        public static int btn = 2131165282;
        public static int icon = 2131165389;

        private drawable() {}
    }

    public static final class id {
        public static int icon = 2131230929;
        public static int list_item = 2131230966;
        public static int invatePanel = 2131230936;
        public static int friend_invite_title = 2131230868;
        public static int friend_invite_tip = 2131230867;
        public static int container = 2131230837;

        private id() {}
    }

    public static final class layout {
        public static int friend_invite = 2131427370;
        public static int listitem_invite_more = 2131427386;
        public static int share_view = 2131427456;

        private layout() {}
    }

    public static final class string {
        public static int app_id = 2131558439;
        public static int friend_invite_title = 2131558519;
        public static int friend_invite_tip = 2131558518;
        public static int friend_invite_subject = 2131558515;
        public static int friend_invite_text = 2131558517;
        public static int friend_invite_success = 2131558516;
        public static int friend_invate_no_app = 2131558510;
        public static int friend_invite_facebook_success = 2131558513;
        public static int friend_invite_facebook_fail = 2131558512;
        public static int friend_invite_app_uninstall = 2131558511;
        public static int loading = 2131558533;
        public static int friend_invite_send_via = 2131558514;
        public static int button_more = 2131558445;

        private string() {}
    }
    
    public static final class xml {
        public static int invite = 2131755015;

        private xml() {}
    }

    public static final class color {
        public static int onclick_normal = 2131034227;
        public static int onclick_press = 2131034228;
        public static int color_title = 2131034163;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099726;
        public static int image_height = 2131099776;

        private dimen() {}
    }
}
