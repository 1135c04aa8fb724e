// Stand-in for the media servers the classic player streams from. Under [PATH] it serves:
// `<name>.mp3` (a progressive audio file), `<name>.m3u8` (an HLS on-demand playlist of three segments) and
// `live/<name>.m3u8` (an HLS live playlist whose window of segments moves on every segment's length,
// with no end), the segments being `<anything>.mp3`. All audio is silence: MPEG-1 Layer III frames
// (44.1 kHz mono, 128 kbit/s) with empty side information. The paths asked for are kept in [requested].
package standin

import com.sun.net.httpserver.HttpExchange
import java.util.Collections

class Media {
    val requested: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** Registers the media under [PATH] on [server]. */
    fun install(server: StandInServer): Media = apply { server.handlers[PATH] = ::handle }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requested += path
        when {
            path.startsWith(PATH + "live/") && path.endsWith(".m3u8") -> {
                val first = System.currentTimeMillis() / (SEGMENT_SECONDS * 1000)
                exchange.reply(200, playlist(first, live = true), HLS)
            }
            path.endsWith(".m3u8") -> exchange.reply(200, playlist(0, live = false), HLS)
            path.endsWith(".mp3") -> {
                val bytes = silence(if (path.contains("/segment-")) SEGMENT_SECONDS else FILE_SECONDS)
                exchange.responseHeaders.set("Content-Type", "audio/mpeg")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            else -> exchange.reply(404, "no media at $path")
        }
    }

    private fun playlist(first: Long, live: Boolean) = buildString {
        append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:$first\n")
        for (n in first until first + 3) append("#EXTINF:$SEGMENT_SECONDS.0,\nsegment-$n.mp3\n")
        if (!live) append("#EXT-X-ENDLIST\n")
    }

    /** Whole frames of silence lasting about [seconds]: 1152 samples, 417 bytes each. */
    private fun silence(seconds: Int): ByteArray {
        val frames = seconds * 44100 / 1152 + 1
        val frame = ByteArray(417).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte(); it[3] = 0xC0.toByte() }
        return ByteArray(frames * frame.size).also { out -> repeat(frames) { frame.copyInto(out, it * frame.size) } }
    }

    companion object {
        const val PATH = "/media/"
        private const val HLS = "application/vnd.apple.mpegurl"
        private const val SEGMENT_SECONDS = 2
        private const val FILE_SECONDS = 4
    }
}
