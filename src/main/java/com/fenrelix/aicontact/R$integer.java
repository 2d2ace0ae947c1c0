/*
 * Single ID of an integer resource, read with Resources.getInteger; the field holds the key, not
 * the integer itself.
 */
package com.fenrelix.aicontact;

public final class R$integer {
    public static final int xlistview_start_refresh_scroll=0x7f0b0000;
    
}
