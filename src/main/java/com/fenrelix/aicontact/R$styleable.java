/*
 * Attribute sets for the app's custom views. Each int[] lists R$attr IDs that a view passes to
 * Context.obtainStyledAttributes, and each Name_attr constant is that attribute's position in the
 * array, which is the index handed to TypedArray getters.
 */
package com.fenrelix.aicontact;

public final class R$styleable {
    public static final int[] ArcLayout=new int[]{0x7f010000, 0x7f010001, 0x7f010002};
    /**
     * ArcMenu holds the same three IDs in the same order as ArcLayout, so its index constants
     * carry the same values.
     */
    public static final int[] ArcMenu=new int[]{0x7f010000, 0x7f010001, 0x7f010002};
    /**
     * The value is 2 because element 2 of ArcLayout is 0x7f010002, the childSize attribute, so a
     * TypedArray getter at index 2 reads childSize.
     */
    public static final int ArcLayout_childSize=2;
    public static final int ArcLayout_fromDegrees=0;
    public static final int ArcLayout_toDegrees=1;
    public static final int ArcMenu_childSize=2;
    public static final int ArcMenu_fromDegrees=0;
    public static final int ArcMenu_toDegrees=1;
    public static final int AvatarWithShadow_picture=0;
    public static final int Numpad_play_dtmf=0;
    public static final int RayLayout_leftHolderWidth=0;
    public static final int SlidingDrawer_content=2;
    public static final int SlidingDrawer_direction=0;
    public static final int SlidingDrawer_handle=1;
    public static final int SlidingTab_orientation=0;
    /**
     * Single-element arrays leave 0 as the only valid index, matching AvatarWithShadow_picture,
     * Numpad_play_dtmf, RayLayout_leftHolderWidth and SlidingTab_orientation.
     */
    public static final int[] AvatarWithShadow=new int[]{0x7f010007};
    public static final int[] Numpad=new int[]{0x7f010008};
    public static final int[] RayLayout=new int[]{0x7f010003};
    public static final int[] SlidingDrawer=new int[]{0x7f010004, 0x7f010005, 0x7f010006};
    public static final int[] SlidingTab=new int[]{0x7f010009};
    
}
