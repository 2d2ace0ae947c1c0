/*
 * IDs of color resources used by the app's screens, lists, dialogs and dialer. Each value is a
 * key, not a color: code turns it into an ARGB int with Resources.getColor or
 * ContextCompat.getColor, while layouts refer to the same entries by name.
 */
package com.fenrelix.aicontact;

public final class R$color {
    /**
     * Handing one of these IDs straight to a method that wants a color, such as
     * TextView.setTextColor(int), would paint with the ID number itself; resolve it through
     * Resources first.
     */
    public static final int TextColorBlack=0x7f080000;
    /**
     * Entries follow name order, not value order: TextColorGray is 0x7f080002, yet TextColorWhite,
     * listed after it, is 0x7f080001.
     */
    public static final int TextColorGray=0x7f080002;
    public static final int TextColorWhite=0x7f080001;
    public static final int ToastBgColor=0x7f080003;
    public static final int background_color=0x7f08002e;
    public static final int bgColor=0x7f080008;
    public static final int black=0x7f08001e;
    public static final int btnColor=0x7f080004;
    public static final int callnum=0x7f08001b;
    public static final int callnum_view_background=0x7f080015;
    /**
     * Normal and pressed variants are separate resources with their own IDs, so changing the color
     * behind one leaves the other as it was.
     */
    public static final int contact_list_item_normal=0x7f080024;
    public static final int contact_list_item_pressed=0x7f080025;
    public static final int contact_ring_invite_count_color=0x7f080023;
    public static final int contact_search_phone=0x7f080022;
    public static final int dialog_tiltle_blue=0x7f08000e;
    public static final int divider_below_callnum_view=0x7f080016;
    public static final int divider_bold=0x7f08001f;
    public static final int divider_contact_behind_top=0x7f080020;
    public static final int divider_thin=0x7f080021;
    public static final int downLoadBackFocus=0x7f08000c;
    public static final int downLoadBackNomal=0x7f08000b;
    public static final int downLoadBackPressed=0x7f08000d;
    public static final int downLoadTextNomal=0x7f080009;
    public static final int downLoadTextPressed=0x7f08000a;
    public static final int dtmf_dialer_background=0x7f080012;
    public static final int gloable_background=0x7f080017;
    public static final int incall_textConnected=0x7f08000f;
    public static final int incall_textEnded=0x7f080010;
    public static final int incall_textOnHold=0x7f080011;
    public static final int landscape_background=0x7f080045;
    public static final int list_divider=0x7f080031;
    public static final int list_item_normal=0x7f08001c;
    public static final int list_item_pressed=0x7f08001d;
    public static final int login_background=0x7f080026;
    public static final int main_app_color=0x7f080034;
    public static final int missed_calls_background=0x7f080043;
    public static final int numpad_background_bottom=0x7f080040;
    public static final int numpad_background_dialer=0x7f080041;
    public static final int numpad_background_top=0x7f080042;
    public static final int personal_middle_select_color=0x7f08002d;
    public static final int personal_phone_color=0x7f08002c;
    public static final int personal_recharge_btn_color=0x7f08002b;
    public static final int personal_recharge_text_font=0x7f08002a;
    public static final int recording_time_elapsed_text=0x7f080013;
    public static final int recording_time_remaining_text=0x7f080014;
    public static final int red=0x7f080032;
    public static final int secondbtntextColor=0x7f080006;
    public static final int settings_exit_text_font=0x7f080029;
    public static final int settings_head_background=0x7f080027;
    public static final int settings_text_font=0x7f080028;
    public static final int sina_count_bottom_color=0x7f080033;
    public static final int textColorforCheckBox=0x7f080007;
    public static final int textColorforItemTitle=0x7f080005;
    public static final int text_and_line_color_1=0x7f080019;
    public static final int text_and_line_color_2=0x7f08001a;
    public static final int text_button=0x7f08003c;
    public static final int text_button_disabled=0x7f08003d;
    public static final int text_button_over=0x7f08003f;
    public static final int text_button_selected=0x7f08003e;
    public static final int text_color=0x7f08002f;
    public static final int text_color_1=0x7f080030;
    public static final int text_contrast=0x7f080046;
    public static final int text_default=0x7f080037;
    public static final int text_disabled=0x7f080038;
    public static final int text_header=0x7f080039;
    public static final int text_over=0x7f080036;
    public static final int text_selected=0x7f080035;
    public static final int text_switch=0x7f08003b;
    public static final int text_switch_selected=0x7f08003a;
    /**
     * Resolving this entry still goes through Resources like any other; its ID, 0x7f080044, is not
     * itself a color with zero alpha.
     */
    public static final int transparent=0x7f080044;
    public static final int white=0x7f080018;
    
}
