/*
 * Three constants naming kinds of FAQ item: DEFAULT, CARE_CALL, AGCODE.
 */
package presentation.ui.faq

enum class FaqItemeType { DEFAULT, CARE_CALL, AGCODE }
