/*
 * IDs of custom XML attributes declared for the app's views. The same values reappear in
 * R$styleable: childSize, 0x7f010002, is the third element of both ArcLayout and ArcMenu there.
 */
package com.fenrelix.aicontact;

public final class R$attr {
    public static final int childSize=0x7f010002;
    public static final int content=0x7f010006;
    public static final int direction=0x7f010004;
    public static final int fromDegrees=0x7f010000;
    public static final int handle=0x7f010005;
    public static final int leftHolderWidth=0x7f010003;
    public static final int orientation=0x7f010009;
    public static final int picture=0x7f010007;
    public static final int play_dtmf=0x7f010008;
    public static final int toDegrees=0x7f010001;
}
