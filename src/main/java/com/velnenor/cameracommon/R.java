package com.velnenor.cameracommon;

/** Resource identifiers. */
public final class R {

    /** Style resources. */
    public static final class style {

        /** 'Shortcut' theme resource ID. */
        public static final int ShortcutTheme = 2131361792;

    }

    /** String resources. */
    public static final class string {

        public static final int cam_3d_strings_3d_panorama_player_guide_dlna_no_hdmi_txt = 2131296542;

        public static final int cam_3d_strings_3d_panorama_player_guide_dlna_txt = 2131296540;

        public static final int cam_3d_strings_3d_sweep_panorama_cy_txt = 2131296647;

        public static final int cam_3d_strings_3d_sweep_panorama_short_txt = 2131296487;

        public static final int cam_3d_strings_album_3d_panorama_txt = 2131296400;

        public static final int cam_3d_strings_album_3d_panorama_view_guide_no_hdmi_txt = 2131296456;

        public static final int cam_3d_strings_album_3d_panorama_view_guide_txt = 2131296416;

        public static final int cam_3d_strings_album_application_name_txt = 2131296481;

        public static final int cam_3d_strings_album_browser_no_data_txt = 2131296432;

        public static final int cam_3d_strings_album_multi_angle_txt = 2131296401;

        public static final int cam_3d_strings_album_multi_angle_view_guide_txt = 2131296415;

        public static final int cam_3d_strings_camera_application_name_txt = 2131296497;

        public static final int cam_3d_strings_creating_but_incorrect_direction_txt = 2131296425;

        public static final int cam_3d_strings_creating_but_too_quick_txt = 2131296423;

        public static final int cam_3d_strings_creating_but_too_slow_txt = 2131296424;

        public static final int cam_3d_strings_delimiter_txt = 2131296467;

        public static final int cam_3d_strings_description_sweep_panorama_txt = 2131296850;

        public static final int cam_3d_strings_dialog_3d_output_title_txt = 2131296476;

        public static final int cam_3d_strings_dialog_3d_output_txt = 2131296426;

        public static final int cam_3d_strings_dialog_delete_3d_with_ma_txt = 2131296451;

        public static final int cam_3d_strings_dialog_delete_include_3d_txt = 2131296392;

        public static final int cam_3d_strings_dialog_delete_include_ma_txt = 2131296391;

        public static final int cam_3d_strings_dialog_delete_ma_with_3d_txt = 2131296452;

        public static final int cam_3d_strings_dialog_delete_one_category_file_txt = 2131296393;

        public static final int cam_3d_strings_dialog_delete_only_3d_txt = 2131296454;

        public static final int cam_3d_strings_dialog_delete_only_ma_txt = 2131296453;

        public static final int cam_3d_strings_dialog_delete_title_txt = 2131296477;

        public static final int cam_3d_strings_dialog_delete_txt = 2131296390;

        public static final int cam_3d_strings_dialog_loading_txt = 2131296450;

        public static final int cam_3d_strings_dialog_multi_angle_processing_include_black_area_txt = 2131296430;

        public static final int cam_3d_strings_dialog_multi_angle_processing_txt = 2131296429;

        public static final int cam_3d_strings_dialog_processing_include_black_area_txt = 2131296428;

        public static final int cam_3d_strings_dialog_processing_saving_image_title_txt = 2131296478;

        public static final int cam_3d_strings_dialog_processing_txt = 2131296427;

        public static final int cam_3d_strings_error_application_busy_txt = 2131296504;

        public static final int cam_3d_strings_error_capturing_during_connecting_tv_title_txt = 2131296475;

        public static final int cam_3d_strings_error_capturing_during_connecting_tv_txt = 2131296455;

        public static final int cam_3d_strings_error_connecting_mhl_to_tv_txt = 2131296601;

        public static final int cam_3d_strings_error_direction_txt = 2131296422;

        public static final int cam_3d_strings_error_too_quick_txt = 2131296420;

        public static final int cam_3d_strings_error_too_slow_txt = 2131296421;

        public static final int cam_3d_strings_error_zoom_3d_sweep_panorama_txt = 2131296417;

        public static final int cam_3d_strings_error_zoom_sweep_multi_angle_txt = 2131296418;

        public static final int cam_3d_strings_error_zoom_sweep_panorama_txt = 2131296419;

        public static final int cam_3d_strings_gallery_txt = 2131296431;

        public static final int cam_3d_strings_isweep_panorama_cy_txt = 2131296649;

        public static final int cam_3d_strings_menu_details_date_txt = 2131296439;

        public static final int cam_3d_strings_menu_details_date_unknown_txt = 2131296443;

        public static final int cam_3d_strings_menu_details_location_txt = 2131296440;

        public static final int cam_3d_strings_menu_details_location_unknown_txt = 2131296442;

        public static final int cam_3d_strings_menu_details_size_b_txt = 2131296446;

        public static final int cam_3d_strings_menu_details_size_kb_txt = 2131296445;

        public static final int cam_3d_strings_menu_details_size_mb_txt = 2131296444;

        public static final int cam_3d_strings_menu_details_size_txt = 2131296441;

        public static final int cam_3d_strings_menu_details_title_name_txt = 2131296437;

        public static final int cam_3d_strings_menu_details_title_txt = 2131296436;

        public static final int cam_3d_strings_menu_details_txt = 2131296435;

        public static final int cam_3d_strings_menu_details_type_txt = 2131296438;

        public static final int cam_3d_strings_menu_go_to_3d_player_txt = 2131296434;

        public static final int cam_3d_strings_menu_go_to_ma_player_txt = 2131296433;

        public static final int cam_3d_strings_setting_image_size_16_9_txt = 2131296407;

        public static final int cam_3d_strings_setting_image_size_cy_txt = 2131296703;

        public static final int cam_3d_strings_setting_image_size_std_txt = 2131296408;

        public static final int cam_3d_strings_setting_image_size_title_cy_txt = 2131296702;

        public static final int cam_3d_strings_setting_image_size_title_txt = 2131296534;

        public static final int cam_3d_strings_setting_image_size_txt = 2131296406;

        public static final int cam_3d_strings_setting_image_size_wide_txt = 2131296409;

        public static final int cam_3d_strings_setting_shooting_direction_down_txt = 2131296414;

        public static final int cam_3d_strings_setting_shooting_direction_left_txt = 2131296412;

        public static final int cam_3d_strings_setting_shooting_direction_right_txt = 2131296411;

        public static final int cam_3d_strings_setting_shooting_direction_title_txt = 2131296535;

        public static final int cam_3d_strings_setting_shooting_direction_txt = 2131296410;

        public static final int cam_3d_strings_setting_shooting_direction_up_txt = 2131296413;

        public static final int cam_3d_strings_shooting_direction_guide_txt = 2131296448;

        public static final int cam_3d_strings_shooting_failure_title_txt = 2131296474;

        public static final int cam_3d_strings_shooting_guide_down_to_up_txt = 2131296404;

        public static final int cam_3d_strings_shooting_guide_left_to_right_txt = 2131296402;

        public static final int cam_3d_strings_shooting_guide_press_key_txt = 2131296447;

        public static final int cam_3d_strings_shooting_guide_right_to_left_txt = 2131296403;

        public static final int cam_3d_strings_shooting_guide_touch_cap_txt = 2131296449;

        public static final int cam_3d_strings_shooting_guide_up_to_down_txt = 2131296405;

        public static final int cam_3d_strings_shortcut_3d_sweep_panorama_cy_txt = 2131296713;

        public static final int cam_3d_strings_shortcut_3d_sweep_panorama_txt = 2131296394;

        public static final int cam_3d_strings_shortcut_album_3d_sweep_panorama_txt = 2131296398;

        public static final int cam_3d_strings_shortcut_album_sweep_multi_angle_txt = 2131296399;

