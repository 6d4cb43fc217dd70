/*
 * Wraps a string-keyed map whose values may be of any type, including null.
 */
package it.qualebex.core.model

data class ParserContent(val content: Map<String, Any?>){
    override fun toString(): String {
        return "ParserContent(content=$content)"
    }
}
