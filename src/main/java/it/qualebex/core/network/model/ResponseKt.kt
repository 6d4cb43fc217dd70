package it.qualebex.core.network.model

import android.util.Log
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.ResponseBody
import retrofit2.Response

private const val TAG = "BaseResponse"

private val jsonConverter = Json {
    explicitNulls = true
    ignoreUnknownKeys = true
    encodeDefaults = false
}

fun Response<ResponseBody>.onBaseResponse(): BaseResponse<JsonObject> {
    val result = this.body()

    val rawResponse = this.raw()
    val request = rawResponse.request().url()
    val response = rawResponse.code()
    // The network response is checked first, so a response with both set is logged as "Network".
    // The label is only used in the log.
    val source = if (rawResponse.networkResponse() != null) {
        "Network"
    } else if (rawResponse.cacheResponse() != null) {
        "Cached"
    } else {
        "Unknown"
    }

    Log.d(TAG, "$request -  source: $source")

    // Only a non-null result, a successful response and a code of exactly 200 reach the data path.
    // Any other code, 2xx included, is reported as an error.
    val baseResponse = if (result != null && rawResponse.isSuccessful && response == 200 && result != null) {
        // A parse failure is logged and yields empty data, which callers cannot tell from an empty
        // body.
        val jsonElement = try {
            jsonConverter.parseToJsonElement(result.string()).jsonObject
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.orEmpty())
            JsonObject(emptyMap())
        }

        BaseResponse<JsonObject>(
            response = jsonElement
        )
    } else {
        // The HTTP code is returned as text in code, and response is left at its default.
        Log.e(TAG, "$request - error: $response - ${rawResponse.message()}")

        BaseResponse<JsonObject>(
            isLoading = false,
            code = response.toString()
        )
    }

    return baseResponse
}

fun Response<ResponseBody>.onBaseResponses(): BaseResponse<JsonArray> {
    val result = this.body()

    val rawResponse = this.raw()
    val request = rawResponse.request().url()
    val response = rawResponse.code()
    val source = if (rawResponse.networkResponse() != null) {
        "Network"
    } else if (rawResponse.cacheResponse() != null) {
        "Cached"
    } else {
        "Unknown"
    }

    Log.d(TAG, "$request -  source: $source")

    val baseResponse = if (result != null && rawResponse.isSuccessful && response == 200 && result != null) {
        val jsonElement = try {
            val element = jsonConverter.parseToJsonElement(result.string())
            // Anything other than a JSON array is rejected
            element.jsonArray
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.orEmpty())
            JsonArray(emptyList())
        }

        BaseResponse<JsonArray>(
            response = jsonElement
        )
    } else {
        Log.e(TAG, "$request - error: $response - ${rawResponse.message()}")

        BaseResponse<JsonArray>(
            isLoading = false,
            code = response.toString()
        )
    }

    return baseResponse
}

fun Response<ResponseBody>.onResponse(): JsonObject {
    val result = this.body()

    val rawResponse = this.raw()
    val response = rawResponse.code()
    val request = rawResponse.request().url()
    val source = if (rawResponse.networkResponse() != null) {
        "Network"
    } else if (rawResponse.cacheResponse() != null) {
        "Cached"
    } else {
        "Unknown"
    }
    Log.d(TAG, "$request -  source: $source")

    // The same empty object is returned for both an error and a parse failure.
    val jsonObject = JsonObject(emptyMap())

    return if (result != null && rawResponse.isSuccessful && response == 200 && result != null) {
        try {
            jsonConverter.parseToJsonElement(result.string()).jsonObject
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.orEmpty())
            jsonObject
        }
    } else {
        Log.e(TAG, "$request - error: $response - ${rawResponse.message()}")
        jsonObject
    }
}
