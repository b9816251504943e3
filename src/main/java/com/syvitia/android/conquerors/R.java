package com.syvitia.android.conquerors;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin=0x7f06004e;
    public static int activity_vertical_margin=0x7f06004f;
  }
  public static final class drawable {
    private drawable() {}

    public static int icon=0x7f0700cd;
    public static int white_icon=0x7f070131;
  }
  public static final class id {
    private id() {}

    public static int LinearLayout01=0x7f080005;
    public static int snsSetbackId=0x7f080164;
    public static int wv=0x7f0801bd;
  }
  public static final class layout {
    private layout() {}

    public static int activity_empty=0x7f0b001c;
    public static int activity_third_login_view=0x7f0b001f;
  }
  public static final class string {
    private string() {}

    public static int Cancel=0x7f0d0000;
    public static int Exit=0x7f0d0002;
    public static int Note=0x7f0d0003;
    public static int OK=0x7f0d0004;
    public static int adjust_signup_event_token=0x7f0d0020;
    public static int adx_secret_key=0x7f0d0021;
    public static int alert_btn=0x7f0d0022;
    public static int alert_title=0x7f0d0023;
    public static int app_name=0x7f0d0028;
    public static int billing_success=0x7f0d0029;
    public static int billing_support=0x7f0d002a;
    public static int billing_try_later=0x7f0d002b;
    public static int billing_unknow_error=0x7f0d002c;
    public static int chashConten=0x7f0d0035;
    public static int chashTitle=0x7f0d0036;
    public static int com_crashlytics_android_build_id=0x7f0d0037;
    public static int default_web_client_id=0x7f0d0062;
    public static int description=0x7f0d0063;
    public static int facebook_app_id=0x7f0d0064;
    public static int facebook_client_token=0x7f0d0065;
    public static int facebook_login=0x7f0d0066;
    public static int facebook_secret_key=0x7f0d0067;
    public static int fb_login_protocol_scheme=0x7f0d006b;
    public static int firebase_database_url=0x7f0d006d;
    public static int game_services_project_id=0x7f0d0078;
    public static int gcm_defaultSenderId=0x7f0d0079;
    public static int google_api_key=0x7f0d007a;
    public static int google_app_id=0x7f0d007b;
    public static int google_crash_reporting_api_key=0x7f0d007c;
    public static int google_storage_bucket=0x7f0d007d;
    public static int permission_downloadxapk1=0x7f0d009e;
    public static int permission_downloadxapk2=0x7f0d009f;
    public static int permission_login_dialog=0x7f0d00a0;
    public static int permission_readphone1=0x7f0d00a1;
    public static int permission_readphone2=0x7f0d00a2;
    public static int project_id=0x7f0d00a7;
    public static int purchase_error=0x7f0d00ae;
    public static int purchase_not_support=0x7f0d00af;
    public static int purchase_ok=0x7f0d00b0;
    public static int submitting_settings=0x7f0d00bc;
    public static int unrecoverable_error=0x7f0d00be;
  }
  public static final class style {
    private style() {}

    public static int AppBaseTheme=0x7f0e0005;
    public static int sns_backButton=0x7f0e019a;
    public static int sns_titleButton=0x7f0e019b;
  }
}
