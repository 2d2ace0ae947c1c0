/*
 * Integer IDs for array resources, read at run time with Resources.getStringArray, getIntArray or
 * obtainTypedArray according to the element type. Many names come in pairs that differ only in
 * display_values versus values, such as port_display_values and port_values.
 */
package com.fenrelix.aicontact;

public final class R$array {
    public static final int compression_display_values=0x7f0e0009;
    public static final int compression_values=0x7f0e000a;
    public static final int eargain_display_values=0x7f0e000b;
    public static final int eargain_values=0x7f0e000c;
    public static final int launch_list_entries=0x7f0e000d;
    public static final int port_display_values=0x7f0e0001;
    public static final int port_values=0x7f0e0002;
    public static final int pref_display_values=0x7f0e0007;
    public static final int pref_values=0x7f0e0008;
    public static final int protocol_display_values=0x7f0e0003;
    public static final int protocol_values=0x7f0e0004;
    public static final int tunnel_mode_entries=0x7f0e000e;
    /**
     * This entry has the lowest value here, 0x7f0e0000, though it is listed last, so listing order
     * says nothing about value order.
     */
    public static final int tunnel_mode_entry_values=0x7f0e0000;
    public static final int vquality_display_values=0x7f0e0005;
    public static final int vquality_values=0x7f0e0006;
    
}
