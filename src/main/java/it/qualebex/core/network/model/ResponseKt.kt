package it.qualebex.core.network.model

import Ab.l_2
import Db.J_2
import Db.v_2
import N4.i_2
import ac.N_2
import android.util.Log

private const val TAG = "BaseResponse"

private val jsonConverter = i_2.d {
    b = true
    c = true
    a = false
}

fun N_2<J_2>.onBaseResponse(): BaseResponse<Ab.x_2> {
    val result = this.b

    val rawResponse = this.a
    // A failed cast here throws outside the try below, so it reaches the caller.
    val request = rawResponse.a.b as v_2
    val response = rawResponse.d
    // h is checked first, so a response with both h and i set is logged as "Network". The label is
    // only used in the log.
    val source = if (rawResponse.h != null) {
        "Network"
    } else if (rawResponse.i != null) {
        "Cached"
    } else {
        "Unknown"
    }

    Log.d(TAG, "$request -  source: $source")

    // Only a non-null result, a true b() and a code of exactly 200 reach the data path. Any other
    // code, 2xx included, is reported as an error.
    val baseResponse = if (result != null && rawResponse.b() && response == 200 && result != null) {
        // A parse failure is logged and yields empty data, which callers cannot tell from an empty
        // body.
        val jsonElement = try {
            l_2.b(jsonConverter.a(result.f()))
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.orEmpty())
            Ab.x_2(emptyMap())
        }

        BaseResponse<Ab.x_2>(
            data = jsonElement
        )
    } else {
        // The code is returned as text, and data is left at its default.
        Log.e(TAG, "$request - error: $response - ${rawResponse.c}")

        BaseResponse<Ab.x_2>(
            isLoading = false,
            response = response.toString()
        )
    }

    return baseResponse
}

fun N_2<J_2>.onBaseResponses(): BaseResponse<Ab.e_2> {
    val result = this.b

    val rawResponse = this.a
    val request = rawResponse.a.b as v_2
    val response = rawResponse.d
    val source = if (rawResponse.h != null) {
        "Network"
    } else if (rawResponse.i != null) {
        "Cached"
    } else {
        "Unknown"
    }

    Log.d(TAG, "$request -  source: $source")

    val baseResponse = if (result != null && rawResponse.b() && response == 200 && result != null) {
        val jsonElement = try {
            val element = jsonConverter.a(result.f())
            // Anything other than a JSON array is rejected
            element as? Ab.e_2 ?: l_2.a(element, "JsonArray")
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.orEmpty())
            Ab.e_2(emptyList())
        }

        BaseResponse<Ab.e_2>(
            data = jsonElement
        )
    } else {
        Log.e(TAG, "$request - error: $response - ${rawResponse.c}")

        BaseResponse<Ab.e_2>(
            isLoading = false,
            response = response.toString()
        )
    }

    return baseResponse
}

fun N_2<J_2>.onResponse(): Ab.x_2 {
    val result = this.b

    val rawResponse = this.a
    val response = rawResponse.d
    val request = rawResponse.a.b as v_2
    val source = if (rawResponse.h != null) {
        "Network"
    } else if (rawResponse.i != null) {
        "Cached"
    } else {
        "Unknown"
    }
    Log.d(TAG, "$request -  source: $source")

    // The same empty object is returned for both an error and a parse failure.
    val jsonObject = Ab.x_2(emptyMap())

    return if (result != null && rawResponse.b() && response == 200 && result != null) {
        try {
            l_2.b(jsonConverter.a(result.f()))
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.orEmpty())
            jsonObject
        }
    } else {
        Log.e(TAG, "$request - error: $response - ${rawResponse.c}")
        jsonObject
    }
}
