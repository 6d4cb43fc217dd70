@file:JvmName("NewsResourceKt")

package it.qualebex.core.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Gives the [Action] of this string or [Action.EMPTY] when this is invalid.
 */
fun String.action(): Action {
    // Uppercasing makes the match case-insensitive, and any name with no matching constant falls
    // back to EMPTY, e.g. "video" gives EMPTY.
    return try {
        Action.valueOf(this.uppercase()); } catch (e: Exception) { Action.EMPTY }
}

/**
 * Gives the value of the first [Attribute] whose model name matches the [ModelName] [value].
 */
fun List<Attribute>.attributes(value: ModelName) = firstOrNull { it?.model?.map("name")?.lowercase() == value.value.lowercase() }?.value

/**
 * Maps the specified [key] to the JSON string representation of this object.
 *
 * @return the value to which the specified key is mapped, or null if this object can't be parsed.
 */
fun Any.get(key: String): String? = try { JSONObject(this as? String ?: "").optString(key, "") } catch (e: Exception) {null}

/**
 * Checks for the substring "community", ignoring case.
 */
fun String.isUGCModelType(): Boolean = this.lowercase().contains("community")

/**
 * Maps the specified [value] to the value of this object only if it's a map <String,String> or its JSON string.
 *
 * @return the value to which the specified key is mapped, or null if this object contains no mapping for the key.
 */
fun Any.map(value: String): String? {
    return try {
        if (this is String) {
            val hashMap = Gson().fromJson(this.toString(), object : TypeToken<HashMap<String, String>>() {})
            // getValue throws for a missing key, so the catch turns a missing key into null, as
            // does malformed JSON.
            return hashMap?.getValue(value)
        }
        else {
            (this as? Map<String, String>)?.getValue(value)
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Gives the [Type] of this string or [Type.EMPTY] when this is invalid.
 */
fun String.modelType() : Type {
    // Both sides are lowercased, so "Evento Community" gives EVENT. Any label not listed gives
    // EMPTY.
    return when (this.lowercase()) {
        "segnalazione".lowercase() -> Type.REPORT
        "segnalazioni".lowercase() -> Type.REPORT
        "discussioni community".lowercase() -> Type.DISCUSSION
        "segnalazione community".lowercase() -> Type.REPORT
        "segnalazioni community".lowercase() -> Type.REPORT
        "discussioni".lowercase() -> Type.DISCUSSION
        "discussione community".lowercase() -> Type.DISCUSSION
        "discussione".lowercase() -> Type.DISCUSSION
        "episodio show".lowercase() -> Type.SHOW
        "episodio podcast".lowercase() -> Type.PODCAST
        "evento".lowercase() -> Type.EVENT
        "eventi".lowercase() -> Type.EVENT
        "eventi community".lowercase() -> Type.EVENT
        "evento community".lowercase() -> Type.EVENT
        "evento sponsorizzato".lowercase() -> Type.EVENT
        "show".lowercase() -> Type.SHOW
        "blog".lowercase() -> Type.BLOG
        "articolo".lowercase() -> Type.ARTICLE
        "film".lowercase() -> Type.FILM
        "annuncio".lowercase() -> Type.PRODUCT
        "annunci".lowercase() -> Type.PRODUCT
        "annuncio community".lowercase() -> Type.PRODUCT
        "annunci community".lowercase() -> Type.PRODUCT
        else -> Type.EMPTY
    }
}

/**
 * Every value becomes text. For example, {"a":1,"b":{"c":2}} gives "a" to "1" and "b" to
 * "{\"c\":2}".
 */
fun JSONObject.toStringMap(): Map<String, String> = keys().asSequence().associateWith { opt(it)?.toString() ?: "" }

/**
 * A string that is not a JSON object, or any other type, gives null.
 */
fun Any.toStringMap(): Map<String, String>? {
    return try {
        when (this) {
            is JSONObject -> this.toStringMap()
            is String -> JSONObject(this).toStringMap()
            else -> null
        }
    } catch (e: Exception) {
        null }
}
