/*
 * Holds precompiled regular expressions for emails, phone numbers, zip codes, card numbers and
 * six-digit codes, and checks passwords rule by rule. validatePassword tests its rules in a fixed
 * order and reports only the first one that fails, as a string resource id.
 */
package presentation.core;

import com.caltenex.my.R;
import kotlin.text.Regex;

public final class InputValidators {
    public static final Regex EMAIL_PATTERN = new Regex("^([a-z0-9,!\\#$%&'\\*\\+\\/=\\?\\^_`\\{\\|\\}~-]|[\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef])+(\\.([a-z0-9,!\\#$%&'\\*\\+\\/=\\?\\^_`\\{\\|\\}~-]|[\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef])+)*@([a-z0-9-]|[\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef])+(\\.([a-z0-9-]|[\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef])+)*\\.(([a-z]|[\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef]){2,})$");
    /**
     * Accepts an optional +1 or 1 prefix, then a three-digit area code and a three-digit exchange
     * that each start with 2-9, with optional space or dash separators and optional parentheses
     * around the area code; for example 1 (212) 555-1234 matches.
     */
    public static final Regex PHONE_PATTERN = new Regex("^((\\+1|1)?( |-)?)?(\\([2-9][0-9]{2}\\)|[2-9][0-9]{2})( |-)?([2-9][0-9]{2}( |-)?[0-9]{4})$");
    public static final Regex LOWERCASE_PATTERN = new Regex("[a-z]");
    public static final Regex UPPERCASE_PATTERN = new Regex("[A-Z]");
    public static final Regex DIGIT_PATTERN = new Regex("[0-9]");
    public static final Regex NON_DIGIT_PATTERN = new Regex("[^0-9]");
    /**
     * Inside the brackets this matches an underscore, a plus or any non-word character, so letters
     * and digits alone never satisfy it.
     */
    public static final Regex SPECIAL_CHARACTER_PATTERN = new Regex("[_\\W+]");
    public static final Regex ZIP_CODE_PATTERN;
    public static final Regex VISA_PATTERN;
    public static final Regex MASTERCARD_PATTERN;
    public static final Regex AMEX_PATTERN;
    public static final Regex DISCOVER_PATTERN;
    public static final Regex SIX_DIGIT_CODE_PATTERN;

    static {
        new Regex("^[0-9]{3,4}$");
        ZIP_CODE_PATTERN = new Regex("^\\d{5}$");
        // Card prefixes and lengths: Visa is 4 and then 12 or 15 digits (13 or 16 in all),
        // Mastercard 51-55 and then 14 (16), Amex 34 or 37 and then 13 (15), and Discover 6 and
        // then 15 (16).
        VISA_PATTERN = new Regex("^4[0-9]{12}([0-9]{3})?$");
        MASTERCARD_PATTERN = new Regex("^5[1-5][0-9]{14}$");
        AMEX_PATTERN = new Regex("^3[47][0-9]{13}$");
        DISCOVER_PATTERN = new Regex("^6[0-9]{15}$");
        SIX_DIGIT_CODE_PATTERN = new Regex("^[0-9]{6}$");
    }

    // Returns the string resource of the first failed password rule, or -1 if the password is valid.
    public static int validatePassword(CharSequence password) {
        // Null and empty input both give the enter-password message before any rule is checked.
        if (password == null || password.length() == 0) {
            return R.string.error_enter_password;
        }
        // Length counts UTF-16 chars, so a password with one supplementary character uses two of
        // the eight.
        if (password.length() < 8) {
            return R.string.password_rule_length;
        }
        // Example: "Abcdefg1" passes length, uppercase, lowercase and digit, then fails the
        // special rule and returns password_rule_special.
        if (!UPPERCASE_PATTERN.containsMatchIn(password)) {
            return R.string.password_rule_uppercase;
        }
        if (!LOWERCASE_PATTERN.containsMatchIn(password)) {
            return R.string.password_rule_lowercase;
        }
        if (!DIGIT_PATTERN.containsMatchIn(password)) {
            return R.string.password_rule_number;
        }
        if (!SPECIAL_CHARACTER_PATTERN.containsMatchIn(password)) {
            return R.string.password_rule_special;
        }
        // -1 is never a valid resource id, so callers can tell success from any rule message.
        return -1;
    }
}