        public static final int cam_3d_strings_shortcut_album_txt = 2131296397;

        public static final int cam_3d_strings_shortcut_isweep_panorama_cy_txt = 2131296715;

        public static final int cam_3d_strings_shortcut_sweep_multi_angle_cy_txt = 2131296714;

        public static final int cam_3d_strings_shortcut_sweep_multi_angle_txt = 2131296395;

        public static final int cam_3d_strings_shortcut_sweep_panorama_txt = 2131296396;

        public static final int cam_3d_strings_sweep_multi_angle_cy_txt = 2131296648;

        public static final int cam_3d_strings_sweep_multi_angle_short_txt = 2131296488;

        public static final int cam_3d_strings_sweep_panorama_short_txt = 2131296489;

        public static final int camera_addon_download_url = 2131296256;

        public static final int cam_status_constraint_recoding_remain = 2131296460;

        public static final int cam_status_constraint_recoding_time = 2131296461;

        public static final int cam_status_recoding_time = 2131296462;

        public static final int cam_status_remained_min = 2131296457;

        public static final int cam_status_remained_num = 2131296458;

        public static final int cam_strings_accessibility_1_of_5_recent_photo_txt = 2131296589;

        public static final int cam_strings_accessibility_2_of_5_recent_photo_txt = 2131296590;

        public static final int cam_strings_accessibility_3_of_5_recent_photo_txt = 2131296591;

        public static final int cam_strings_accessibility_4_of_5_recent_photo_txt = 2131296592;

        public static final int cam_strings_accessibility_5_of_5_recent_photo_txt = 2131296593;

        public static final int cam_strings_accessibility_capturing_mode_txt = 2131296581;

        public static final int cam_strings_accessibility_menu_txt = 2131296634;

        public static final int cam_strings_accessibility_not_configurable_txt = 2131296635;

        public static final int cam_strings_accessibility_opened_recent_photo_txt = 2131296588;

        public static final int cam_strings_accessibility_opening_recent_photo_txt = 2131296587;

        public static final int cam_strings_accessibility_other_settings_txt = 2131296840;

        public static final int cam_strings_accessibility_page_one_txt = 2131296582;

        public static final int cam_strings_accessibility_page_two_txt = 2131296583;

        public static final int cam_strings_accessibility_photo_setting_txt = 2131296839;

        public static final int cam_strings_accessibility_photo_video_switch_txt = 2131296574;

        public static final int cam_strings_accessibility_picture_effect_colored_pencil_txt = 2131296805;

        public static final int cam_strings_accessibility_picture_effect_filter_bw_txt = 2131296811;

        public static final int cam_strings_accessibility_picture_effect_filter_sepia_txt = 2131296810;

        public static final int cam_strings_accessibility_picture_effect_nostalgic_cold_txt = 2131296809;

        public static final int cam_strings_accessibility_picture_effect_nostalgic_warm_txt = 2131296808;

        public static final int cam_strings_accessibility_picture_effect_pencil_txt = 2131296807;

        public static final int cam_strings_accessibility_picture_effect_pop_art_txt = 2131296806;

        public static final int cam_strings_accessibility_picture_effect_setting_button_txt = 2131296804;

        public static final int cam_strings_accessibility_recent_photo_txt = 2131296580;

        public static final int cam_strings_accessibility_recording_button_txt = 2131296578;

        public static final int cam_strings_accessibility_recording_stop_button_txt = 2131296579;

        public static final int cam_strings_accessibility_shortcut_dragging_txt = 2131296600;

        public static final int cam_strings_accessibility_shortcut_one_removed_txt = 2131296599;

        public static final int cam_strings_accessibility_shortcut_one_txt = 2131296595;

        public static final int cam_strings_accessibility_shortcut_remove_txt = 2131296598;

        public static final int cam_strings_accessibility_shortcut_set_txt = 2131296594;

        public static final int cam_strings_accessibility_shortcut_three_txt = 2131296597;

        public static final int cam_strings_accessibility_shortcut_two_txt = 2131296596;

        public static final int cam_strings_accessibility_shutter_button_txt = 2131296577;

        public static final int cam_strings_accessibility_switch_to_front_txt = 2131296836;

        public static final int cam_strings_accessibility_switch_to_main_txt = 2131296837;

        public static final int cam_strings_accessibility_switch_to_movie_cy_txt = 2131296716;

        public static final int cam_strings_accessibility_switch_to_photo_txt = 2131296575;

        public static final int cam_strings_accessibility_switch_to_video_txt = 2131296576;

        public static final int cam_strings_accessibility_video_setting_txt = 2131296838;

        public static final int cam_strings_accessibility_zoom_in_txt = 2131296584;

        public static final int cam_strings_accessibility_zoom_out_txt = 2131296585;

        public static final int cam_strings_advanced_setting_geo_tag_both_off_cy_txt = 2131296720;

        public static final int cam_strings_advanced_setting_geo_tag_both_off_txt = 2131296384;

        public static final int cam_strings_advanced_setting_geo_tag_return_txt = 2131296385;

        public static final int cam_strings_advanced_setting_geo_tag_title_cy_txt = 2131296721;

        public static final int cam_strings_advanced_setting_geo_tag_title_txt = 2131296471;

        public static final int cam_strings_advanced_setting_photometry_center_txt = 2131296857;

        public static final int cam_strings_application_name_txt = 2131296257;

        public static final int cam_strings_art_filter_color_filter_black_white_txt = 2131296604;

        public static final int cam_strings_art_filter_color_filter_sepia_txt = 2131296605;

        public static final int cam_strings_art_filter_guesture_guide_general_txt = 2131296607;

        public static final int cam_strings_art_filter_guesture_guide_tap_txt = 2131296606;

        public static final int cam_strings_art_filter_guesture_guide_toggle_effect_txt = 2131296623;

        public static final int cam_strings_art_filter_guesture_guide_toggle_txt = 2131296610;

        public static final int cam_strings_art_filter_polaroid_cold_txt = 2131296603;

        public static final int cam_strings_art_filter_polaroid_warm_txt = 2131296602;

        public static final int cam_strings_auto_upload_all_title_txt = 2131296816;

        public static final int cam_strings_auto_upload_all_txt = 2131296817;

        public static final int cam_strings_auto_upload_title_txt = 2131296796;

        public static final int cam_strings_auto_upload_txt = 2131296795;

        public static final int cam_strings_balloon_tips_modeselector_title_txt = 2131296834;

        public static final int cam_strings_balloon_tips_modeselector_txt = 2131296835;

        public static final int cam_strings_balloon_tips_timeshift_title_txt = 2131296843;

        public static final int cam_strings_balloon_tips_timeshift_txt = 2131296844;

        public static final int cam_strings_both_location_fail_txt = 2131296463;

        public static final int cam_strings_burst_shooting_explanatory_txt = 2131296769;

        public static final int cam_strings_burst_shooting_hi_10mp_txt = 2131296779;

        public static final int cam_strings_burst_shooting_hi_5mp_txt = 2131296782;

        public static final int cam_strings_burst_shooting_hi_6mp_txt = 2131296781;

        public static final int cam_strings_burst_shooting_hi_9mp_txt = 2131296780;

        public static final int cam_strings_burst_shooting_hi_txt = 2131296768;

        public static final int cam_strings_burst_shooting_low_2mp_txt = 2131296773;

        public static final int cam_strings_burst_shooting_low_3mp_txt = 2131296776;

        public static final int cam_strings_burst_shooting_low_full_hd_txt = 2131296775;

        public static final int cam_strings_burst_shooting_low_fwvga_txt = 2131296774;

        public static final int cam_strings_burst_shooting_low_txt = 2131296766;

        public static final int cam_strings_burst_shooting_low_vga_txt = 2131296772;

        public static final int cam_strings_burst_shooting_mid_13mp_txt = 2131296778;

