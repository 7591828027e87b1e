// The server stand-in: a small working replacement for the app's backend, which can't be had here.
// It listens on this machine (the port of the app's server_address setting), executes the app's
// GraphQL operations with graphql-java against the schema in stubs/schema/, answers the REST paths that
// the app's Retrofit interfaces name, and keeps its state in memory, seeded from the files in stubs/seed/.
// Every call but sign-in and sign-up carries an access token that the stand-in issued.
package prilatia.net.optixapp.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonSerializer
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import graphql.ExecutionInput
import graphql.GraphQL
import graphql.GraphQLContext
import graphql.GraphQLError
import graphql.ErrorType
import graphql.execution.DataFetcherExceptionHandlerResult
import graphql.ExceptionWhileDataFetching
import graphql.execution.CoercedVariables
import graphql.language.StringValue
import graphql.language.Value
import graphql.schema.Coercing
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLScalarType
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import graphql.schema.idl.TypeDefinitionRegistry
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

typealias Row = MutableMap<String, Any?>

/** An error that the stand-in answers with: an HTTP status for REST, an error entry for GraphQL. */
class StandInError(val code: Int, message: String, val detail: String = "") : RuntimeException(message)

/** A StandInError as a GraphQL error: its message, with its code and detail as extensions. */
private class StandInGraphQLError(val error: StandInError, val at: List<Any>) : GraphQLError {
    override fun getMessage() = error.message!!
    override fun getLocations() = null
    override fun getErrorType() = ErrorType.DataFetchingException
    override fun getPath() = at
    override fun getExtensions() = mapOf<String, Any>("code" to error.code, "detail" to error.detail)
}

/** A route's answer that is not JSON: a web page, or a file such as an image. */
class Page(val body: ByteArray, val type: String) {
    constructor(html: String) : this(html.toByteArray(), "text/html")
}

/** One REST call as a route handler sees it. */
class Call(val user: Row?, val path: Map<String, String>, val query: Map<String, String>, val form: Map<String, String>) {
    fun param(name: String): String? = form[name] ?: query[name] ?: path[name]
    fun need(name: String): String = param(name) ?: throw StandInError(400, "Missing parameter $name")
    fun userId(): String = user?.get("user_id")?.toString() ?: throw StandInError(401, "Unauthorized")
}

class StandInServer(val port: Int) {
    val gson = GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        // Lists are written element by element: Gson's own list adapter needs a list class it may
        // construct, which the JDK's immutable lists (graphql-java's empty lists) are not on Java 17.
        .registerTypeHierarchyAdapter(List::class.java, JsonSerializer<List<*>> { list, _, context ->
            JsonArray().apply { list.forEach { add(context.serialize(it)) } }
        }).create()

    /** The state: one list of rows a table, as the seed files name them (a key starting with _ is a note). */
    val db = HashMap<String, MutableList<Row>>().apply {
        File("stubs/seed").listFiles()!!.sorted().forEach { file ->
            val tables: Map<String, Any?> = gson.fromJson(file.readText(), object : TypeToken<Map<String, Any?>>() {}.type)
            @Suppress("UNCHECKED_CAST")
            tables.filterKeys { !it.startsWith("_") }.forEach { (name, rows) -> getOrPut(name) { ArrayList() }.addAll(rows as List<Row>) }
        }
    }

    private val tokens = ConcurrentHashMap<String, String>()
    private val routes = ArrayList<Route>()
    private val fetchers = HashMap<String, HashMap<String, DataFetcher<*>>>()
    private lateinit var graphql: GraphQL
    private var http: HttpServer? = null

    private class Route(val method: String, val pattern: List<String>, val open: Boolean, val handler: (Call) -> Any?)

    init {
        venueData()
        usersData()
        paymentsData()
        productsData()
        assignmentsData()
        bookingsData()
        connectData()
        plansData()
        route("GET", "files/{name}", open = true) { call ->
            val file = File("stubs/files", call.need("name")).takeIf { it.isFile } ?: throw StandInError(404, "No such file")
            Page(file.readBytes(), if (file.name.endsWith(".svg")) "image/svg+xml" else "image/png")
        }
    }

    fun table(name: String): MutableList<Row> = db.getOrPut(name) { ArrayList() }

    fun row(table: String, key: String, value: Any?): Row? = table(table).firstOrNull { it[key]?.toString() == value?.toString() }

    fun nextId(table: String, key: String): String =
        ((table(table).mapNotNull { it[key]?.toString()?.toLongOrNull() }.maxOrNull() ?: 0) + 1).toString()

