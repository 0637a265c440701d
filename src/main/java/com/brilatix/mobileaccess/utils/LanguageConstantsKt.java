/*
 * Holds only public static final String constants and has no methods. Each value is a snake_case
 * identifier grouped by a prefix such as mobile_access_screen_, dallanex_screen_, proxy_screen_ or
 * mobile_access_sc_, apart from one brace-wrapped token and a few plain words. Each is a
 * compile-time constant, so Java copies its value into every class that reads it, and a changed
 * value reaches those callers only after they are recompiled. Values are case-sensitive strings:
 * one differing by a single character or by capitalization is a different string, so spelling and
 * case must be kept exactly as they are.
 */
package com.brilatix.mobileaccess.utils;

import org.jetbrains.annotations.NotNull;

public final class LanguageConstantsKt {
   /**
    * This is the only value in the class wrapped in braces. Any code that substitutes or searches
    * for it has to use this exact token, braces included.
    */
   @NotNull
   public static final String APP_NAME_KEY = "{appName}";
   @NotNull
   public static final String PERMISSIONS_FEATURE_REQUIRED = "mobile_access_screen_permissions_featureRequired";
   @NotNull
   public static final String LOCATION_PERMISSION = "mobile_access_screen_location_permission";
   /**
    * These two use the service_provider_ prefix with a capitalized tail (Questions, Contact_Us),
    * and that capitalization is part of the value.
    */
   @NotNull
   public static final String SERVICE_PROVIDER_QUESTIONS = "service_provider_Questions";
   @NotNull
   public static final String SERVICE_PROVIDER_CONTACT_US = "service_provider_Contact_Us";
   /**
    * The value ends in headerTitle rather than title, so the constant name cannot be used to
    * rebuild the value.
    */
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_TITLE = "mobile_access_screen_headerTitle";
   /**
    * From here many values repeat the prefix: mobile_access_screen_ followed by
    * mobile_access_screen_request_access_default. The doubled form is the whole value and must be
    * kept intact.
    */
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_REQUEST_ACCESS_DEFAULT = "mobile_access_screen_mobile_access_screen_request_access_default";
   /**
    * The name says ACTIVE_CARD but the value says onboarding_activate_card, so match on the value.
    */
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_ACTIVE_CARD = "mobile_access_screen_onboarding_activate_card";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_REQUEST_ACCESS_BUTTON = "mobile_access_screen_mobile_access_screen_request_access_button";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_NEED_HELP = "mobile_access_screen_Need_Help";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_REQUEST_ACCESS_CF = "mobile_access_screen_mobile_access_screen_request_access_cf";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_SUPPORT_SUBJECT = "mobile_access_screen_mobile_access_screen_support_subject";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_CONTACT_SUPPORT = "mobile_access_screen_contact_support";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_ERROR_OCCURRED = "mobile_access_screen_mobile_access_screen_error_occured";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_ACCESS_ENABLED = "mobile_access_screen_mobile_access_screen_access_enabled";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_NO_CREDENTIALS = "mobile_access_screen_mobile_access_screen_no_credentials";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_NO_READERS = "mobile_access_screen_mobile_access_screen_no_readers";
   /**
    * The slide values carry a hid segment that the constant names do not show. The having-trouble
    * value further down has no slide_three segment, despite its name.
    */
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_SLIDE_ONE_TITLE = "mobile_access_screen_onboarding_slide_one_hid_title";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_SLIDE_ONE_TEXT = "mobile_access_screen_onboarding_slide_one_hid_sub_title";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_SLIDE_TWO_TITLE = "mobile_access_screen_onboarding_slide_two_hid_title";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_SLIDE_TWO_TEXT = "mobile_access_screen_onboarding_slide_two_hid_sub_title";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_SLIDE_THREE_TEXT = "mobile_access_screen_onboarding_slide_three_hid_sub_title";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_SLIDE_THREE_HAVING_TROUBLE = "mobile_access_screen_onboarding_having_trouble_hid";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_NEXT = "mobile_access_screen_onboarding_next";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_LOCATION_NOT_ENABLED = "mobile_access_screen_mobile_access_screen_location_not_enabled";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_BLUETOOTH_NOT_ENABLED = "mobile_access_screen_mobile_access_screen_blutooth_not_enabled";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_HOLD_NEAR_READER = "mobile_access_screen_mobile_access_screen_hold_near_reader";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_BLUETOOTH_LOCATION_SETTINGS = "mobile_access_screen_mobile_access_screen_location_bluetooth_settings";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_POWERED_BY = "mobile_access_screen_powered_by";
   /**
    * The value ends in submit_support_button and is a different string from the plain SUBMIT value
    * further down.
    */
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_SUBMIT_SUPPORT_REQUEST = "mobile_access_screen_submit_support_button";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_THANK_YOU = "mobile_access_screen_mobile_access_screen_thank_you";
   @NotNull
   public static final String MOBILE_ACCESS_LOCATION_PERMISSION_EXPLANATION = "mobile_access_screen_permissions_explanation";
   /**
    * This and MOBILE_ACCESS_LAUNCH_REQUIRED use the proxy_screen_ prefix despite their
    * MOBILE_ACCESS_ names, as does PROXY_SUPPORT_MESSAGE below.
    */
   @NotNull
   public static final String MOBILE_ACCESS_ENABLE_ALWAYS_LOCATION = "proxy_screen_enable_always_location_message";
   @NotNull
   public static final String MOBILE_ACCESS_LAUNCH_REQUIRED = "proxy_screen_app_launch_required";
   /**
    * The mobile_access_sc_ prefix has no screen segment, unlike every other value that starts with
    * mobile_access_.
    */
   @NotNull
   public static final String MOBILE_ACCESS_SC_SCREEN_TITLE = "mobile_access_sc_screen_title";
   @NotNull
   public static final String MOBILE_ACCESS_SC_DESCRIPTION = "mobile_access_sc_description";
   @NotNull
   public static final String MOBILE_ACCESS_SC_DEVICE_NOT_SUPPORTED = "mobile_access_sc_device_not_supported";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_BUILDUNG_ACCESS = "mobile_access_screen_building_access";
   /**
    * The value has camel case inside it (cardGeneration_header), so a lowercase rebuild from the
    * constant name would not match.
    */
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_CARD_GENERATION_TITLE = "mobile_access_screen_cardGeneration_header";
   @NotNull
   public static final String MOBILE_ACCESS_SCREEN_CARD_GENERATION_DESCRIPTION = "mobile_access_screen_cardGeneration_description";
   /**
    * The DALLANEX_ constants below use the "dallanex_screen_" prefix, except the card permissions
    * entry further down.
    */
   @NotNull
   public static final String DALLANEX_REGISTER_SCREEN_TITLE = "dallanex_screen_dallanex_register_screen_title";
   /**
    * As with the doubled mobile_access_screen_ values, the prefix is followed by a second
    * dallanex_ segment: dallanex_screen_ plus dallanex_register_screen_phone.
    */
   @NotNull
   public static final String DALLANEX_REGISTER_SCREEN_PHONE = "dallanex_screen_dallanex_register_screen_phone";
   @NotNull
   public static final String DALLANEX_REGISTER_SCREEN_EMAIL = "dallanex_screen_dallanex_register_screen_email";
   @NotNull
   public static final String DALLANEX_REGISTER_SCREEN_PHONE_INVALID = "dallanex_screen_dallanex_register_screen_phone_invalid";
   @NotNull
   public static final String DALLANEX_PIN_SCREEN_TITLE = "dallanex_screen_dallanex_pin_screen_title";
   @NotNull
   public static final String DALLANEX_PIN_SCREEN_DESCRIPTION = "dallanex_screen_dallanex_pin_screen_description";
   @NotNull
   public static final String DALLANEX_PIN_SCREEN_RESEND_PIN = "dallanex_screen_dallanex_pin_screen_resend_pin";
   @NotNull
   public static final String DALLANEX_PIN_SCREEN_PIN_INVALID = "dallanex_screen_dallanex_pin_screen_pin_invalid";
   @NotNull
   public static final String DALLANEX_PIN_SCREEN_PIN_EXPIRES_IN = "dallanex_screen_dallanex_pin_screen_pin_exrire_in";
   /**
    * This one uses the "mobile_access_screen_" prefix even though its name starts with DALLANEX_.
    */
   @NotNull
   public static final String DALLANEX_CARD_SCREEN_PERMISSIONS_NOT_PROVIDED = "mobile_access_screen_mobile_access_screen_permissions_not_provided";
   /**
    * The invitation-code entries return to the doubled mobile_access_screen_ prefix.
    */
   @NotNull
   public static final String MOBILE_ACCESS_INVITE_CODE_BUTTON = "mobile_access_screen_mobile_access_invite_code_button";
   @NotNull
   public static final String MOBILE_ACCESS_INVITATION_CODE_TITLE = "mobile_access_screen_mobile_access_invitation_code_title";
   @NotNull
   public static final String MOBILE_ACCESS_INVITATION_CODE_DESCRIPTION = "mobile_access_screen_mobile_access_invitation_code_description";
   @NotNull
   public static final String MOBILE_ACCESS_INVITATION_CODE_REDEEMED = "mobile_access_screen_mobile_access_invitation_code_redeemed";
   @NotNull
   public static final String MOBILE_ACCESS_INVITATION_CODE_ADDED = "mobile_access_screen_mobile_access_invitation_code_added";
   @NotNull
   public static final String MOBILE_ACCESS_INVITATION_CODE_ERROR = "mobile_access_screen_mobile_access_invitation_code_error";
   /**
    * OK, Cancel, Settings, Okay and Submit are plain capitalized words with no prefix. OK and Okay
    * are two different strings and are not interchangeable.
    */
   @NotNull
   public static final String OK = "OK";
   @NotNull
   public static final String CANCEL = "Cancel";
   @NotNull
   public static final String SETTINGS = "Settings";
   @NotNull
   public static final String OKAY = "Okay";
   /**
    * Despite the _ENABLED names, this value and the next end in enableLocation and enableBluetooth
    * under a MobileAccessError segment.
    */
   @NotNull
   public static final String LOCATION_ENABLED = "mobile_access_screen_MobileAccessError_enableLocation";
   @NotNull
   public static final String BLUETOOTH_ENABLED = "mobile_access_screen_MobileAccessError_enableBluetooth";
   @NotNull
   public static final String PROXY_SUPPORT_MESSAGE = "proxy_screen_proxy_support_message";
   @NotNull
   public static final String SUBMIT = "Submit";
   /**
    * The feedback_screen_ prefix is used by this constant alone.
    */
   @NotNull
   public static final String FEEDBACK = "feedback_screen_your_feedback";
   /**
    * The value is close rather than cancel, so DIALOG_CANCEL and CANCEL are different strings.
    */
   @NotNull
   public static final String DIALOG_CANCEL = "close";
   /**
    * This and DIALOG_DESCRIPTION use a bare dialog_ prefix with no screen segment.
    */
   @NotNull
   public static final String DIALOG_TITLE = "dialog_title";
   @NotNull
   public static final String DIALOG_DESCRIPTION = "dialog_description";
}