        public static final int cam_strings_burst_shooting_mid_8mp_txt = 2131296777;

        public static final int cam_strings_burst_shooting_mid_txt = 2131296767;

        public static final int cam_strings_burst_shooting_title_cy_txt = 2131296764;

        public static final int cam_strings_burst_shooting_txt = 2131296765;

        public static final int cam_strings_button_to_allow_txt = 2131296510;

        public static final int cam_strings_button_to_deny_txt = 2131296511;

        public static final int cam_strings_by_bambuser_txt = 2131296928;

        public static final int cam_strings_camera_switching_txt = 2131296783;

        public static final int cam_strings_cancel_txt = 2131296537;

        public static final int cam_strings_capturing_method_title_txt = 2131296528;

        public static final int cam_strings_capturing_method_txt = 2131296490;

        public static final int cam_strings_capturing_mode_art_filter_txt = 2131296554;

        public static final int cam_strings_capturing_mode_auto_cy_txt = 2131296641;

        public static final int cam_strings_capturing_mode_burst_shooting_txt = 2131296565;

        public static final int cam_strings_capturing_mode_front_camera_short_txt = 2131296484;

        public static final int cam_strings_capturing_mode_front_movie_cy_txt = 2131296646;

        public static final int cam_strings_capturing_mode_front_video_short_txt = 2131296486;

        public static final int cam_strings_capturing_mode_live_art_filter_txt = 2131296561;

        public static final int cam_strings_capturing_mode_manual_txt = 2131296820;

        public static final int cam_strings_capturing_mode_movie_cy_txt = 2131296645;

        public static final int cam_strings_capturing_mode_movie_scene_cy_txt = 2131296644;

        public static final int cam_strings_capturing_mode_normal_short_txt = 2131296483;

        public static final int cam_strings_capturing_mode_normal_video_txt = 2131296570;

        public static final int cam_strings_capturing_mode_pic_effect_cy_txt = 2131296640;

        public static final int cam_strings_capturing_mode_scene_photo_txt = 2131296568;

        public static final int cam_strings_capturing_mode_scene_recognition_short_txt = 2131296482;

        public static final int cam_strings_capturing_mode_scene_selection_cy_txt = 2131296642;

        public static final int cam_strings_capturing_mode_scene_video_txt = 2131296569;

        public static final int cam_strings_capturing_mode_superior_auto_cy_txt = 2131296643;

        public static final int cam_strings_capturing_mode_timeshift_txt = 2131296855;

        public static final int cam_strings_capturing_mode_title_txt = 2131296637;

        public static final int cam_strings_capturing_mode_txt = 2131296636;

        public static final int cam_strings_capturing_mode_unlimited_burst_txt = 2131296564;

        public static final int cam_strings_capturing_mode_video_camera_short_txt = 2131296485;

        public static final int cam_strings_description_manual_txt = 2131296848;

        public static final int cam_strings_description_pic_effect_txt = 2131296849;

        public static final int cam_strings_description_superior_auto_txt = 2131296847;

        public static final int cam_strings_description_timeshift_short_txt = 2131296856;

        public static final int cam_strings_do_not_show_again_txt = 2131296387;

        public static final int cam_strings_effect_Kaleidoscope_txt = 2131296557;

        public static final int cam_strings_effect_Retro_txt = 2131296560;

        public static final int cam_strings_effect_color_filter_txt = 2131296548;

        public static final int cam_strings_effect_compound_eye_txt = 2131296553;

        public static final int cam_strings_effect_fish_eye_txt = 2131296549;

        public static final int cam_strings_effect_harris_shutter_cy_txt = 2131296752;

        public static final int cam_strings_effect_harris_shutter_txt = 2131296552;

        public static final int cam_strings_effect_miniature_cy_txt = 2131296748;

        public static final int cam_strings_effect_miniature_txt = 2131296546;

        public static final int cam_strings_effect_nostalgia_txt = 2131296558;

        public static final int cam_strings_effect_nostalgic_cy_txt = 2131296747;

        public static final int cam_strings_effect_partical_color_cy_txt = 2131296751;

        public static final int cam_strings_effect_partical_color_txt = 2131296551;

        public static final int cam_strings_effect_pencil_txt = 2131296556;

        public static final int cam_strings_effect_polaroid_txt = 2131296545;

        public static final int cam_strings_effect_sketch_cy_txt = 2131296750;

        public static final int cam_strings_effect_sketch_txt = 2131296550;

        public static final int cam_strings_effect_toy_camera_txt = 2131296559;

        public static final int cam_strings_effect_vivid_cy_txt = 2131296749;

        public static final int cam_strings_effect_vivid_txt = 2131296547;

        public static final int cam_strings_error_attachment_not_supported_txt = 2131296563;

        public static final int cam_strings_error_device_not_available_txt = 2131296366;

        public static final int cam_strings_error_dialog_alert_txt = 2131296586;

        public static final int cam_strings_error_dialog_title_txt = 2131296470;

        public static final int cam_strings_error_fatal_txt = 2131296367;

        public static final int cam_strings_error_high_temp_already_high_txt = 2131296614;

        public static final int cam_strings_error_high_temp_ask_shut_down_title_txt = 2131296618;

        public static final int cam_strings_error_high_temp_ask_shut_down_txt = 2131296617;

        public static final int cam_strings_error_high_temp_mode_already_high_txt = 2131296814;

        public static final int cam_strings_error_high_temp_mode_shut_down_txt = 2131296815;

        public static final int cam_strings_error_high_temp_shut_down_no_txt = 2131296620;

        public static final int cam_strings_error_high_temp_shut_down_txt = 2131296616;

        public static final int cam_strings_error_high_temp_shut_down_yes_txt = 2131296619;

        public static final int cam_strings_error_high_temp_shutting_down_cy_txt = 2131296717;

        public static final int cam_strings_error_high_temp_shutting_down_txt = 2131296615;

        public static final int cam_strings_error_internal_memory_full_txt = 2131296639;

        public static final int cam_strings_error_memory_access_error_txt = 2131296368;

        public static final int cam_strings_error_memory_full_txt = 2131296369;

        public static final int cam_strings_error_memory_ims_access_error_txt = 2131296491;

        public static final int cam_strings_error_memory_ims_full_txt = 2131296492;

        public static final int cam_strings_error_memory_ims_no_format_txt = 2131296493;

        public static final int cam_strings_error_memory_ims_read_only_txt = 2131296494;

        public static final int cam_strings_error_memory_ims_unavailable_txt = 2131296495;

        public static final int cam_strings_error_memory_locked_txt = 2131296370;

        public static final int cam_strings_error_memory_no_format_txt = 2131296371;

        public static final int cam_strings_error_memory_read_only_txt = 2131296372;

        public static final int cam_strings_error_memory_title_txt = 2131296468;

        public static final int cam_strings_error_memory_unavailable_txt = 2131296373;

        public static final int cam_strings_error_message_during_voice_call_title_txt = 2131296479;

        public static final int cam_strings_error_message_during_voice_call_txt = 2131296374;

        public static final int cam_strings_error_mms_rec_size_limit_txt = 2131296789;

        public static final int cam_strings_error_no_memory_ims_txt = 2131296496;

        public static final int cam_strings_error_no_memory_txt = 2131296375;

        public static final int cam_strings_error_rec_size_limit_cy_txt = 2131296718;

        public static final int cam_strings_error_rec_size_limit_txt = 2131296378;

        public static final int cam_strings_error_sd_card_full_txt = 2131296638;

        public static final int cam_strings_error_storage_changing_to_SD_txt = 2131296544;

        public static final int cam_strings_error_storage_changing_to_internal_txt = 2131296543;

        public static final int cam_strings_error_unavailable_file_format_txt = 2131296788;

        public static final int cam_strings_ev_cy_txt = 2131296675;

        public static final int cam_strings_ev_title_cy_txt = 2131296674;

