/*
 * Maps SDK, linked-app, UAF server and UAF client error codes to a display name and a string
 * resource, and turns a raw code string back into an entry. Callers read an entry through
 * getErrorCode, getErrorName and getErrorMessage, and the message needs a Context to resolve its
 * resource. fromString scans every entry by code and falls back to CUSTOM when nothing matches.
 * CUSTOM is one shared enum instance with mutable fields, so each fallback overwrites what earlier
 * callers see.
 */
package com.peltetor.smartlogin.sdk.manager.external

import android.content.Context
import com.peltetor.smartlogin.sdk.R

/**
 * Enum class representing various error codes and their associated messages
 * used within the SmartLogin SDK. Each error code corresponds to specific issues
 * encountered during operations such as initialization, user verification, and more.
 *
 * @param errorCode The unique identifier for the error, typically a string code.
 * @param errorName A human-readable name for the error.
 * @param errorMessageRes The resource identifier for the localized error message.
 */
@Suppress("PropertyName")
enum class SmartLoginError(private val errorCode: String?, private val errorName: String?, private val errorMessageRes: Int?) {
    //No error
    NONE(null, null, null),

    //Errors from the SDK
    EIA_000("EIA000", "ERR_SDK_UNDEFINED", R.string.slnsdk_err_eia_000),
    EIA_001("EIA001", "ERR_SDK_INIT_FAIL", R.string.slnsdk_err_eia_001),
    EIA_002("EIA002", "ERR_SDK_NETWORK_FAIL", R.string.slnsdk_err_eia_002),
    EIA_003("EIA003", "ERR_SDK_CONNECTION_FAIL", R.string.slnsdk_err_eia_003),
    EIA_004("EIA004", "ERR_SDK_USER_ID_BLANK", R.string.slnsdk_err_eia_004),
    EIA_005("EIA005", "ERR_SDK_USER_BDAY_BLANK", R.string.slnsdk_err_eia_005),
    EIA_006("EIA006", "ERR_SDK_VERIFY_TYPE_WRONG", R.string.slnsdk_err_eia_006),
    EIA_007("EIA007", "ERR_SDK_PIN_EMPTY", R.string.slnsdk_err_eia_007),
    EIA_008("EIA008", "ERR_SDK_SVTOKEN_BLANK", R.string.slnsdk_err_eia_008),
    EIA_009("EIA009", "ERR_SDK_VERIFY_USER_NULL", R.string.slnsdk_err_eia_009),
    EIA_010("EIA010", "ERR_SDK_UNKNOWN", R.string.slnsdk_err_eia_010),
    EIA_011("EIA011", "ERR_USER_INFO_NONE", R.string.slnsdk_err_eia_011),
    EIA_012("EIA012", "ERR_USER_INFO_WRONG", R.string.slnsdk_err_eia_012),
    EIA_020("EIA020", "ERR_SDK_PIN_EXIST", R.string.slnsdk_err_eia_020),
    EIA_021("EIA021", "ERR_SDK_PIN_AUTH_FAIL", R.string.slnsdk_err_eia_021),
    EIA_022("EIA022", "ERR_SDK_WRONG_PIN", R.string.slnsdk_err_eia_022),
    EIA_023("EIA023", "ERR_SDK_PIN_UNEXPECTED_ERR", R.string.slnsdk_err_eia_023),
    EIA_030("EIA030", "BIOMETRIC_ERROR_NO_HARDWARE", R.string.slnsdk_err_eia_030),
    EIA_031("EIA031", "BIOMETRIC_ERROR_HW_UNAVAILABLE", R.string.slnsdk_err_eia_031),
    EIA_032("EIA032", "BIOMETRIC_ERROR_NONE_ENROLLED", R.string.slnsdk_err_eia_032),
    EIA_033("EIA033", "BIOMETRIC_ERROR_UNEXPECTED", R.string.slnsdk_err_eia_033),
    EIA_034("EIA034", "BIO_AUTH_EXCEPTION_ERROR", R.string.slnsdk_err_eia_034),
    EIA_035("EIA035", "BIO_REG_USER_CANCEL", R.string.slnsdk_err_eia_035),
    EIA_036("EIA036", "BIOMETRIC_ERROR_REG_BIO_CHANGED", R.string.slnsdk_err_eia_036),
    EIA_080("EIA080", "ERR_VALUE_NULL_OR_BLANK", R.string.slnsdk_err_eia_080),
    EIA_081("EIA081", "ERR_VALUE_IS_INVALID", R.string.slnsdk_err_eia_081),
    /**
     * EIA_100 has the same name as EIA_000 but shows the EIA_010 message text. EIA_102 below also
     * uses the EIA_010 message.
     */
    EIA_100("EIA100", "ERR_SDK_UNDEFINED", R.string.slnsdk_err_eia_010),
    EIA_102("EIA102", "ERR_SDK_FIDO_RESULT_CATCH", R.string.slnsdk_err_eia_010),

