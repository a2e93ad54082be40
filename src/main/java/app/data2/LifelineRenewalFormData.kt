package app.data2

/**
 * Required data to display embedded HTML
 * @param style css
 * @param script js
 * @param body html
 */
data class LifelineRenewalFormData(
    val style: String,
    val script: String,
    val body: String,
)