        public static final int cam_strings_exposure_level_m03_txt = 2131296320;

        public static final int cam_strings_exposure_level_m07_txt = 2131296319;

        public static final int cam_strings_exposure_level_m10_txt = 2131296318;

        public static final int cam_strings_exposure_level_m13_txt = 2131296317;

        public static final int cam_strings_exposure_level_m17_txt = 2131296316;

        public static final int cam_strings_exposure_level_m20_txt = 2131296315;

        public static final int cam_strings_exposure_level_p03_txt = 2131296322;

        public static final int cam_strings_exposure_level_p07_txt = 2131296323;

        public static final int cam_strings_exposure_level_p10_txt = 2131296324;

        public static final int cam_strings_exposure_level_p13_txt = 2131296325;

        public static final int cam_strings_exposure_level_p17_txt = 2131296326;

        public static final int cam_strings_exposure_level_p20_txt = 2131296327;

        public static final int cam_strings_exposure_level_pm0_txt = 2131296321;

        public static final int cam_strings_exposure_level_title_txt = 2131296522;

        public static final int cam_strings_exposure_level_txt = 2131296314;

        public static final int cam_strings_fast_capturing_activated_txt = 2131296501;

        public static final int cam_strings_fast_capturing_allowance_title_txt = 2131296513;

        public static final int cam_strings_fast_capturing_allowance_txt = 2131296508;

        public static final int cam_strings_fast_capturing_cannot_move_shortcut_txt = 2131296503;

        public static final int cam_strings_fast_capturing_ended_txt = 2131296502;

        public static final int cam_strings_fast_capturing_finish_confirmation_title_txt = 2131296514;

        public static final int cam_strings_fast_capturing_finish_confirmation_txt = 2131296506;

        public static final int cam_strings_fast_capturing_launch_and_capture_photo_txt = 2131296696;

        public static final int cam_strings_fast_capturing_launch_and_capture_txt = 2131296499;

        public static final int cam_strings_fast_capturing_launch_and_capture_video_txt = 2131296698;

        public static final int cam_strings_fast_capturing_launch_only_photo_txt = 2131296697;

        public static final int cam_strings_fast_capturing_launch_only_txt = 2131296500;

        public static final int cam_strings_fast_capturing_launch_only_video_txt = 2131296699;

        public static final int cam_strings_fast_capturing_quick_shooting_dialog_txt = 2131296509;

        public static final int cam_strings_fast_capturing_quick_shooting_txt = 2131296505;

        public static final int cam_strings_fast_capturing_screen_locked_title_txt = 2131296512;

        public static final int cam_strings_fast_capturing_screen_locked_txt = 2131296507;

        public static final int cam_strings_fast_capturing_title_txt = 2131296531;

        public static final int cam_strings_fast_capturing_txt = 2131296357;

        public static final int cam_strings_file_delete_confirm_title_txt = 2131296473;

        public static final int cam_strings_file_delete_confirm_txt = 2131296379;

        public static final int cam_strings_file_share_title_txt = 2131296380;

        public static final int cam_strings_flash_cy_txt = 2131296664;

        public static final int cam_strings_flash_fill_flash_txt = 2131296297;

        public static final int cam_strings_flash_red_eye_reduc_txt = 2131296298;

        public static final int cam_strings_flash_title_cy_txt = 2131296663;

        public static final int cam_strings_flash_title_txt = 2131296517;

        public static final int cam_strings_flash_torch_txt = 2131296825;

        public static final int cam_strings_flash_txt = 2131296296;

        public static final int cam_strings_focus_cy_txt = 2131296673;

        public static final int cam_strings_focus_face_detection_cy_txt = 2131296669;

        public static final int cam_strings_focus_macro_cy_txt = 2131296670;

        public static final int cam_strings_focus_mode_face_detection_txt = 2131296311;

        public static final int cam_strings_focus_mode_infinity_txt = 2131296310;

        public static final int cam_strings_focus_mode_macro_txt = 2131296313;

        public static final int cam_strings_focus_mode_multi_af_txt = 2131296309;

        public static final int cam_strings_focus_mode_object_tracking_txt = 2131296771;

        public static final int cam_strings_focus_mode_single_af_txt = 2131296308;

        public static final int cam_strings_focus_mode_title_txt = 2131296521;

        public static final int cam_strings_focus_mode_touch_focus_txt = 2131296312;

        public static final int cam_strings_focus_mode_txt = 2131296307;

        public static final int cam_strings_focus_multi_af_cy_txt = 2131296671;

        public static final int cam_strings_focus_title_cy_txt = 2131296672;

        public static final int cam_strings_front_cam_location_guide_txt = 2131296797;

        public static final int cam_strings_geotagging_cy_txt = 2131296695;

        public static final int cam_strings_geotagging_title_cy_txt = 2131296694;

        public static final int cam_strings_geotagging_title_txt = 2131296527;

        public static final int cam_strings_geotagging_txt = 2131296345;

        public static final int cam_strings_get_more_modes_txt = 2131296826;

        public static final int cam_strings_gps_location_fail_txt = 2131296464;

        public static final int cam_strings_hdr_image_size_to_10mp_cap_mode_cy_txt = 2131296731;

        public static final int cam_strings_hdr_image_size_to_10mp_cy_txt = 2131296722;

        public static final int cam_strings_hdr_image_size_to_12mp_cap_mode_cy_txt = 2131296732;

        public static final int cam_strings_hdr_image_size_to_12mp_cy_txt = 2131296723;

        public static final int cam_strings_hdr_image_size_to_13mp_cap_mode_cy_txt = 2131296733;

        public static final int cam_strings_hdr_image_size_to_13mp_cy_txt = 2131296724;

        public static final int cam_strings_hdr_image_size_to_5mp_cap_mode_cy_txt = 2131296734;

        public static final int cam_strings_hdr_image_size_to_5mp_cy_txt = 2131296725;

        public static final int cam_strings_hdr_image_size_to_6mp_cap_mode_cy_txt = 2131296735;

        public static final int cam_strings_hdr_image_size_to_6mp_cy_txt = 2131296726;

        public static final int cam_strings_hdr_image_size_to_7mp_cap_mode_cy_txt = 2131296736;

        public static final int cam_strings_hdr_image_size_to_7mp_cy_txt = 2131296727;

        public static final int cam_strings_hdr_image_size_to_8mp_cap_mode_cy_txt = 2131296737;

        public static final int cam_strings_hdr_image_size_to_8mp_cy_txt = 2131296728;

        public static final int cam_strings_hdr_image_size_to_9mp_cap_mode_cy_txt = 2131296738;

        public static final int cam_strings_hdr_image_size_to_9mp_cy_txt = 2131296729;

        public static final int cam_strings_hdr_resolution_to_10mp_txt = 2131296631;

        public static final int cam_strings_hdr_resolution_to_12mp_cap_mode_txt = 2131296785;

        public static final int cam_strings_hdr_resolution_to_12mp_txt = 2131296626;

        public static final int cam_strings_hdr_resolution_to_13mp_txt = 2131296630;

        public static final int cam_strings_hdr_resolution_to_1_8mp_txt = 2131296799;

        public static final int cam_strings_hdr_resolution_to_1mp_cap_mode_txt = 2131296787;

        public static final int cam_strings_hdr_resolution_to_1mp_txt = 2131296784;

        public static final int cam_strings_hdr_resolution_to_5mp_txt = 2131296629;

        public static final int cam_strings_hdr_resolution_to_6mp_txt = 2131296633;

        public static final int cam_strings_hdr_resolution_to_7mp_cap_mode_txt = 2131296786;

        public static final int cam_strings_hdr_resolution_to_7mp_txt = 2131296628;

        public static final int cam_strings_hdr_resolution_to_8mp_txt = 2131296632;

        public static final int cam_strings_hdr_resolution_to_9mp_txt = 2131296627;

