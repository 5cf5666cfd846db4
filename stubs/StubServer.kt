// Stand-in for the app's back-end, which is not part of this project: a small HTTP server on the
// JDK's com.sun.net.httpserver that answers the calls of McApi from one JSON data file
// (stubs/stub-data.json) and keeps the changes that the calls make (chosen sales point, cart).
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class StubServer(val data: JsonObject, port: Int) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/") { exchange -> exchange.use { synchronized(data) { respond(it) } } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun respond(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        val (status, body) = answer("${exchange.requestMethod} ${uri.path.trim('/')}", query, exchange.requestHeaders.getFirst("Authorization"))
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(call: String, query: Map<String, String>, token: String?): Pair<Int, String> {
        if (call == "GET version") {
            val code = query["code"]?.toLongOrNull() ?: return 400 to "no app version"
            return if (code < data["minVersionCode"].asLong) 410 to "app version $code is below the minimum" else OK
        }
        if (data.getAsJsonArray("tokens").none { it.asString == token }) return 401 to "unknown session"
        val account = data.getAsJsonObject("account")
        val cities = account.getAsJsonArray("cities").map { it.asJsonObject }
        val chosen = data["salesPointId"]?.takeUnless { it.isJsonNull }?.asLong
        return when (call) {
            "GET account" -> 200 to account.toString()
            "GET salesPoint" -> 200 to JsonObject().apply { add("value", cities.find { it["salesPointId"].asLong == chosen }) }.toString()
            "POST salesPoint" -> {
                val id = query["id"]?.toLongOrNull()
                if (cities.none { it["salesPointId"].asLong == id }) return 404 to "no sales point $id"
                data.addProperty("salesPointId", id)
                OK
            }
            "GET categories" -> {
                val all = data.getAsJsonObject("categories").getAsJsonArray(chosen.toString()) ?: JsonArray()
                val size = query["size"]?.toIntOrNull() ?: 20
                val from = (query["page"]?.toIntOrNull() ?: 0) * size
                200 to JsonArray().apply { (from until minOf(from + size, all.size())).forEach { add(all[it]) } }.toString()
            }
            "GET cart" -> 200 to data["cart"].toString()
            "DELETE cart" -> {
                data.add("cart", JsonArray())
                OK
            }
            "GET deliveryTimes" -> 200 to data["deliveryTimes"].toString()
            else -> 404 to "no call $call"
        }
    }

    companion object {
        private val OK = 200 to "{}"

        fun load(file: File = File("stubs/stub-data.json")): JsonObject = file.reader().use { Gson().fromJson(it, JsonObject::class.java) }
    }
}
