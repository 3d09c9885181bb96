package app.storage

/**
 * An enum constant known by a server id (Gson reads it through each constant's SerializedName,
 * the deserializer and the Room converters look it up by id).
 */
interface IdentifiedEnum<T> {
    val id: T
}