        public static final int cam_strings_hdr_title_txt = 2131296612;

        public static final int cam_strings_hdr_txt = 2131296611;

        public static final int cam_strings_image_size_cy_txt = 2131296662;

        public static final int cam_strings_image_size_title_cy_txt = 2131296661;

        public static final int cam_strings_image_stabilizer_title_txt = 2131296526;

        public static final int cam_strings_image_stabilizer_txt = 2131296344;

        public static final int cam_strings_ins_sd_card_txt = 2131296819;

        public static final int cam_strings_iso_100_txt = 2131296329;

        public static final int cam_strings_iso_12800_txt = 2131296891;

        public static final int cam_strings_iso_1600_txt = 2131296333;

        public static final int cam_strings_iso_2000_txt = 2131296887;

        public static final int cam_strings_iso_200_txt = 2131296330;

        public static final int cam_strings_iso_2500_txt = 2131296888;

        public static final int cam_strings_iso_3200_txt = 2131296889;

        public static final int cam_strings_iso_400_txt = 2131296331;

        public static final int cam_strings_iso_6400_txt = 2131296890;

        public static final int cam_strings_iso_800_txt = 2131296332;

        public static final int cam_strings_iso_cy_txt = 2131296677;

        public static final int cam_strings_iso_title_cy_txt = 2131296676;

        public static final int cam_strings_iso_title_txt = 2131296523;

        public static final int cam_strings_iso_txt = 2131296328;

        public static final int cam_strings_light_title_txt = 2131296518;

        public static final int cam_strings_light_txt = 2131296299;

        public static final int cam_strings_long_press_burst_best_txt = 2131296832;

        public static final int cam_strings_long_press_burst_high_txt = 2131296833;

        public static final int cam_strings_long_press_burst_txt = 2131296831;

        public static final int cam_strings_memory_full_save_failed_txt = 2131296377;

        public static final int cam_strings_metering_center_cy_txt = 2131296686;

        public static final int cam_strings_metering_mode_cy_txt = 2131296689;

        public static final int cam_strings_metering_mode_title_cy_txt = 2131296688;

        public static final int cam_strings_metering_multi_cy_txt = 2131296685;

        public static final int cam_strings_metering_spot_cy_txt = 2131296687;

        public static final int cam_strings_microphone_title_txt = 2131296533;

        public static final int cam_strings_microphone_txt = 2131296365;

        public static final int cam_strings_movie_size_cy_txt = 2131296701;

        public static final int cam_strings_movie_size_title_cy_txt = 2131296700;

        public static final int cam_strings_movie_steadyshot_cy_txt = 2131296693;

        public static final int cam_strings_movie_steadyshot_title_cy_txt = 2131296692;

        public static final int cam_strings_no_sd_card_title_txt = 2131296818;

        public static final int cam_strings_ok_txt = 2131296536;

        public static final int cam_strings_p_pixel_1_7mp_4_3_txt = 2131296920;

        public static final int cam_strings_p_pixel_1_8mp_16x9_txt = 2131296919;

        public static final int cam_strings_p_pixel_2mp_16x9_txt = 2131296918;

        public static final int cam_strings_p_pixel_3mp_4x3_txt = 2131296917;

        public static final int cam_strings_p_pixel_8mp_16_9_txt = 2131296916;

        public static final int cam_strings_p_pixel_8mp_4x3_txt = 2131296915;

        public static final int cam_strings_p_pixel_max_4x3_txt = 2131296912;

        public static final int cam_strings_p_pixel_max_hdr_16x9_txt = 2131296914;

        public static final int cam_strings_p_pixel_max_hdr_4x3_txt = 2131296913;

        public static final int cam_strings_p_pixel_VGA_txt = 2131296921;

        public static final int cam_strings_p_resolution_10mp_16x9_txt = 2131296897;

        public static final int cam_strings_p_resolution_13mp_4x3_txt = 2131296895;

        public static final int cam_strings_p_resolution_13mp_hdr_4x3_txt = 2131296896;

        public static final int cam_strings_p_resolution_1_7mp_4_3_txt = 2131296908;

        public static final int cam_strings_p_resolution_1_8mp_16x9_txt = 2131296907;

        public static final int cam_strings_p_resolution_1mp_4x3_txt = 2131296909;

        public static final int cam_strings_p_resolution_2mp_16x9_txt = 2131296905;

        public static final int cam_strings_p_resolution_2mp_4x3_txt = 2131296906;

        public static final int cam_strings_p_resolution_3mp_4x3_txt = 2131296904;

        public static final int cam_strings_p_resolution_5mp_16x9_txt = 2131296903;

        public static final int cam_strings_p_resolution_6mp_16x9_txt = 2131296902;

        public static final int cam_strings_p_resolution_7mp_hdr_16x9_txt = 2131296901;

        public static final int cam_strings_p_resolution_8mp_16x9_txt = 2131296900;

        public static final int cam_strings_p_resolution_8mp_4x3_txt = 2131296899;

        public static final int cam_strings_p_resolution_9mp_16x9_txt = 2131296898;

        public static final int cam_strings_p_resolution_VGA_txt = 2131296910;

        public static final int cam_strings_p_resolution_max_4x3_txt = 2131296892;

        public static final int cam_strings_p_resolution_max_hdr_16x9_txt = 2131296894;

        public static final int cam_strings_p_resolution_max_hdr_4x3_txt = 2131296893;

        public static final int cam_strings_permgroupdesc_camera_addon_txt = 2131296846;

        public static final int cam_strings_permgrouplab_camera_addon_txt = 2131296845;

        public static final int cam_strings_photometry_average_txt = 2131296342;

        public static final int cam_strings_photometry_center_txt = 2131296341;

        public static final int cam_strings_photometry_spot_txt = 2131296343;

        public static final int cam_strings_photometry_title_txt = 2131296525;

        public static final int cam_strings_photometry_txt = 2131296340;

        public static final int cam_strings_preview_duration_3sec_txt = 2131296792;

        public static final int cam_strings_preview_duration_5sec_txt = 2131296793;

        public static final int cam_strings_preview_duration_title_txt = 2131296791;

        public static final int cam_strings_preview_duration_txt = 2131296790;

        public static final int cam_strings_preview_duration_unlimited_txt = 2131296794;

        public static final int cam_strings_preview_edit_txt = 2131296824;

        public static final int cam_strings_recording_remaining_time_devider_txt = 2131296459;

        public static final int cam_strings_remember_geotag_title_txt = 2131296822;

        public static final int cam_strings_remember_geotag_txt = 2131296823;

        public static final int cam_strings_resolution_10mp_16x9_la_txt = 2131296873;

        public static final int cam_strings_resolution_10mp_16x9_txt = 2131296622;

        public static final int cam_strings_resolution_12mp_4x3_hdr_la_txt = 2131296871;

        public static final int cam_strings_resolution_12mp_4x3_la_txt = 2131296870;

        public static final int cam_strings_resolution_12mp_4x3_txt = 2131296295;

        public static final int cam_strings_resolution_13mp_4x3_la_txt = 2131296872;

        public static final int cam_strings_resolution_13mp_4x3_txt = 2131296621;

        public static final int cam_strings_resolution_1_7mp_4x3_la_txt = 2131296878;

        public static final int cam_strings_resolution_1_8mp_16x9_la_txt = 2131296877;

        public static final int cam_strings_resolution_1mp_16x9_la_txt = 2131296860;

        public static final int cam_strings_resolution_1mp_16x9_txt = 2131296287;

        public static final int cam_strings_resolution_1mp_4x3_la_txt = 2131296859;

        public static final int cam_strings_resolution_1mp_4x3_txt = 2131296286;

        public static final int cam_strings_resolution_2mp_16x9_la_txt = 2131296862;

        public static final int cam_strings_resolution_2mp_16x9_txt = 2131296289;

