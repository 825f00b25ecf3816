package com.torterex.wsdk;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class bool {
    private bool() {}

    public static final int is_landscape = 0x7f050008;
  }

  public static final class dimen {
    private dimen() {}

    public static final int textsize_medium = 0x7f070283;
  }

  public static final class id {
    private id() {}

    public static final int empty = 0x7f09019e;
    public static final int grid = 0x7f0901f1;
    public static final int gridContainer = 0x7f0901f2;
    public static final int progressContainer = 0x7f0903b0;
    public static final int progress_bar = 0x7f0903b2;
    public static final int progress_starting_preview = 0x7f0903b8;
    public static final int surface_preview = 0x7f09047b;
    public static final int txt_camera_busy = 0x7f090505;
    public static final int txt_camera_off = 0x7f090506;
    public static final int txt_preview_not_supported = 0x7f09050a;
    public static final int txt_preview_off = 0x7f09050b;
    public static final int txt_starting_preview = 0x7f09050d;
    public static final int txt_wifi_not_attached = 0x7f09050f;
  }

  public static final class layout {
    private layout() {}

    public static final int include_cam_preview_surface = 0x7f0c0085;
    public static final int include_preview_window = 0x7f0c0086;
    public static final int include_preview_window_text_view = 0x7f0c0087;
  }

  public static final class raw {
    private raw() {}

    public static final int filters_hd2 = 0x7f0f0001;
    public static final int filters_indo_bawa = 0x7f0f0002;
    public static final int filters_indo_bawa_phase2 = 0x7f0f0003;
    public static final int filters_indo_uluwatu = 0x7f0f0004;
    public static final int filters_mav_blacks = 0x7f0f0005;
    public static final int filters_mav_shores = 0x7f0f0006;
    public static final int filters_mav_todos = 0x7f0f0007;
    public static final int hd4_01_1_settings = 0x7f0f0008;
    public static final int hd4_02_1_settings = 0x7f0f0009;
    public static final int hero4keystore_146 = 0x7f0f000a;
    public static final int hero4keystore_150 = 0x7f0f000b;
    public static final int model_hd2 = 0x7f0f0011;
    public static final int model_indo = 0x7f0f0012;
    public static final int model_indo_bawa_phase2 = 0x7f0f0013;
    public static final int model_mav = 0x7f0f0014;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f1000bf;
    public static final int approll_media_list = 0x7f1000c6;
    public static final int approll_query_thumbnail_root = 0x7f1000c7;
    public static final int approll_remote_content_root = 0x7f1000c8;
    public static final int approll_remote_content_root_legacy = 0x7f1000c9;
    public static final int charging = 0x7f100159;
    public static final int delete_all_files_from_sd_card = 0x7f1001b9;
    public static final int delete_last_file = 0x7f1001ba;
    public static final int detail_photo_10mp_wide = 0x7f1001c4;
    public static final int detail_photo_11mp_wide = 0x7f1001c5;
    public static final int detail_photo_12mp = 0x7f1001c6;
    public static final int detail_photo_5mp_med = 0x7f1001c7;
    public static final int detail_photo_5mp_wide = 0x7f1001c8;
    public static final int detail_photo_7mp = 0x7f1001c9;
    public static final int detail_photo_7mp_med = 0x7f1001ca;
    public static final int detail_photo_8mp_med = 0x7f1001cb;
    public static final int detail_photo_8mp_wide = 0x7f1001cc;
    public static final int detail_video_1080_25 = 0x7f1001cd;
    public static final int detail_video_1080_30 = 0x7f1001ce;
    public static final int detail_video_720_25 = 0x7f1001cf;
    public static final int detail_video_720_30 = 0x7f1001d0;
    public static final int detail_video_720_50 = 0x7f1001d1;
    public static final int detail_video_720_60 = 0x7f1001d2;
    public static final int detail_video_960_25 = 0x7f1001d3;
    public static final int detail_video_960_30 = 0x7f1001d4;
    public static final int detail_video_960_48 = 0x7f1001d5;
    public static final int detail_video_960_50 = 0x7f1001d6;
    public static final int detail_video_protune_1080_24t = 0x7f1001d7;
    public static final int detail_video_protune_1080_25t = 0x7f1001d8;
    public static final int detail_video_protune_1080_30t = 0x7f1001d9;
    public static final int detail_video_protune_720_60t = 0x7f1001da;
    public static final int detail_video_protune_960_48t = 0x7f1001db;
    public static final int detail_video_wvga_100 = 0x7f1001dc;
    public static final int detail_video_wvga_120 = 0x7f1001dd;
    public static final int detail_video_wvga_50 = 0x7f1001de;
    public static final int detail_video_wvga_60 = 0x7f1001df;
    public static final int locate_camera = 0x7f100334;
    public static final int medium = 0x7f100354;
    public static final int mode_blank = 0x7f100360;
    public static final int mode_burst = 0x7f100361;
    public static final int mode_burst_dual = 0x7f100362;
    public static final int mode_continuous = 0x7f100363;
    public static final int mode_dual_mode = 0x7f100364;
    public static final int mode_group_multi = 0x7f100365;
    public static final int mode_group_photo = 0x7f100366;
    public static final int mode_group_video = 0x7f100367;
    public static final int mode_nightlapse = 0x7f100368;
    public static final int mode_photo = 0x7f100369;
    public static final int mode_photo_3d = 0x7f10036a;
    public static final int mode_photo_night = 0x7f10036b;
    public static final int mode_photo_video = 0x7f10036c;
    public static final int mode_selftimer = 0x7f10036d;
    public static final int mode_timelapse = 0x7f10036e;
    public static final int mode_timelapse_3d = 0x7f10036f;
    public static final int mode_video = 0x7f100370;
    public static final int mode_video_3d = 0x7f100371;
    public static final int mode_video_looping = 0x7f100372;
    public static final int mode_video_timelapse = 0x7f100373;
    public static final int narrow = 0x7f1003b6;
    public static final int pairing_message_error_camera_not_in_pairing_mode = 0x7f1003dd;
    public static final int pairing_message_error_invalid_pin = 0x7f1003de;
    public static final int pairing_message_error_pairing_failed = 0x7f1003df;
    public static final int pairing_message_success = 0x7f1003e0;
    public static final int preview_busy = 0x7f1003fd;
    public static final int preview_camera_off = 0x7f1003fe;
    public static final int preview_not_supported = 0x7f1003ff;
    public static final int preview_off = 0x7f100400;
    public static final int preview_ok = 0x7f100401;
    public static final int preview_starting = 0x7f100402;
    public static final int preview_wifi_not_attached = 0x7f100403;
    public static final int section_advanced_settings = 0x7f100442;
    public static final int section_camera_info = 0x7f100443;
    public static final int section_camera_settings = 0x7f100444;
    public static final int section_camera_status = 0x7f100445;
    public static final int section_capture_settings = 0x7f100446;
    public static final int section_delete = 0x7f100447;
    public static final int section_setup = 0x7f100448;
    public static final int section_wireless_controls = 0x7f100449;
    public static final int section_wireless_settings = 0x7f10044a;
    public static final int setting_burst_10_1 = 0x7f100468;
    public static final int setting_burst_10_2 = 0x7f100469;
    public static final int setting_burst_12_1 = 0x7f10046a;
    public static final int setting_burst_12_2 = 0x7f10046b;
    public static final int setting_burst_30_1 = 0x7f10046c;
    public static final int setting_burst_30_2 = 0x7f10046d;
    public static final int setting_burst_30_3 = 0x7f10046e;
    public static final int setting_burst_3_1 = 0x7f10046f;
    public static final int setting_burst_5_1 = 0x7f100470;
    public static final int setting_burst_rate = 0x7f100471;
    public static final int setting_color = 0x7f100472;
    public static final int setting_continuous_shot = 0x7f100473;
    public static final int setting_defaultpower = 0x7f100474;
    public static final int setting_exposure_compensation = 0x7f100475;
    public static final int setting_fov = 0x7f100476;
    public static final int setting_frame_rate = 0x7f100477;
    public static final int setting_framerate_100 = 0x7f100478;
    public static final int setting_framerate_12 = 0x7f100479;
    public static final int setting_framerate_120 = 0x7f10047a;
    public static final int setting_framerate_12_5 = 0x7f10047b;
    public static final int setting_framerate_15 = 0x7f10047c;
    public static final int setting_framerate_24 = 0x7f10047d;
    public static final int setting_framerate_240 = 0x7f10047e;
    public static final int setting_framerate_25 = 0x7f10047f;
    public static final int setting_framerate_30 = 0x7f100480;
    public static final int setting_framerate_48 = 0x7f100481;
    public static final int setting_framerate_50 = 0x7f100482;
    public static final int setting_framerate_60 = 0x7f100483;
    public static final int setting_gain = 0x7f100484;
    public static final int setting_led = 0x7f100485;
    public static final int setting_looping = 0x7f100486;
    public static final int setting_low_light = 0x7f100487;
    public static final int setting_ntsc = 0x7f100488;
    public static final int setting_off = 0x7f100489;
    public static final int setting_on = 0x7f10048a;
    public static final int setting_photo_resolution = 0x7f10048b;
    public static final int setting_preview = 0x7f10048c;
    public static final int setting_protune = 0x7f10048d;
    public static final int setting_protune_reset = 0x7f10048e;
    public static final int setting_resolution_indo_1080s = 0x7f10048f;
    public static final int setting_resolution_indo_720s = 0x7f100490;
    public static final int setting_resolution_mav_1080 = 0x7f100491;
    public static final int setting_resolution_mav_1440 = 0x7f100492;
    public static final int setting_resolution_mav_2_7k = 0x7f100493;
    public static final int setting_resolution_mav_2_7k_cin = 0x7f100494;
    public static final int setting_resolution_mav_4k = 0x7f100495;
    public static final int setting_resolution_mav_4k_cin = 0x7f100496;
    public static final int setting_resolution_mav_720 = 0x7f100497;
    public static final int setting_resolution_mav_960 = 0x7f100498;
    public static final int setting_resolution_mav_wvga = 0x7f100499;
    public static final int setting_section_advanced_settings = 0x7f10049a;
    public static final int setting_section_camera = 0x7f10049b;
    public static final int setting_section_capture = 0x7f10049c;
    public static final int setting_section_setup = 0x7f10049d;
    public static final int setting_sharpness = 0x7f10049e;
    public static final int setting_sound = 0x7f10049f;
    public static final int setting_spotmeter = 0x7f1004a0;
    public static final int setting_time_lapse = 0x7f1004a1;
    public static final int setting_updown = 0x7f1004a2;
    public static final int setting_video_photo = 0x7f1004a3;
    public static final int setting_video_res = 0x7f1004a4;
    public static final int setting_white_balance = 0x7f1004a5;
    public static final int setting_whitebalance_3000k = 0x7f1004a6;
    public static final int setting_whitebalance_5500k = 0x7f1004a7;
    public static final int setting_whitebalance_6500k = 0x7f1004a8;
    public static final int setting_whitebalance_auto = 0x7f1004a9;
    public static final int setting_whitebalance_raw = 0x7f1004aa;
    public static final int unknown = 0x7f100556;
    public static final int version = 0x7f100589;
    public static final int wide = 0x7f100594;
  }

  public static final class style {
    private style() {}

    public static final int PreviewWindowMessage = 0x7f11012f;
    public static final int PreviewWindowSpinner = 0x7f110130;
  }
}
