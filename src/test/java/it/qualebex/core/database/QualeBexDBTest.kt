/*
 * Tests two pieces of code under Robolectric. One is the subscription-option DAO, run against an
 * in-memory Room database. The other is onBaseResponse, run on hand-built Retrofit success and
 * error responses.
 */
package it.qualebex.core.database

import androidx.room.Room
import it.qualebex.core.database.model.SubscriptionOptionsEntity
import it.qualebex.core.database.model.asExternalModel
import it.qualebex.core.model.SubscriptionOption
import it.qualebex.core.network.model.onBaseResponse
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

/**
 * Robolectric supplies the Application context that Room's builder needs.
 */
@RunWith(RobolectricTestRunner::class)
class QualeBexDBTest {

    @Test
    fun subscriptionOptionsAreWrittenUpdatedAndReadBack() {
        // The database lives in memory and allows main-thread queries, so DAO calls run
        // synchronously in the test and nothing persists between tests.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), QualeBexDB::class.java)
            .allowMainThreadQueries().build()
        val dao = db.subscriptionOptionDao()
        dao.insertAll(listOf(SubscriptionOptionsEntity("all", "Tutto", "", disabled = false, default = true)))
        // upsertAll must overwrite the existing all option and add local, so the read-back holds
        // two options, the first with its new title.
        dao.upsertAll(listOf(SubscriptionOptionsEntity("all", "Tutte le notizie", "", false, true),
            SubscriptionOptionsEntity("local", "Locali", "L", disabled = true, default = false)))

        val options = dao.getSubscriptionOptions().flatMap { it.asExternalModel().subscriptionOptions }
        assertEquals(listOf(SubscriptionOption("all", "Tutte le notizie", "", false, true),
            SubscriptionOption("local", "Locali", "L", true, false)), options)
        db.clearAllTables()
        assertEquals(0, dao.getSubscriptionOptions().size)
        db.close()
    }

    @Test
    fun baseResponseCarriesTheBodyOrTheHttpCode() {
        val json = MediaType.get("application/json")
        val ok = Response.success(ResponseBody.create(json, """{"success":true}""")).onBaseResponse()
        assertEquals("true", ok.response?.get("success").toString())
        // A 404 error response yields a result whose code is the HTTP status as text.
        val failed = Response.error<ResponseBody>(404, ResponseBody.create(json, "{}")).onBaseResponse()
        assertEquals("404", failed.code)
    }
}