        public static final int cam_strings_resolution_2mp_4x3_la_txt = 2131296861;

        public static final int cam_strings_resolution_2mp_4x3_txt = 2131296288;

        public static final int cam_strings_resolution_3mp_16x9_la_txt = 2131296864;

        public static final int cam_strings_resolution_3mp_16x9_txt = 2131296290;

        public static final int cam_strings_resolution_3mp_4x3_la_txt = 2131296863;

        public static final int cam_strings_resolution_5mp_16x9_hdr_la_txt = 2131296875;

        public static final int cam_strings_resolution_5mp_16x9_txt = 2131296625;

        public static final int cam_strings_resolution_5mp_4x3_la_txt = 2131296865;

        public static final int cam_strings_resolution_5mp_4x3_txt = 2131296291;

        public static final int cam_strings_resolution_6mp_16x9_la_txt = 2131296866;

        public static final int cam_strings_resolution_6mp_16x9_txt = 2131296292;

        public static final int cam_strings_resolution_7mp_4x3_hdr_la_txt = 2131296874;

        public static final int cam_strings_resolution_7mp_4x3_txt = 2131296624;

        public static final int cam_strings_resolution_8mp_4x3_la_txt = 2131296867;

        public static final int cam_strings_resolution_8mp_4x3_txt = 2131296293;

        public static final int cam_strings_resolution_9mp_16x9_la_txt = 2131296868;

        public static final int cam_strings_resolution_9mp_16x9_txt = 2131296294;

        public static final int cam_strings_resolution_9mp_hdr_16x9_la_txt = 2131296869;

        public static final int cam_strings_resolution_title_txt = 2131296516;

        public static final int cam_strings_resolution_txt = 2131296284;

        public static final int cam_strings_resolution_uxga_4x3_la_txt = 2131296876;

        public static final int cam_strings_resolution_vga_la_txt = 2131296858;

        public static final int cam_strings_resolution_vga_txt = 2131296285;

        public static final int cam_strings_save_destination_ims_txt = 2131296355;

        public static final int cam_strings_save_destination_sd_txt = 2131296356;

        public static final int cam_strings_save_destination_title_txt = 2131296530;

        public static final int cam_strings_save_destination_txt = 2131296354;

        public static final int cam_strings_save_error_dialog_title_txt = 2131296469;

        public static final int cam_strings_scene_selection_cy_txt = 2131296660;

        public static final int cam_strings_scene_selection_title_cy_txt = 2131296659;

        public static final int cam_strings_scenes_anti_motion_blur_cy_txt = 2131296800;

        public static final int cam_strings_scenes_auto_recog_backlight_cy_txt = 2131296743;

        public static final int cam_strings_scenes_auto_recog_backlight_portrait_cy_txt = 2131296744;

        public static final int cam_strings_scenes_auto_recog_backlight_portrait_txt = 2131296266;

        public static final int cam_strings_scenes_auto_recog_backlight_txt = 2131296265;

        public static final int cam_strings_scenes_auto_recog_dark_txt = 2131296613;

        public static final int cam_strings_scenes_auto_recog_infant_cy_txt = 2131296761;

        public static final int cam_strings_scenes_auto_recog_landscape_cy_txt = 2131296740;

        public static final int cam_strings_scenes_auto_recog_landscape_txt = 2131296264;

        public static final int cam_strings_scenes_auto_recog_low_light_cy_txt = 2131296746;

        public static final int cam_strings_scenes_auto_recog_macro_cy_txt = 2131296745;

        public static final int cam_strings_scenes_auto_recog_macro_txt = 2131296270;

        public static final int cam_strings_scenes_auto_recog_portrait_cy_txt = 2131296739;

        public static final int cam_strings_scenes_auto_recog_portrait_txt = 2131296263;

        public static final int cam_strings_scenes_auto_recog_softsnap_cy_txt = 2131296763;

        public static final int cam_strings_scenes_auto_recog_spotlight_cy_txt = 2131296762;

        public static final int cam_strings_scenes_auto_recog_text_txt = 2131296269;

        public static final int cam_strings_scenes_auto_recog_twilight_cy_txt = 2131296741;

        public static final int cam_strings_scenes_auto_recog_twilight_portrait_cy_txt = 2131296742;

        public static final int cam_strings_scenes_auto_recog_twilight_portrait_txt = 2131296268;

        public static final int cam_strings_scenes_auto_recog_twilight_txt = 2131296267;

        public static final int cam_strings_scenes_backlight_hdr_cy_txt = 2131296658;

        public static final int cam_strings_scenes_beach_cy_txt = 2131296650;

        public static final int cam_strings_scenes_beachsnow_txt = 2131296282;

        public static final int cam_strings_scenes_document_txt = 2131296283;

        public static final int cam_strings_scenes_fireworks_cy_txt = 2131296803;

        public static final int cam_strings_scenes_gurumet_cy_txt = 2131296755;

        public static final int cam_strings_scenes_handheld_twilight_cy_txt = 2131296801;

        public static final int cam_strings_scenes_hi_speed_shutter_cy_txt = 2131296657;

        public static final int cam_strings_scenes_high_sensitivity_cy_txt = 2131296802;

        public static final int cam_strings_scenes_landscape_cy_txt = 2131296652;

        public static final int cam_strings_scenes_landscape_txt = 2131296276;

        public static final int cam_strings_scenes_night_scene_p_cy_txt = 2131296653;

        public static final int cam_strings_scenes_night_scene_v_cy_txt = 2131296655;

        public static final int cam_strings_scenes_nightmode_txt = 2131296277;

        public static final int cam_strings_scenes_nightportrait_cy_txt = 2131296654;

        public static final int cam_strings_scenes_nightportrait_txt = 2131296278;

        public static final int cam_strings_scenes_nightscene_txt = 2131296279;

        public static final int cam_strings_scenes_party_txt = 2131296280;

        public static final int cam_strings_scenes_pet_cy_txt = 2131296756;

        public static final int cam_strings_scenes_portrait_txt = 2131296275;

        public static final int cam_strings_scenes_snow_cy_txt = 2131296651;

        public static final int cam_strings_scenes_soft_skin_cy_txt = 2131296754;

        public static final int cam_strings_scenes_soft_snap_cy_txt = 2131296656;

        public static final int cam_strings_scenes_sports_txt = 2131296281;

        public static final int cam_strings_scenes_title_txt = 2131296515;

        public static final int cam_strings_scenes_txt = 2131296274;

        public static final int cam_strings_self_timer_10_txt = 2131296302;

        public static final int cam_strings_self_timer_2_txt = 2131296301;

        public static final int cam_strings_self_timer_cy_txt = 2131296666;

        public static final int cam_strings_self_timer_title_cy_txt = 2131296665;

        public static final int cam_strings_self_timer_title_txt = 2131296519;

        public static final int cam_strings_self_timer_txt = 2131296300;

        public static final int cam_strings_settings_auto_txt = 2131296273;

        public static final int cam_strings_settings_off_txt = 2131296272;

        public static final int cam_strings_settings_on_txt = 2131296271;

        public static final int cam_strings_settings_save_photos_all_txt = 2131296829;

        public static final int cam_strings_settings_save_photos_one_txt = 2131296828;

        public static final int cam_strings_settings_save_photos_txt = 2131296827;

        public static final int cam_strings_settings_selected_face_txt = 2131296851;

        public static final int cam_strings_shortcut_art_filter_txt = 2131296555;

        public static final int cam_strings_shortcut_auto_cy_txt = 2131296706;

        public static final int cam_strings_shortcut_burst_shooting_txt = 2131296567;

        public static final int cam_strings_shortcut_front_camera_cy_txt = 2131296704;

        public static final int cam_strings_shortcut_front_camera_txt = 2131296260;

        public static final int cam_strings_shortcut_front_movie_cy_txt = 2131296705;

