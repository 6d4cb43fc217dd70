package it.qualebex.core.database.model

/**
 * type, children and data are untyped, so callers must cast them before use.
 */
data class WizardResourceEntity(
    val id: String,
    val type: Any?,
    val domain: String?,
    val baseUrl: String,
    val title: String,
    val disliked: Boolean,
    val subscribed: Boolean,
    val notSubscriptable: Boolean,
    val notDislikable: Boolean,
    val readOnly: Boolean,
    val children: Any?,
    val data: Any?,
)
