// The one server stand-in of a test run (stubs/): started on first use, on the port of the app's
// server_address setting, and left running for the rest of the run.
package prilatia.net.optixapp.stubs

import java.io.File
import java.net.URL

object StandIn {
    val server: StandInServer by lazy {
        val address = Regex("name=\"server_address\"[^>]*>([^<]+)<").find(File("src/main/res/values/strings.xml").readText())!!
        StandInServer(URL(address.groupValues[1]).port).start()
    }
}