    /** Issues an access token for a user, as sign-in does. */
    fun issueToken(userId: String): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = userId }

    fun userOfToken(token: String?): Row? = token?.let { tokens[it] }?.let { row("users", "user_id", it) }

    /** Registers a REST route; a pattern such as "members/get/{id}" binds its braced parts. */
    fun route(method: String, pattern: String, open: Boolean = false, handler: (Call) -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), open, handler)
    }

    /** Registers the data fetcher of one GraphQL field. */
    fun field(type: String, name: String, fetcher: (DataFetchingEnvironment) -> Any?) {
        fetchers.getOrPut(type) { HashMap() }[name] = DataFetcher { fetcher(it) }
    }

    fun start(): StandInServer {
        val wiring = RuntimeWiring.newRuntimeWiring().scalar(passThrough("Time")).scalar(passThrough("Date"))
        fetchers.forEach { (type, fields) -> wiring.type(type) { it.dataFetchers(fields) } }
        val types = TypeDefinitionRegistry()
        File("stubs/schema").listFiles()!!.sorted().forEach { types.merge(SchemaParser().parse(it)) }
        val schema = SchemaGenerator().makeExecutableSchema(types, wiring.build())
        graphql = GraphQL.newGraphQL(schema).defaultDataFetcherExceptionHandler { p ->
            // A StandInError becomes the error's message, with its code and detail as extensions.
            val e = p.exception
            val error = if (e is StandInError) StandInGraphQLError(e, p.path.toList()) else ExceptionWhileDataFetching(p.path, e, p.sourceLocation)
            CompletableFuture.completedFuture(DataFetcherExceptionHandlerResult.newResult(error).build())
        }.build()
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        return this
    }

    fun stop() {
        http?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        var type = "application/json"
        val (status, body) = try {
            val token = exchange.requestHeaders.getFirst("access_token")
            val path = exchange.requestURI.rawPath.trim('/')
            val input = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            if (path == "graphql") 200 to graphqlCall(userOfToken(token) ?: throw StandInError(401, "Unauthorized"), input)
            else restCall(exchange.requestMethod, path, exchange.requestURI.rawQuery, input, token).let {
                if (it is Page) { type = it.type; 200 to it.body as Any } else 200 to gson.toJson(it)
            }
        } catch (e: StandInError) {
            e.code to gson.toJson(mapOf("code" to e.code, "message" to e.message, "detail" to e.detail))
        } catch (e: Exception) {
            500 to gson.toJson(mapOf("code" to 500, "message" to e.toString(), "detail" to ""))
        }
        val bytes = body as? ByteArray ?: body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun graphqlCall(user: Row, input: String): String {
        val request: Map<String, Any?> = gson.fromJson(input, object : TypeToken<Map<String, Any?>>() {}.type)
        @Suppress("UNCHECKED_CAST")
        val result = graphql.execute(ExecutionInput.newExecutionInput()
            .query(request["query"] as String)
            .variables((request["variables"] as Map<String, Any?>?) ?: emptyMap())
            .graphQLContext(mapOf("user" to user))
            .build())
        return gson.toJson(result.toSpecification())
    }

    private fun restCall(method: String, path: String, rawQuery: String?, body: String, token: String?): Any? {
        val parts = path.split('/')
        for (route in routes) {
            if (route.method != method || route.pattern.size != parts.size) continue
            val bound = HashMap<String, String>()
            val matches = route.pattern.indices.all { i ->
                val p = route.pattern[i]
                if (p.startsWith("{")) { bound[p.trim('{', '}')] = decode(parts[i]); true } else p == parts[i]
            }
            if (!matches) continue
            val user = userOfToken(token)
            if (!route.open && user == null) throw StandInError(401, "Unauthorized")
            return route.handler(Call(user, bound, params(rawQuery), params(body)))
        }
        throw StandInError(404, "No such path: $method /$path")
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun params(s: String?): Map<String, String> =
        s.orEmpty().split('&').filter { it.contains('=') }.associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=')) }

    private fun passThrough(name: String): GraphQLScalarType = GraphQLScalarType.newScalar().name(name).coercing(object : Coercing<Any, Any> {
        override fun serialize(value: Any, context: GraphQLContext, locale: Locale): Any = value.toString()
        override fun parseValue(input: Any, context: GraphQLContext, locale: Locale): Any = input.toString()
        override fun parseLiteral(input: Value<*>, variables: CoercedVariables, context: GraphQLContext, locale: Locale): Any =
            (input as StringValue).value!!
    }).build()
}

/** The signed-in user of a GraphQL call. */
fun DataFetchingEnvironment.user(): Row = graphQlContext.get<Row>("user")!!
