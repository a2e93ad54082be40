/*
 * Names the three kinds an FAQ item can take.
 */
package presentation.ui.faq;

public enum FaqItemeType {
    DEFAULT,
    CARE_CALL,
    AGCODE
}
