/*
 * IDs of files kept unprocessed in the raw resource folder. Code reads one as a byte stream with
 * Resources.openRawResource(id), or passes it to a player such as MediaPlayer.create(context, id);
 * either way the file's bytes arrive exactly as stored.
 */
package com.fenrelix.aicontact;

public final class R$raw {
    public static final int arrears_tip=0x7f060000;
    public static final int busy_tip=0x7f060001;
    public static final int calling_tip=0x7f060002;
    public static final int dialling_tone=0x7f060003;
    public static final int handup_tip_ip_ip=0x7f060004;
    public static final int ip_ip2ip_pstn=0x7f060005;
    public static final int ip_pstn2pstn_pstn=0x7f060006;
    public static final int linphonerc_default=0x7f060007;
    public static final int linphonerc_factory=0x7f060008;
    public static final int lpconfig=0x7f060009;
    public static final int no_net_tip=0x7f06000a;
    public static final int no_response_tip=0x7f06000b;
    public static final int oldphone_mono=0x7f06000c;
    public static final int pstn_pstn_call_tip=0x7f06000d;
    public static final int ringback=0x7f06000e;
    public static final int rootca=0x7f06000f;
    public static final int toy_mono=0x7f060010;
    
}
