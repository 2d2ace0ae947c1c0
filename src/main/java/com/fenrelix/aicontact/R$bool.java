/*
 * IDs of boolean resources, each fetched with Resources.getBoolean to switch parts of the app's
 * behaviour on or off. The ID is only a key: the true or false value sits in the resource files,
 * and the platform picks the file that matches the device configuration, so code must read the
 * flag rather than assume its value.
 */
package com.fenrelix.aicontact;

/**
 * Every field is static final with a constant initializer, so its value is folded into each caller
 * when that caller is built.
 */
public final class R$bool {
    /**
     * Names and values do not run in the same order: allow_chat_multiline is 0x7f0d0025 while
     * show_tutorials_instead_of_app, far down the list, is 0x7f0d0000, so no code may treat a
     * numeric range of these IDs as a group.
     */
    public static final int allow_chat_multiline=0x7f0d0025;
    public static final int allow_edit_in_dialer=0x7f0d0029;
    public static final int allow_ringing_while_early_media=0x7f0d0027;
    public static final int allow_transfers=0x7f0d0028;
    public static final int auto_answer_calls=0x7f0d002f;
    public static final int call_last_log_if_adress_is_empty=0x7f0d0026;
    public static final int disable_all_patented_codecs_for_markets=0x7f0d0034;
    public static final int disable_all_security_features_for_markets=0x7f0d0033;
    public static final int disable_animations=0x7f0d0018;
    public static final int disable_chat=0x7f0d002b;
    public static final int disable_chat__message_notification=0x7f0d002c;
    public static final int disable_chat_send_file=0x7f0d002d;
    public static final int disable_every_log=0x7f0d0032;
    public static final int disable_options_in_call=0x7f0d0023;
    public static final int display_about_in_settings=0x7f0d0006;
    public static final int display_account_wizard_at_first_start=0x7f0d0012;
    public static final int display_call_stats=0x7f0d0021;
    public static final int display_messages_time_and_status=0x7f0d001e;
    public static final int display_time_aside=0x7f0d001f;
    public static final int emoticons_in_messages=0x7f0d001b;
    public static final int enable_call_notification=0x7f0d0035;
    public static final int enable_linphone_friends=0x7f0d0020;
    public static final int enable_log_collect=0x7f0d0031;
    public static final int enable_push_id=0x7f0d0001;
    public static final int exit_button_on_dialer=0x7f0d0007;
    public static final int forbid_self_call=0x7f0d002a;
    public static final int forbid_empty_new_contact_in_editor=0x7f0d0017;
    public static final int hash_images_as_name_before_upload=0x7f0d0030;
    public static final int hide_accounts=0x7f0d0011;
    public static final int hide_camera_settings=0x7f0d0008;
    public static final int hide_generic_accounts_wizard=0x7f0d000f;
    public static final int hide_linphone_accounts_wizard=0x7f0d000e;
    public static final int hide_phone_numbers_in_editor=0x7f0d0015;
    public static final int hide_remote_provisioning_in_wizard=0x7f0d0010;
    public static final int hide_sip_addresses_in_editor=0x7f0d0016;
    public static final int hide_wizard=0x7f0d000a;
    /**
     * Because getBoolean honours resource qualifiers, a flag like this can take a different value
     * per screen configuration with no change to Java code.
     */
    public static final int isTablet=0x7f0d0036;
    public static final int lock_statusbar=0x7f0d001a;
    public static final int never_display_sip_addresses=0x7f0d001d;
    public static final int only_display_username_if_unknown=0x7f0d001c;
    public static final int override_domain_using_default_one=0x7f0d0002;
    public static final int pre_fill_email_in_wizard=0x7f0d0024;
    public static final int replace_chat_by_about=0x7f0d0005;
    public static final int replace_settings_by_about=0x7f0d0004;
    public static final int replace_wizard_with_old_interface=0x7f0d0009;
    public static final int setup_account_validation_mandatory=0x7f0d000d;
    public static final int setup_cancel_move_to_back=0x7f0d000b;
    public static final int setup_use_linphone_as_first_fragment=0x7f0d000c;
    public static final int show_current_calls_above_video=0x7f0d0022;
    public static final int show_statusbar_only_on_dialer=0x7f0d0019;
    public static final int show_tutorials_instead_of_app=0x7f0d0000;
    public static final int use_android_native_contact_edit_interface=0x7f0d0014;
    public static final int use_linphone_chat_storage=0x7f0d002e;
    public static final int use_linphone_server_ports=0x7f0d0013;
    public static final int use_simple_history=0x7f0d0003;
    
}
