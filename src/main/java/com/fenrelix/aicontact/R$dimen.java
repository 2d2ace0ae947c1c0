/*
 * IDs of dimension resources for margins, image sizes and font sizes.
 * Resources.getDimensionPixelSize or getDimension converts the stored value, written in units such
 * as dp or sp, into pixels for the current screen, so one ID yields different pixel counts on
 * different displays.
 */
package com.fenrelix.aicontact;

public final class R$dimen {
    public static final int ailluo_logo_iv_margin_top=0x7f0c0001;
    public static final int back_btn_margin_left=0x7f0c0002;
    public static final int btn_start_bottom=0x7f0c0008;
    /**
     * A font size read with getDimension is already in pixels, so TextView.setTextSize needs
     * TypedValue.COMPLEX_UNIT_PX; the one-argument form treats the number as sp and scales it
     * again.
     */
    public static final int contact_ring_actual_font_size=0x7f0c000c;
    public static final int contact_ring_bg_img_wh=0x7f0c0003;
    public static final int contact_ring_child_size=0x7f0c0004;
    public static final int contact_ring_level_pb_font_size=0x7f0c000b;
    public static final int contact_ring_level_pb_length=0x7f0c0009;
    public static final int contact_ring_lv_font_size=0x7f0c000a;
    public static final int contact_ring_src_img_wh=0x7f0c0005;
    public static final int contact_ring_total_font_size=0x7f0c000d;
    public static final int dialog_calllog_item_height=0x7f0c0000;
    public static final int head_select_bg_img_wh=0x7f0c0006;
    public static final int head_select_src_img_wh=0x7f0c0007;
    public static final int login_logo_font_size=0x7f0c000e;
    
}
