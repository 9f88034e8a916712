/*
 * Wraps the backend's HTTP endpoints for suspending callers. Each public method builds an
 * app.device call object from this client and its arguments, and run executes it on
 * Dispatchers.IO, after which the method casts the untyped result to its declared type. postJson
 * is a static helper that sends a request using a given client's baseUrl and httpClient. The base
 * URL is read from the rms.api.url system property, with a fixed fallback, and a single
 * OkHttpClient serves every request from that ApiClient.
 */
package app.api

import app.device.CreateSupportCodeCall
import app.device.DiagnosticsUploadCall
import app.device.EndSessionCall
import app.device.FetchIceServersCall
import app.device.HealthCheckCall
import app.device.LogUploadCall
import app.device.Registration
import app.device.RegisterDeviceCall
import app.device.ApproveSessionCall
import app.json.JsonBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/** The support backend's HTTP API; each call runs its app.device call on Dispatchers.IO. */
class ApiClient {
    /**
     * Read once per instance. postJson appends paths to it exactly as given, so with the fallback
     * a path must start with a slash.
     */
    @JvmField val baseUrl: String = System.getProperty("rms.api.url", "https://push.example")
    /**
     * One OkHttpClient per ApiClient, so its connection pool is shared by every request this
     * instance sends.
     */
    @JvmField val httpClient = OkHttpClient()

    /**
     * The cast throws ClassCastException if the call returns anything other than a Registration.
     */
    suspend fun registerDevice(body: JSONObject) = run { RegisterDeviceCall(this, JsonBody(body.toString()), null) } as Registration

    @Suppress("UNCHECKED_CAST")
    suspend fun createSupportCode(token: String) = run { CreateSupportCodeCall(this, token, null) } as Pair<String, Int>

    suspend fun respondToSession(sessionId: Long, approve: Boolean, token: String) =
        run { ApproveSessionCall(this, sessionId, approve, token, null) }

    suspend fun endSession(sessionId: Long, token: String?) = run { EndSessionCall(this, sessionId, token, null) }

    suspend fun fetchIceServers(token: String?) = run { FetchIceServersCall(this, token, null) } as String

    suspend fun checkHealth() = run { HealthCheckCall(this, null) } as JsonBody

    suspend fun uploadLogs(logs: JSONArray, token: String) = run { LogUploadCall(this, logs, token, null) }

    suspend fun uploadDiagnostics(json: JSONObject, token: String) =
        run { DiagnosticsUploadCall(this, JsonBody(json.toString()), token, null) }

    /**
     * The lambda only builds the call object, and that object is invoked with the IO coroutine
     * scope and null. Its return value is passed back unchanged for the caller to cast.
     */
    private suspend fun run(call: () -> Function2<Any?, Any?, Any?>) = withContext(Dispatchers.IO) { call().invoke(this, null) }

    companion object {
        /** Posts body as JSON, with a bearer token when one is given; a non-2xx answer throws. */
        @JvmStatic
        fun postJson(client: ApiClient, path: String, body: JsonBody, token: String?): JsonBody {
            val builder = Request.Builder()
            builder.url(client.baseUrl + path)
            builder.method("POST", body.toString().toRequestBody("application/json".toMediaType()))
            if (token != null) builder.header("Authorization", "Bearer $token")
            // execute blocks until the response arrives. use closes the response on every path,
            // including the thrown IOException.
            client.httpClient.newCall(builder.build()).execute().use { response ->
                if (response.code !in 200..299) throw IOException("HTTP ${response.code} for $path")
                // A response without a body yields an empty JSON object.
                return JsonBody(response.body?.string() ?: "{}")
            }
        }
    }
}
