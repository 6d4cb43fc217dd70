package it.qualebex.core.model

/**
 * The model name an [Attribute] is looked up by, compared ignoring case.
 */
data class ModelName(val value: String)
