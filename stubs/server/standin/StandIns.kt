// Starts the stand-in servers that the app needs, on this machine, and points the app's URL settings at
// them (system properties the app reads before its built-in values). The start command and the tests
// call start(); each stand-in registers its handlers here.
package standin

object StandIns {
    val server = StandInServer()
    private var running = false

    @JvmStatic
    @Synchronized
    fun start(): StandInServer {
        if (!running) {
            server.start()
            ContentApi().install(server)
            System.setProperty("content.api.url", server.url + ContentApi.GRAPHQL_PATH)
            ConsentService().install(server)
            System.setProperty("consent.server.url", server.url)
            ClassicApi().install(server)
            System.setProperty("classic.api.url", server.url + ClassicApi.PATH)
            System.setProperty("election.url", server.url + ClassicApi.PATH + "election")
            Media().install(server)
            running = true
        }
        return server
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        if (running) server.stop()
        running = false
    }
}
