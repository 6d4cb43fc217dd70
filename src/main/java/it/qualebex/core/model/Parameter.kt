/*
 * Pairs a nullable name with a nullable value in one data class.
 */
package it.qualebex.core.model

data class Parameter(val name: String?, val value: String?)
