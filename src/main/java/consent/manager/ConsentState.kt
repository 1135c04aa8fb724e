package consent.manager

/** The states of the consent layer that ConsentViewModel reports. */
sealed class ConsentState {
    object Opened : ConsentState()
    object Closed : ConsentState()
    object Error : ConsentState()
}