        public static final int cam_strings_shortcut_front_video_txt = 2131296262;

        public static final int cam_strings_shortcut_live_art_filter_txt = 2131296562;

        public static final int cam_strings_shortcut_manual_txt = 2131296821;

        public static final int cam_strings_shortcut_movie_camera_cy_txt = 2131296711;

        public static final int cam_strings_shortcut_movie_scene_cy_txt = 2131296710;

        public static final int cam_strings_shortcut_normal_movie_cy_txt = 2131296707;

        public static final int cam_strings_shortcut_normal_txt = 2131296259;

        public static final int cam_strings_shortcut_normal_video_txt = 2131296573;

        public static final int cam_strings_shortcut_pic_effect_cy_txt = 2131296712;

        public static final int cam_strings_shortcut_scene_photo_txt = 2131296571;

        public static final int cam_strings_shortcut_scene_recognition_txt = 2131296258;

        public static final int cam_strings_shortcut_scene_selection_cy_txt = 2131296708;

        public static final int cam_strings_shortcut_scene_video_txt = 2131296572;

        public static final int cam_strings_shortcut_superior_auto_cy_txt = 2131296709;

        public static final int cam_strings_shortcut_timeshift_txt = 2131296854;

        public static final int cam_strings_shortcut_unlimited_burst_txt = 2131296566;

        public static final int cam_strings_shortcut_video_camera_txt = 2131296261;

        public static final int cam_strings_show_popup_again_txt = 2131296383;

        public static final int cam_strings_shutter_sound_1_txt = 2131296351;

        public static final int cam_strings_shutter_sound_2_txt = 2131296352;

        public static final int cam_strings_shutter_sound_3_txt = 2131296353;

        public static final int cam_strings_shutter_sound_title_txt = 2131296529;

        public static final int cam_strings_shutter_sound_txt = 2131296350;

        public static final int cam_strings_smile_capture_big_txt = 2131296304;

        public static final int cam_strings_smile_capture_faint_txt = 2131296306;

        public static final int cam_strings_smile_capture_normal_txt = 2131296305;

        public static final int cam_strings_smile_capture_title_txt = 2131296520;

        public static final int cam_strings_smile_capture_txt = 2131296303;

        public static final int cam_strings_smile_shutter_cy_txt = 2131296668;

        public static final int cam_strings_smile_shutter_title_cy_txt = 2131296667;

        public static final int cam_strings_soft_skin_effect_cy_txt = 2131296757;

        public static final int cam_strings_soft_skin_effect_high_cy_txt = 2131296760;

        public static final int cam_strings_soft_skin_effect_low_cy_txt = 2131296758;

        public static final int cam_strings_soft_skin_effect_mid_cy_txt = 2131296759;

        public static final int cam_strings_soft_skin_effect_title_cy_txt = 2131296770;

        public static final int cam_strings_startup_sound_txt = 2131296852;

        public static final int cam_strings_steadyshot_cy_txt = 2131296691;

        public static final int cam_strings_steadyshot_title_cy_txt = 2131296690;

        public static final int cam_strings_store_fail_txt = 2131296376;

        public static final int cam_strings_touch_capture_gude_txt = 2131296480;

        public static final int cam_strings_touch_capture_gude_video_txt = 2131296541;

        public static final int cam_strings_touch_capture_gude_with_touch_focus_txt = 2131296498;

        public static final int cam_strings_touch_capture_guide_movie_cy_txt = 2131296719;

        public static final int cam_strings_touch_capturing_off_txt = 2131296349;

        public static final int cam_strings_touch_capturing_screen_button_txt = 2131296347;

        public static final int cam_strings_touch_capturing_title_txt = 2131296798;

        public static final int cam_strings_touch_capturing_txt = 2131296346;

        public static final int cam_strings_touch_capturing_viewfinder_txt = 2131296348;

        public static final int cam_strings_unavailable_in_capturing_mode_txt = 2131296466;

        public static final int cam_strings_unavailable_in_scene_txt = 2131296388;

        public static final int cam_strings_unavailable_in_smile_capture_txt = 2131296389;

        public static final int cam_strings_use_of_camera_not_authorized_txt = 2131296830;

        public static final int cam_strings_video_hdr_title_txt = 2131296813;

        public static final int cam_strings_video_hdr_txt = 2131296812;

        public static final int cam_strings_video_pixel_4k2k_txt = 2131296922;

        public static final int cam_strings_video_pixel_full_hd_txt = 2131296923;

        public static final int cam_strings_video_pixel_hd_720p_txt = 2131296925;

        public static final int cam_strings_video_pixel_hd_txt = 2131296924;

        public static final int cam_strings_video_pixel_mms_txt = 2131296927;

        public static final int cam_strings_video_pixel_vga_txt = 2131296926;

        public static final int cam_strings_video_resolution_title_txt = 2131296609;

        public static final int cam_strings_video_resolution_txt = 2131296608;

        public static final int cam_strings_video_size_4kuhd_txt = 2131296853;

        public static final int cam_strings_video_size_864x480_9x5_la_txt = 2131296883;

        public static final int cam_strings_video_size_full_hd_la_txt = 2131296885;

        public static final int cam_strings_video_size_full_hd_txt = 2131296364;

        public static final int cam_strings_video_size_fwvga_la_txt = 2131296882;

        public static final int cam_strings_video_size_fwvga_txt = 2131296362;

        public static final int cam_strings_video_size_hd_720p_la_txt = 2131296884;

        public static final int cam_strings_video_size_hd_720p_txt = 2131296363;

        public static final int cam_strings_video_size_hd_txt = 2131296911;

        public static final int cam_strings_video_size_hvga_la_txt = 2131296881;

        public static final int cam_strings_video_size_hvga_txt = 2131296753;

        public static final int cam_strings_video_size_mms_la_txt = 2131296886;

        public static final int cam_strings_video_size_mms_txt = 2131296359;

        public static final int cam_strings_video_size_qvga_la_txt = 2131296879;

        public static final int cam_strings_video_size_qvga_txt = 2131296360;

        public static final int cam_strings_video_size_title_txt = 2131296532;

        public static final int cam_strings_video_size_txt = 2131296358;

        public static final int cam_strings_video_size_vga_la_txt = 2131296880;

        public static final int cam_strings_video_size_vga_txt = 2131296361;

        public static final int cam_strings_video_smile_shutter_txt = 2131296842;

        public static final int cam_strings_video_stabilizer_txt = 2131296841;

        public static final int cam_strings_white_balance_auto_cy_txt = 2131296678;

        public static final int cam_strings_white_balance_auto_txt = 2131296335;

        public static final int cam_strings_white_balance_cloudy_cy_txt = 2131296679;

        public static final int cam_strings_white_balance_cloudy_txt = 2131296339;

        public static final int cam_strings_white_balance_cy_txt = 2131296684;

        public static final int cam_strings_white_balance_day_light_txt = 2131296338;

        public static final int cam_strings_white_balance_daylight_cy_txt = 2131296680;

        public static final int cam_strings_white_balance_fluorescent_cy_txt = 2131296681;

        public static final int cam_strings_white_balance_fluorescent_txt = 2131296337;

        public static final int cam_strings_white_balance_incandescent_cy_txt = 2131296682;

        public static final int cam_strings_white_balance_incandescent_txt = 2131296336;

        public static final int cam_strings_white_balance_title_cy_txt = 2131296683;

        public static final int cam_strings_white_balance_title_txt = 2131296524;

        public static final int cam_strings_white_balance_txt = 2131296334;

        public static final int cam_strings_wireless_gps_explanatory_title_txt = 2131296472;

        public static final int cam_strings_wireless_gps_explanatory_txt = 2131296386;

        public static final int cam_strings_wireless_location_fail_txt = 2131296465;

        public static final int cam_strings_zoom_help_txt = 2131296538;

