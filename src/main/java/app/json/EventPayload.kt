/*
 * Holds a JSON object as an insertion-ordered map of Kotlin values. Parsing turns nested objects
 * into EventPayload, arrays into List and JSON null into null, and toString converts the tree back
 * to JSON text. Typed getters return null when a key is missing or holds another type.
 */
package app.json

import org.json.JSONArray
import org.json.JSONObject

/** The JSON object that the push signals and the data channel carry. */
class EventPayload() {
    val fields = LinkedHashMap<String, Any?>()

    constructor(json: String) : this() {
        val obj = JSONObject(json)
        // Example: {"a":[1,{"b":null}]} becomes a -> List(1, EventPayload(b -> null)).
        obj.keys().forEach { fields[it] = wrap(obj.opt(it)) }
    }

    // put takes the value first and the key second.
    fun put(value: Any?, key: String) = apply { fields[key] = value }

    fun getString(key: String) = fields[key] as? String

    fun getNumber(key: String) = fields[key] as? Number

    fun optString(key: String) = getString(key) ?: ""

    fun number(key: String) = getNumber(key)

    fun opt(key: String) = fields[key]

    override fun toString() = unwrap(this).toString()

    private companion object {
        fun wrap(value: Any?): Any? = when (value) {
            is JSONObject -> EventPayload(value.toString())
            is JSONArray -> List(value.length()) { wrap(value.opt(it)) }
            JSONObject.NULL -> null
            else -> value
        }

        fun unwrap(value: Any?): Any? = when (value) {
            is EventPayload -> JSONObject().apply { value.fields.forEach { (k, v) -> put(k, unwrap(v) ?: JSONObject.NULL) } }
            is List<*> -> JSONArray().apply { value.forEach { put(unwrap(it) ?: JSONObject.NULL) } }
            else -> value
        }
    }
}