    //Linked-app errors
    ELA_001("ELA001", "ERR_LNKAPP_PARAM_DATA", R.string.slnsdk_err_ela_001),
    ELA_002("ELA002", "ERR_LNKAPP_INVALID_INFO", R.string.slnsdk_err_ela_002),
    ELA_003("ELA003", "ERR_LNKAPP_INVALID_SECKY", R.string.slnsdk_err_ela_003),
    ELA_004("ELA004", "ERR_LNKAPP_INVALID_PACKAGE", R.string.slnsdk_err_ela_004),
    ELA_005("ELA005", "ERR_LNKAPP_USERDATA", R.string.slnsdk_err_ela_005),
    ELA_006("ELA006", "ERR_LNKAPP_INVALID_CRTFC_TYPE", R.string.slnsdk_err_ela_006),
    ELA_007("ELA007", "ERR_LNKAPP_INVALID_SV_TOKEN", R.string.slnsdk_err_ela_007),
    ELA_008("ELA008", "ERR_LNKAPP_MAIL_SEND", R.string.slnsdk_err_ela_008),
    ELA_009("ELA009", "ERR_LNKAPP_SMS_SEND", R.string.slnsdk_err_ela_009),
    ELA_010("ELA010", "ERR_LNKAPP_CRTFC_NO_FAIL", R.string.slnsdk_err_ela_010),
    ELA_100("ELA100", "ERR_LNKAPP_SYSTEM", R.string.slnsdk_err_ela_100),

    //Errors from the UAF Server
    UAF_1200("1200", "OK", R.string.slnsdk_err_uaf_1200),
    UAF_1400("1400", "BAD_REQUEST", R.string.slnsdk_err_uaf_1400),
    UAF_1404("1404", "NOT_REGISTERED", R.string.slnsdk_err_uaf_1404),
    UAF_1491("1491", "INVALID_REQUEST", R.string.slnsdk_err_uaf_1491),
    UAF_1496("1496", "FAILED_SIGNATURE_OR_ASSERTION", R.string.slnsdk_err_uaf_1496),
    UAF_1498("1498", "INVALID_ASSERTIONS", R.string.slnsdk_err_uaf_1498),
    UAF_1500("1500", "SERVER_ERROR", R.string.slnsdk_err_uaf_1500),
    UAF_1600("1600", "INVALID_ID_TOKEN", R.string.slnsdk_err_uaf_1600),
    UAF_1601("1601", "ALREADY_REGISTERED", R.string.slnsdk_err_uaf_1601),
    UAF_1602("1602", "INVALID_QR_TOKEN", R.string.slnsdk_err_uaf_1602),
    UAF_1603("1603", "INVALID_LNKINAPP_INFO", R.string.slnsdk_err_uaf_1603),
    UAF_1604("1604", "INVALID_LNKINAPP_SECKY", R.string.slnsdk_err_uaf_1604),
    UAF_1605("1605", "INVALID_LNKINAPP_PACKAGE", R.string.slnsdk_err_uaf_1605),
    UAF_1606("1606", "NOT_AVAILABLE_USER", R.string.slnsdk_err_uaf_1606),
    UAF_1607("1607", "VALIDITY_PERIOD_EXPIRES", R.string.slnsdk_err_uaf_1607),

    //Errors from the UAF Client
    FIDO_0("0", "NO_ERROR", R.string.slnsdk_err_fido_0),
    FIDO_1("1", "WAIT_USER_ACTION", R.string.slnsdk_err_fido_1),
    FIDO_2("2", "INSECURE_TRANSPORT", R.string.slnsdk_err_fido_2),
    FIDO_3("3", "USER_CANCELLED", R.string.slnsdk_err_fido_3),
    FIDO_4("4", "UNSUPPORTED_VERSION", R.string.slnsdk_err_fido_4),
    FIDO_5("5", "NO_SUITABLE_AUTHENTICATOR", R.string.slnsdk_err_fido_5),
    FIDO_6("6", "PROTOCOL_ERROR", R.string.slnsdk_err_fido_6),
    FIDO_7("7", "UNTRUSTED_FACET_ID", R.string.slnsdk_err_fido_7),
    FIDO_9("9", "KEY_DISAPPEARED_PERMANENTLY", R.string.slnsdk_err_fido_9),
    FIDO_12("12", "AUTHENTICATOR_ACCESS_DENIED", R.string.slnsdk_err_fido_12),
    FIDO_13("13", "INVALID_TRANSACTION_CONTENT", R.string.slnsdk_err_fido_13),
    FIDO_14("14", "USER_NOT_RESPONSIVE", R.string.slnsdk_err_fido_14),
    FIDO_15("15", "INSUFFICIENT_AUTHENTICATOR_RESOURCES", R.string.slnsdk_err_fido_15),
    FIDO_16("16", "USER_LOCKOUT", R.string.slnsdk_err_fido_16),
    FIDO_17("17", "USER_NOT_ENROLLED", R.string.slnsdk_err_fido_17),
    FIDO_255("255", "UNKNOWN", R.string.slnsdk_err_fido_255),

