package json

import com.google.gson.Gson

/** The app's JSON parser for push payloads. */
object JsonConverter {
    private val gson = Gson()

    fun parser(): Gson = gson
}
