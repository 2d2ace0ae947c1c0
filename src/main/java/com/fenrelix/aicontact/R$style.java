/*
 * IDs of styles and themes. A theme ID is applied with Activity.setTheme, which must run before
 * setContentView so inflated views pick it up, or passed to a Dialog constructor; a style ID can
 * also be given to a view as its default style.
 */
package com.fenrelix.aicontact;

public final class R$style {
    public static final int Activity=0x7f09000b;
    public static final int AiContactAnimation_Activity=0x7f090008;
    public static final int AiContactheme_Basic=0x7f090006;
    public static final int AiContactheme_LogoTheme=0x7f090007;
    public static final int AlertDialog=0x7f090002;
    public static final int AppBaseTheme=0x7f090000;
    public static final int AppTheme=0x7f090001;
    /**
     * Dialog(context, themeResId) applies a style such as this as the dialog window's theme, so
     * its window attributes take effect from creation.
     */
    public static final int CustomDialog=0x7f090009;
    public static final int CustomProgressDialog=0x7f09000a;
    public static final int Default=0x7f090013;
    public static final int DialerDigit=0x7f090003;
    public static final int FullScreen=0x7f090015;
    public static final int MMFontTitleInList=0x7f090010;
    public static final int MMListCatalog=0x7f09000e;
    public static final int MMListItem=0x7f09000f;
    public static final int NoTitle=0x7f090014;
    public static final int ProgressBar_Mini=0x7f090011;
    public static final int SelectContactCheckBox=0x7f09000c;
    public static final int TextAppearance_SlidingTabActive=0x7f090005;
    public static final int TextAppearance_SlidingTabNormal=0x7f090004;
    public static final int Theme_Transparent=0x7f090012;
    public static final int select_dialog=0x7f09000d;
    
}
