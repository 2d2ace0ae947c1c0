/*
 * Integer IDs for the app's animation resources, one constant per animation name. Code hands them
 * to Android calls such as AnimationUtils.loadAnimation or Activity.overridePendingTransition,
 * which resolve the ID through the app's Resources.
 */
package com.fenrelix.aicontact;

public final class R$anim {
    /**
     * Each field is a compile-time constant, so Java copies its value into the code that uses it;
     * such code keeps the old value until it is rebuilt.
     */
    public static final int bounce=0x7f040000;
    public static final int fade=0x7f040001;
    public static final int hold=0x7f040002;
    public static final int progress_small=0x7f040003;
    public static final int slide_down_to_up=0x7f040004;
    public static final int slide_in_bottom_to_top=0x7f040005;
    public static final int slide_in_left_to_right=0x7f040006;
    public static final int slide_in_right_to_left=0x7f040007;
    public static final int slide_in_top_to_bottom=0x7f040008;
    public static final int slide_left_in=0x7f040009;
    public static final int slide_left_out=0x7f04000a;
    public static final int slide_out_bottom_to_top=0x7f04000b;
    public static final int slide_out_left_to_right=0x7f04000c;
    public static final int slide_out_right_to_left=0x7f04000d;
    public static final int slide_out_top_to_bottom=0x7f04000e;
    public static final int slide_right_in=0x7f04000f;
    public static final int slide_right_out=0x7f040010;
    public static final int slide_up_to_down=0x7f040011;
    
}
