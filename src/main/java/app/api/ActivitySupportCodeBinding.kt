package app.api

import I1.t_2
import Y1.a_2
import Y1.c_2
import app.device.CreateSupportCodeCall
import app.device.DiagnosticsUploadCall
import app.device.EndSessionCall
import app.device.FetchIceServersCall
import app.device.HealthCheckCall
import app.device.LogUploadCall
import app.device.Registration
import app.device.RegisterDeviceCall
import app.device.ApproveSessionCall
import e1.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/** The support backend's HTTP API; each call runs its app.device call on Dispatchers.IO. */
class ActivitySupportCodeBinding {
    @JvmField val baseUrl: String = System.getProperty("rms.api.url", "https://push.example")
    @JvmField val httpClient = t_2()

    suspend fun registerDevice(body: JSONObject) = run { RegisterDeviceCall(this, c_2(body.toString()), null) } as Registration

    @Suppress("UNCHECKED_CAST")
    suspend fun createSupportCode(token: String) = (run { CreateSupportCodeCall(this, token, null) } as b_2).pair as Pair<String, Int>

    suspend fun respondToSession(sessionId: Long, approve: Boolean, token: String) =
        run { ApproveSessionCall(this, sessionId, approve, token, null) }

    suspend fun endSession(sessionId: Long, token: String?) = run { EndSessionCall(this, sessionId, token, null) }

    suspend fun fetchIceServers(token: String?) = run { FetchIceServersCall(this, token, null) } as String

    suspend fun awaitCall() = run { HealthCheckCall(this, null) } as c_2

    suspend fun uploadLogs(logs: JSONArray, token: String) = run { LogUploadCall(this, a_2(logs.toString()), token, null) }

    suspend fun uploadDiagnostics(json: JSONObject, token: String) =
        run { DiagnosticsUploadCall(this, c_2(json.toString()), token, null) }

    private suspend fun run(call: () -> q1.p_2) = withContext(Dispatchers.IO) { call().i(this, null) }

    companion object {
        /** Posts body as JSON, with a bearer token when one is given; a non-2xx answer throws. */
        @JvmStatic
        fun postJson(client: ActivitySupportCodeBinding, path: String, body: c_2, token: String?): c_2 {
            val builder = I.d_2()
            builder.p(client.baseUrl + path)
            builder.j("POST", body.toString().toRequestBody("application/json".toMediaType()))
            if (token != null) builder.i("Authorization", "Bearer $token")
            M1.j(client.httpClient, builder.a(), false).e().use { response ->
                if (response.e !in 200..299) throw IOException("HTTP ${response.e} for $path")
                return c_2(response.h?.t() ?: "{}")
            }
        }
    }
}
