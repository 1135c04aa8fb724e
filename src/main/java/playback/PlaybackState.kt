package playback

/** The player's state as the player screens show it (ExoPlayer's idle, buffering, ready, ended, and errors). */
enum class PlaybackState { IDLE, BUFFERING, READY, COMPLETED, ERROR }