    //CUSTOM
    CUSTOM(null, null, null) {
        // These fields stay null until setCustomError runs. Because enum entries are singletons,
        // every reference to CUSTOM sees the same values.
        private var customErrorCode: String? = null
        private var customErrorName: String? = null
        private var customErrorMessageRes: Int? = null

        // Returns "" before any custom code is set. This matches the empty code that NONE reports.
        override fun getErrorCode(): String = customErrorCode ?: ""
        override fun getErrorName(): String = customErrorName ?: ""
        // With no custom resource set, this resolves the EIA_010 message. If context is null, the
        // safe call yields null and toString() turns it into the text "null".
        override fun getErrorMessage(context: Context?): String = context?.getString(customErrorMessageRes ?: R.string.slnsdk_err_eia_010).toString()
        // Overwrites all three fields on the one CUSTOM instance. The most recent call wins for
        // every holder of CUSTOM.
        override fun setCustomError(errorCode: String, errorName: String, errorMessage: Int) {
            customErrorCode = errorCode
            customErrorName = errorName
            customErrorMessageRes = errorMessage
        }
    };

    // This would be the getter for errorCode
    open fun getErrorCode(): String = this.errorCode ?: ""

    // This would be the getter for errorName
    open fun getErrorName(): String = this.errorName ?: ""

    /**
     * Get the localized error message for the error.
     * @param context The context for accessing localized string resources.
     */
    open fun getErrorMessage(context: Context?): String {
        // Both the Context and the resource id must be present. NONE has no resource, so it always
        // gets the fixed fallback text; CUSTOM never reaches this code because it overrides the
        // method.
        return if (context != null && errorMessageRes != null) {
            context.getString(errorMessageRes)
        } else {
            "No error message available"
        }
    }

    // Default implementation for setting custom error fields
    open fun setCustomError(errorCode: String, errorName: String, errorMessage: Int) {
        // No-op for non-custom errors
    }

    /**
     * Holds fromString, the only place in this enum that calls setCustomError.
     */
    companion object {
        /**
         * Converts a string error code to the corresponding SmartLoginError enum.
         *
         * @param errorString The error code as a string.
         * @return SmartLoginError corresponding to the input string, or [CUSTOM] if no match is found.
         */
        internal fun fromString(errorString: String?): SmartLoginError {
            // Stays null until the scan finds a match. It is null-typed so that the fallback
            // branch below can tell when nothing matched.
            var eResult: SmartLoginError? = null

            // Scans in declaration order and stops at the first entry whose code equals the input.
            // NONE comes first and reports "", so fromString("") returns NONE.
            for (eTemp: SmartLoginError in entries) {
                // Compares through getErrorCode, not the raw field. That means NONE compares as ""
                // and CUSTOM compares as its current custom code. getErrorCode never returns null,
                // so a null input never matches here.
                if (eTemp.getErrorCode() == errorString) {
                    eResult = eTemp
                    break
                }
            }

            // Reached for null or for any string that no entry reports. For example,
            // fromString("1404") returns UAF_1404 and never gets here.
            if(eResult == null) {
                eResult = CUSTOM

                if(errorString != null) {
                    // Stores the literal "UNDEFINED" as the code and the unmatched input as the
                    // name. For example, "X42" becomes code "UNDEFINED", name "X42" and the
                    // EIA_010 message. Once set, a later fromString("UNDEFINED") matches CUSTOM in
                    // the loop and returns it unchanged.
                    eResult.setCustomError("UNDEFINED", errorString, R.string.slnsdk_err_eia_010)
                } else {
                    // A null input copies all three EIA_100 values into CUSTOM. The non-null
                    // assertions hold because EIA_100 is declared with all three values.
                    eResult.setCustomError(EIA_100.errorCode!!, EIA_100.errorName!!, EIA_100.errorMessageRes!!)
                }
            }

            // Always non-null: either the matched entry or CUSTOM with its fields just rewritten.
            return eResult
        }
    }

}
