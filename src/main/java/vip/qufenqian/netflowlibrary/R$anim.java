/*
 * Holds integer constants that identify animation resources by name, so other code can pass, say,
 * R$anim.abc_fade_in to whatever loads an animation or sets a screen transition instead of writing
 * a raw number. The class keeps no mutable state and needs no call order. Each field is a static
 * final int set from a literal, which makes it a compile-time constant: the Java compiler copies
 * the value into every class that reads it. If a value here changes, callers keep the old number
 * until they are recompiled too.
 */
package vip.qufenqian.netflowlibrary;

/**
 * Marked final so it cannot be subclassed; with the private constructor below, it works only as a
 * namespace for its constants.
 */
public final class R$anim {
   /**
    * Each value is distinct, and the values rise in the same order as the alphabetically sorted
    * names. A new constant keeps that order only if it gets a value that fits between its
    * neighbours.
    */
   public static final int abc_fade_in = 2130771968;
   public static final int abc_fade_out = 2130771969;
   public static final int abc_grow_fade_in_from_bottom = 2130771970;
   public static final int abc_popup_enter = 2130771971;
   public static final int abc_popup_exit = 2130771972;
   public static final int abc_shrink_fade_out_from_bottom = 2130771973;
   public static final int abc_slide_in_bottom = 2130771974;
   public static final int abc_slide_in_top = 2130771975;
   public static final int abc_slide_out_bottom = 2130771976;
   public static final int abc_slide_out_top = 2130771977;
   public static final int abc_tooltip_enter = 2130771978;
   public static final int abc_tooltip_exit = 2130771979;
   /**
    * The btn_ constants come in matching pairs for the two directions of a state change, such as
    * to_checked and to_unchecked, or to_on and to_off. One direction's set is not always the
    * mirror of the other's: box_outer appears only for to_checked, while check_path appears only
    * for to_unchecked.
    */
   public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771986;
   public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771987;
   public static final int btn_checkbox_to_checked_icon_null_animation = 2130771988;
   public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771989;
   public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771990;
   public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771991;
   public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771992;
   public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771993;
   public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771994;
   public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771995;
   public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771996;
   public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771997;
   public static final int cleaner_activity_scale_in = 2130771998;
   public static final int cleaner_ripple_anim = 2130771999;
   public static final int cleaner_scale_zoom_out = 2130772000;
   public static final int cleaner_translate_out = 2130772001;
   public static final int default_activity_fade_in = 2130772003;
   public static final int default_activity_fade_out = 2130772004;
   public static final int default_ad_activity_out = 2130772005;
   public static final int default_ad_view_fade_out = 2130772006;
   public static final int default_cycle = 2130772007;
   public static final int design_bottom_sheet_slide_in = 2130772008;
   public static final int design_bottom_sheet_slide_out = 2130772009;
   public static final int design_snackbar_in = 2130772010;
   public static final int design_snackbar_out = 2130772011;
   public static final int dy_bottom_in = 2130772012;
   public static final int dy_bottom_out = 2130772013;
   /**
    * The fragment_ open and close pairs each pair an enter constant with an exit constant, so both
    * sides of a transition can be given from one group.
    */
   public static final int fragment_close_enter = 2130772016;
   public static final int fragment_close_exit = 2130772017;
   public static final int fragment_fade_enter = 2130772018;
   public static final int fragment_fade_exit = 2130772019;
   public static final int fragment_fast_out_extra_slow_in = 2130772020;
   public static final int fragment_open_enter = 2130772021;
   public static final int fragment_open_exit = 2130772022;
   public static final int mtrl_bottom_sheet_slide_in = 2130772024;
   public static final int mtrl_bottom_sheet_slide_out = 2130772025;
   public static final int mtrl_card_lowers_interpolator = 2130772026;
   public static final int netflow_ad_translate_reverse = 2130772027;
   public static final int netflow_ad_translate_reverse2 = 2130772028;
   public static final int netflow_connecting_wifi_rotate_anim = 2130772029;
   public static final int netflow_enhanced_signal_rotate_anim = 2130772030;
   public static final int netflow_reward_fade_out = 2130772031;
   public static final int netflow_rotate_anim = 2130772032;
   public static final int netflow_scan_wifi_advert_scale_in = 2130772033;
   public static final int netflow_scan_wifi_rotate_anim = 2130772034;
   public static final int netflow_scan_wifi_scale_reverse = 2130772035;
   public static final int qfq_360_anim_rotate = 2130772036;
   public static final int qfq_alpha_in = 2130772037;
   public static final int qfq_alpha_out = 2130772038;
   /**
    * The qfq_ bottom and right constants also come as enter/exit pairs. Looking up the exit
    * partner of an enter constant should go by name, not by value plus one: the two values are
    * adjacent here, but that holds only while no constant is placed between them.
    */
   public static final int qfq_bottom_anim_enter = 2130772039;
   public static final int qfq_bottom_anim_exit = 2130772040;
   public static final int qfq_breathe_anim = 2130772041;
   public static final int qfq_right_anim_enter = 2130772042;
   public static final int qfq_right_anim_exit = 2130772043;
   public static final int slide_right_in = 2130772044;
   public static final int slide_up = 2130772045;
   public static final int tt_dislike_animation_dismiss = 2130772046;
   public static final int tt_dislike_animation_show = 2130772047;

   /**
    * Being private, this constructor stops any instance from being made outside the class, and
    * nothing inside the class creates one.
    */
   private R$anim() {
   }
}
