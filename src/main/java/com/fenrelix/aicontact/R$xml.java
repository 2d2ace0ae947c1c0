/*
 * IDs of XML resources, loaded with calls such as PreferenceActivity.addPreferencesFromResource or
 * Resources.getXml, which parse the stored XML.
 */
package com.fenrelix.aicontact;

public final class R$xml {
    public static final int account_preferences=0x7f050000;
    public static final int codec_settings=0x7f050001;
    public static final int linphone_preferences=0x7f050002;
    public static final int preferences=0x7f050003;
    public static final int products=0x7f050004;
    
}
