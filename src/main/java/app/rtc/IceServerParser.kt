/*
 * Turns the signaling payload's ICE server list into WebRTC IceServer objects.
 */
package app.rtc

import app.json.EventPayload
import org.webrtc.PeerConnection

object IceServerParser {
    /** The payload's `iceServers` entries (`urls` a string or a list, optional `username` and `credential`). */
    @JvmStatic
    fun parseIceServers(payload: EventPayload): ArrayList<PeerConnection.IceServer> {
        val servers = ArrayList<PeerConnection.IceServer>()
        // A missing or non-list iceServers gives an empty result. An entry that is not an object,
        // or whose urls is neither a string nor a list of strings, throws.
        for (entry in payload.opt("iceServers") as? List<*> ?: emptyList<Any>()) {
            val server = entry as EventPayload
            val urls = when (val value = server.opt("urls")) {
                is List<*> -> value.map { it as String }
                else -> listOf(value as String)
            }
            servers.add(
                PeerConnection.IceServer.builder(urls)
                    .setUsername(server.optString("username"))
                    .setPassword(server.optString("credential"))
                    .createIceServer()
            )
        }
        return servers
    }
}