        public static final int cam_strings_zoom_not_supported_txt = 2131296539;

        public static final int cam_strings_zoom_unavailable_front_cam_txt = 2131296381;

        public static final int cam_strings_zoom_unavailable_image_size_cy_txt = 2131296730;

        public static final int cam_strings_zoom_unavailable_resolution_txt = 2131296382;

    }

    /** Layout resources. */
    public static final class layout {

        /** Capturing mode 'get more' item. */
        public static final int capturing_mode_getmore = 2130903040;

        /** Capturing mode 'trashbox' view. */
        public static final int capturing_mode_modetrash = 2130903041;

        /** Capturing mode 'panel' item. */
        public static final int capturing_mode_panel = 2130903042;

        /** Capturing mode 'selector' view. */
        public static final int capturing_mode_selector = 2130903043;

    }

    /** Integer resources. */
    public static final class integer {

        /** Capturing mode 'panel' background fade duration. */
        public static final int capturing_mode_panel_background_fade_duration = 2131099651;

        /** Capturing mode 'panel' item description text number of lines. */
        public static final int capturing_mode_panel_description_text_lines = 2131099650;

        /** Capturing mode 'panel' item label subtext number of lines. */
        public static final int capturing_mode_panel_label_sub_text_lines = 2131099649;

        /** Capturing mode 'panel' item label text number of lines. */
        public static final int capturing_mode_panel_label_text_lines = 2131099648;

    }

    /** ID resources. */
    public static final class id {

        /** Capturing mode 'selector' actionbar container. */
        public static final int actionbar = 2131427336;

        /** Capturing mode 'selector' background view. */
        public static final int background = 2131427335;

        /** Capturing mode 'selector' content container. */
        public static final int container = 2131427333;

        /** Capturing mode 'panel' item description label. */
        public static final int description_label = 2131427332;

        /** Capturing mode 'selector' 'get more' item reference. */
        public static final int getmore = 2131427328;

        /** Capturing mode 'selector' panel overlay reference. */
        public static final int overlay = 2131427334;

        /** Capturing mode 'panel' item actionbar container. */
        public static final int overlay_actionbar = 2131427339;

        /** Capturing mode 'panel' item background view. */
        public static final int overlay_background = 2131427338;

        /** Capturing mode 'panel' item content container. */
        public static final int content = 2131427337;

        /** Capturing mode 'selector' trash box reference. */
        public static final int modetrash = 2131427340;

        /** Capturing mode 'panel' item main icon. */
        public static final int selector_icon = 2131427329;

        /** Capturing mode 'panel' selectable overlay drawable. */
        public static final int selector_overlay_drawable = 2131427341;

        /** Capturing mode 'panel' item label. */
        public static final int selector_label = 2131427330;

        /** Capturing mode 'panel' item label sub. */
        public static final int selector_label_sub = 2131427331;

    }

    /** Dimen resources. */
    public static final class dimen {

        /** Capturing mode 'get more' icon height. */
        public static final int capturing_mode_getmore_icon_height = 2131034116;

        /** Capturing mode 'get more' icon width. */
        public static final int capturing_mode_getmore_icon_width = 2131034115;

        /** Capturing mode 'get more' label left margin. */
        public static final int capturing_mode_getmore_label_margin_left = 2131034118;

        /** Capturing mode 'get more' label text size. */
        public static final int capturing_mode_getmore_label_text_size = 2131034119;

        /** Capturing mode 'get more' label width. */
        public static final int capturing_mode_getmore_label_width = 2131034117;

        /** Capturing mode 'panel' item description top/bottom margin. */
        public static final int capturing_mode_panel_description_margin_vertical = 2131034131;

        /** Capturing mode 'panel' item description text left margin. */
        public static final int capturing_mode_panel_description_margin_left = 2131034130;

        /** Capturing mode 'panel' item description text width. */
        public static final int capturing_mode_panel_description_width = 2131034129;

        /** Capturing mode 'panel' item description text size. */
        public static final int capturing_mode_panel_description_text_size = 2131034132;

        /** Capturing mode 'panel' edge vertical padding. */
        public static final int capturing_mode_panel_edge_vertical_padding = 2131034120;

        /** Capturing mode 'panel' edge horizontal padding. */
        public static final int capturing_mode_panel_edge_horizontal_padding = 2131034121;

        /** Capturing mode 'panel' item main icon height. */
        public static final int capturing_mode_panel_icon_height = 2131034123;

        /** Capturing mode 'panel' item main icon width. */
        public static final int capturing_mode_panel_icon_width = 2131034122;

        /** Capturing mode 'panel' item label left margin. */
        public static final int capturing_mode_panel_label_margin_left = 2131034125;

        /** Capturing mode 'panel' item label width. */
        public static final int capturing_mode_panel_label_width = 2131034124;

        /** Capturing mode 'panel' item label text size. */
        public static final int capturing_mode_panel_label_text_size = 2131034126;

        /** Capturing mode 'panel' item label sub text size. */
        public static final int capturing_mode_panel_label_sub_text_size = 2131034127;

        /** Capturing mode 'panel' item label margin left of sub text. */
        public static final int capturing_mode_panel_label_sub_margin_left = 2131034128;

        /** Capturing mode 'selector' actionbar height. */
        public static final int capturing_mode_selector_actionbar_height = 2131034112;

        /** Capturing mode 'selector' top padding of panel view. */
        public static final int capturing_mode_selector_content_panel_top_padding = 2131034113;

        /** Capturing mode 'selector' gap between panels. */
        public static final int capturing_mode_selector_content_panel_gap = 2131034114;

    }

    /** Color resources. */
    public static final class color {

        /** Capturing mode 'panel' text color. */
        public static final int capturing_mode_panel_text_color = 2131165184;

    }

    /** Boolean resources. */
    public static final class bool {

        /** Flag that is true on a tablet device. */
        public static final int is_tablet = 2131230720;

    }

    /** Attribute resources. */
    public static final class attr {
    }

    /** Animation resources. */
    public static final class anim {

        /** Capturing mode 'selector' fade in animation. */
        public static final int selector_fade_in = 2130968576;

        /** Capturing mode 'selector' fade out animation. */
        public static final int selector_fade_out = 2130968577;

        /** Capturing mode 'trashbox' in animation. */
        public static final int selector_trashbox_in = 2130968578;

        /** Capturing mode 'trashbox' out animation. */
        public static final int selector_trashbox_out = 2130968579;

    }

    /** Drawable resources. */
    public static final class drawable {

        /** Shortcut application icon. */
        public static final int cam_application_icn = 2130837504;

        /** Trash can background icon asset. */
        public static final int cam_mode_selector_trashcan_bg_icn = 2130837510;

        /** Trash can icon asset. */
        public static final int cam_mode_selector_trashcan_icn = 2130837511;

        /** Trash can lid icon asset. */
        public static final int cam_mode_selector_trashcan_lid_icn = 2130837512;

        /** Add icon asset. */
        public static final int cam_mode_selector_add_icn = 2130837505;

        /** Add icon pressed asset. */
        public static final int cam_mode_selector_add_pressed_icn = 2130837506;

        /** Dialog background icon asset. */
        public static final int cam_mode_selector_dialog_bg_icn = 2130837507;

        /** Dialog background icon pressed asset. */
        public static final int cam_mode_selector_dialog_bg_pressed_icn = 2130837508;

        /** Dialog background icon selected asset. */
        public static final int cam_mode_selector_dialog_bg_selected_icn = 2130837509;

        /** Capturing mode 'get more' view background. */
        public static final int mode_getmore_background = 2130837513;

        /** Capturing mode 'panel' view background. */
        public static final int mode_panel_background = 2130837514;

        /** Capturing mode trash box view background. */
        public static final int mode_trash_background = 2130837515;

        /** Capturing mode trash box image. */
        public static final int mode_trash_image = 2130837516;

    }

}
