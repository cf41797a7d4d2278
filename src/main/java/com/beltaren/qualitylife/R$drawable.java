/*
 * Holds one int constant for each drawable resource the app can load. Code that needs an image
 * passes one of these values to an Android API that takes a drawable resource id, and the platform
 * looks up the actual image. The class has no methods, no mutable state and no required call
 * order. From the first field to the last, each value is exactly one higher than the one before
 * it, so no two fields share an id.
 */
package com.beltaren.qualitylife;

/** Graphic resources
*/
public final class R$drawable {
    /**
     * Android resource ids pack three parts into one int: the top byte is the package (0x7f), the
     * next byte is the resource type (0x08 for every field here), and the low 16 bits are the
     * entry index. So 0x7f080006 is entry 6 of that type, which is 2131230726 in decimal. Because
     * the top byte is 0x7f, the sign bit is clear, so every value here is positive and none equals
     * 0, the value Android treats as "no resource".
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f080006;
    public static final int abc_action_bar_item_background_material=0x7f080007;
    public static final int abc_btn_borderless_material=0x7f080008;
    public static final int abc_btn_check_material=0x7f080009;
    /**
     * Each value is a Java constant expression, so classes that read it copy the number into their
     * own compiled code when they are built. If a value here changes without rebuilding those
     * classes, they keep the old number and may load a different image or fail the lookup.
     */
    public static final int abc_btn_check_to_on_mtrl_000=0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f08000b;
    public static final int abc_btn_colored_material=0x7f08000c;
    public static final int abc_btn_default_mtrl_shape=0x7f08000d;
    public static final int abc_btn_radio_material=0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f080010;
    /**
     * Fields whose names differ only in a numeric suffix are still separate resources with their
     * own ids, and nothing in this class links them. A caller that wants both must reference each
     * field.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080012;
    public static final int abc_cab_background_internal_bg=0x7f080013;
    public static final int abc_cab_background_top_material=0x7f080014;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f080015;
    public static final int abc_control_background_material=0x7f080016;
    public static final int abc_dialog_material_background=0x7f080017;
    public static final int abc_edit_text_material=0x7f080018;
    /**
     * The int holds no image data. Passing it to a method such as Resources.getDrawable or
     * ImageView.setImageResource makes the platform resolve it against the app's resources at run
     * time. If the id does not match any entry there, the platform throws
     * Resources.NotFoundException.
     */
    public static final int abc_ic_ab_back_material=0x7f080019;
    public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08001a;
    public static final int abc_ic_clear_material=0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08001c;
    public static final int abc_ic_go_search_api_material=0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08001f;
    public static final int abc_ic_menu_overflow_material=0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f080023;
    public static final int abc_ic_search_api_material=0x7f080024;
    public static final int abc_ic_star_black_16dp=0x7f080025;
    public static final int abc_ic_star_black_36dp=0x7f080026;
    public static final int abc_ic_star_black_48dp=0x7f080027;
    public static final int abc_ic_star_half_black_16dp=0x7f080028;
    public static final int abc_ic_star_half_black_36dp=0x7f080029;
    public static final int abc_ic_star_half_black_48dp=0x7f08002a;
    public static final int abc_ic_voice_search_api_material=0x7f08002b;
    public static final int abc_item_background_holo_dark=0x7f08002c;
    public static final int abc_item_background_holo_light=0x7f08002d;
    public static final int abc_list_divider_mtrl_alpha=0x7f08002e;
    public static final int abc_list_focused_holo=0x7f08002f;
    public static final int abc_list_longpressed_holo=0x7f080030;
    public static final int abc_list_pressed_holo_dark=0x7f080031;
    public static final int abc_list_pressed_holo_light=0x7f080032;
    /**
     * The dark and light names here are two distinct ids, one higher than the other. Picking
     * between them for a theme is up to the caller; no constant in this class does it.
     */
    public static final int abc_list_selector_background_transition_holo_dark=0x7f080033;
    public static final int abc_list_selector_background_transition_holo_light=0x7f080034;
    public static final int abc_list_selector_disabled_holo_dark=0x7f080035;
    public static final int abc_list_selector_disabled_holo_light=0x7f080036;
    public static final int abc_list_selector_holo_dark=0x7f080037;
    public static final int abc_list_selector_holo_light=0x7f080038;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080039;
    public static final int abc_popup_background_mtrl_mult=0x7f08003a;
    public static final int abc_ratingbar_indicator_material=0x7f08003b;
    public static final int abc_ratingbar_material=0x7f08003c;
    public static final int abc_ratingbar_small_material=0x7f08003d;
    public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080040;
    public static final int abc_scrubber_primary_mtrl_alpha=0x7f080041;
    public static final int abc_scrubber_track_mtrl_alpha=0x7f080042;
    public static final int abc_seekbar_thumb_material=0x7f080043;
    public static final int abc_seekbar_tick_mark_material=0x7f080044;
    public static final int abc_seekbar_track_material=0x7f080045;
    public static final int abc_spinner_mtrl_am_alpha=0x7f080046;
    public static final int abc_spinner_textfield_background_material=0x7f080047;
    public static final int abc_switch_thumb_material=0x7f080048;
    public static final int abc_switch_track_mtrl_alpha=0x7f080049;
    public static final int abc_tab_indicator_material=0x7f08004a;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f08004b;
    public static final int abc_text_cursor_material=0x7f08004c;
    public static final int abc_text_select_handle_left_mtrl_dark=0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl_light=0x7f08004e;
    public static final int abc_text_select_handle_middle_mtrl_dark=0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_light=0x7f080050;
    public static final int abc_text_select_handle_right_mtrl_dark=0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_light=0x7f080052;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f080053;
    public static final int abc_textfield_default_mtrl_alpha=0x7f080054;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080055;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f080056;
    public static final int abc_textfield_search_material=0x7f080057;
    /**
     * Like every other entry, this field is public, so any class in the app can reference it.
     * Removing or renaming it breaks compilation of every user.
     */
    public static final int abc_vector_test=0x7f080058;
    public static final int avd_hide_password=0x7f080059;
    public static final int avd_show_password=0x7f08005a;
    public static final int bg=0x7f08005b;//The background image
    public static final int bt_capture=0x7f08005c;
    public static final int call_exchange_icon=0x7f08005d;
    public static final int design_bottom_navigation_item_background=0x7f08005e;
    public static final int design_fab_background=0x7f08005f;
    public static final int design_ic_visibility=0x7f080060;
    public static final int design_ic_visibility_off=0x7f080061;
    public static final int design_password_eye=0x7f080062;
    public static final int design_snackbar_background=0x7f080063;
    public static final int dialog_fav_buy_back=0x7f080064;
    public static final int dialog_reply_v2_back=0x7f080065;
    public static final int fav_buy_cancel_back=0x7f080066;
    public static final int fav_buy_comfirm_back=0x7f080067;
    public static final int fav_buy_top_icon=0x7f080068;
    public static final int fav_icon_active_v2=0x7f080069;
    public static final int fav_icon_v2=0x7f08006a;
    /**
     * A name ending in the selecter suffix is just another id, with the next value after
     * fav_icon_v2. How the platform draws it depends on the resource behind the id, not on
     * anything in this class.
     */
    public static final int fav_icon_v2_selecter=0x7f08006b;
    public static final int fb_login_icon=0x7f08006c;
    public static final int focus_focus_failed=0x7f08006d;
    public static final int focus_focused=0x7f08006e;
    public static final int focus_focusing=0x7f08006f;
    public static final int help_page_arrow=0x7f080070;
    public static final int help_page_close=0x7f080071;
    public static final int help_page_finger=0x7f080072;
    public static final int home_active_v2=0x7f080073;
    public static final int home_active_v2_selecter=0x7f080074;
    public static final int home_inactive_v2=0x7f080075;
    public static final int ic_account_circle=0x7f080076;
    public static final int ic_arrow_back=0x7f080077;
    public static final int ic_arrow_header_v2=0x7f080078;
    public static final int ic_av_timer=0x7f080079;
    public static final int ic_check_black_36dp=0x7f08007a;
    public static final int ic_close=0x7f08007b;
    public static final int ic_close_white_24dp=0x7f08007c;
    public static final int ic_cloud_done=0x7f08007d;
    public static final int ic_cloud_upload=0x7f08007e;
    public static final int ic_delete_icon=0x7f08007f;
    public static final int ic_loading_rotate=0x7f080080;
    public static final int ic_pulltorefresh_arrow=0x7f080081;
    public static final int ic_settings_backup_restore_black_36dp=0x7f080082;
    public static final int like_icon_active_v2=0x7f080083;
    public static final int like_icon_v2=0x7f080084;
    public static final int like_icon_v2_back=0x7f080085;
    public static final int like_icon_v2_selecter=0x7f080086;
    /**
     * The twelve loading fields have consecutive values, 0x7f080087 through 0x7f080092, so
     * loading_01 + 11 equals loading_12 with the values as shown. Any code that walks these frames
     * by adding to the first id depends on that adjacency, not on a rule this class enforces.
     */
    public static final int loading_01=0x7f080087;
    public static final int loading_02=0x7f080088;
    public static final int loading_03=0x7f080089;
    public static final int loading_04=0x7f08008a;
    public static final int loading_05=0x7f08008b;
    public static final int loading_06=0x7f08008c;
    public static final int loading_07=0x7f08008d;
    public static final int loading_08=0x7f08008e;
    public static final int loading_09=0x7f08008f;
    public static final int loading_10=0x7f080090;
    public static final int loading_11=0x7f080091;
    public static final int loading_12=0x7f080092;
    /**
     * The next value after loading_12 is 0x7f080093, so a loop running one step past loading_12
     * would reach this id instead of failing.
     */
    public static final int loading_v2_back=0x7f080093;
    public static final int login_back_v2=0x7f080094;
    public static final int login_close_btn=0x7f080095;
    public static final int main_list_divider=0x7f080096;
    public static final int main_menu_back=0x7f080097;
    public static final int main_menu_back_v2=0x7f080098;
    public static final int me_active_v2=0x7f080099;
    public static final int me_active_v2_selecter=0x7f08009a;
    public static final int me_inactive_v2=0x7f08009b;
    public static final int me_menu_v2_bottom_space=0x7f08009c;
    public static final int navigation_empty_icon=0x7f08009d;
    public static final int next_icon_v2=0x7f08009e;
    /**
     * The notification fields take values 0x7f08009f to 0x7f0800a9, with entry indexes 159 to 169.
     * Each value is fixed here and does not depend on the device or on the current notification.
     */
    public static final int notification_action_background=0x7f08009f;
    public static final int notification_bg=0x7f0800a0;
    public static final int notification_bg_low=0x7f0800a1;
    public static final int notification_bg_low_normal=0x7f0800a2;
    public static final int notification_bg_low_pressed=0x7f0800a3;
    public static final int notification_bg_normal=0x7f0800a4;
    public static final int notification_bg_normal_pressed=0x7f0800a5;
    public static final int notification_icon_background=0x7f0800a6;
    public static final int notification_template_icon_bg=0x7f0800a7;
    public static final int notification_template_icon_low_bg=0x7f0800a8;
    public static final int notification_tile_bg=0x7f0800a9;
    public static final int notify_panel_notification_icon_bg=0x7f0800aa;
    /**
     * Fields are public static final, and the class is final with no instance members, so callers
     * read the values through the class name and no object is ever needed.
     */
    public static final int play_icon_v2=0x7f0800ab;
    public static final int previous_v2=0x7f0800ac;
    public static final int progressbar=0x7f0800ad;
    public static final int progressloading=0x7f0800ae;
    public static final int qq_login_icon=0x7f0800af;
    public static final int record_camera_switch_normal=0x7f0800b0;
    public static final int record_camera_switch_press=0x7f0800b1;
    public static final int recorder_video_v2=0x7f0800b2;
    public static final int reply_close_v2=0x7f0800b3;
    public static final int reply_icon_v2=0x7f0800b4;
    public static final int reply_input_back_v2=0x7f0800b5;
    public static final int reply_usr_back_v2=0x7f0800b6;
    /**
     * Entry index 0xb7 is 183 in decimal. It is found the same way as for every field: subtract
     * 0x7f080000 from the value.
     */
    public static final int selector_rewardcamera=0x7f0800b7;
    public static final int share_btn_v2=0x7f0800b8;
    public static final int share_to_fb=0x7f0800b9;
    public static final int share_to_qq=0x7f0800ba;
    public static final int share_to_wechat=0x7f0800bb;
    public static final int share_to_wechat_ring=0x7f0800bc;
    public static final int swipe_del_selecter=0x7f0800bd;
    public static final int tooltip_frame_dark=0x7f0800be;
    public static final int tooltip_frame_light=0x7f0800bf;
    /**
     * These three usr fields are adjacent values, 0x7f0800c0 to 0x7f0800c2, but each must be
     * passed on its own to a drawable-loading call.
     */
    public static final int usr_edit_v2=0x7f0800c0;
    public static final int usr_head_edit_v2=0x7f0800c1;
    public static final int usr_head_edit_v2_back=0x7f0800c2;
    public static final int video_btn_bg=0x7f0800c3;
    public static final int video_send_say_back=0x7f0800c4;
    /**
     * The value 0x7f0800c5 gives entry index 197. Code that overlays this image loads it through
     * the same id-based lookup as any other drawable, so changing which image is used means
     * changing the resource behind this id, not this number.
     */
    public static final int watermark=0x7f0800c5;//The watermark image
    public static final int wechat_login_icon=0x7f0800c6;
    /**
     * This is the last and highest value, 0x7f0800c7, which is entry index 199 or 2131230919 in
     * decimal. Counting from index 6 on the first field and rising by one each time gives 194
     * fields, which matches the number declared here.
     */
    public static final int white_oval_back=0x7f0800c7;
}
