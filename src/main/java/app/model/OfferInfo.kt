package app.model

/** A file the technician offered to send; id and name are checked after the offer is stored. */
class OfferInfo(@JvmField val id: String?, @JvmField val name: String?, @JvmField val size: Long)
