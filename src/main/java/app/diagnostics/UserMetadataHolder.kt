package app.diagnostics

import app.metadata.UserMetadata
import app.subscriber.MetadataSubscriber

/**
 * Holds the user metadata.
 */
class UserMetadataHolder(
    val userMetadata: UserMetadata,
) : MetadataSubscriber
