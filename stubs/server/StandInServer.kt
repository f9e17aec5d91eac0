/*
 * Answers each HTTP request in handle. Query parameters and URL-encoded form parameters are
 * merged, keeping the first value of a name. A path under media/ is served as a file from the data
 * file's folder. Any other path is answered by route while the instance lock is held, so every
 * read and change of the shared JSON state runs one at a time with confirmPayment, the snapshots
 * and reset. route matches exact paths: an unknown path gives null, which handle sends as an empty
 * 404, and an exception becomes a failure envelope with code 500. Orders and bindings belong to a
 * caller by deviceId, or by wxId matched against the stored unionid. Media paths without a scheme
 * are made absolute against baseUrl. Tests share one instance through shared(), which starts it
 * and sets the base-URL property.
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

/**
 * Stands in for the app's server (NetworkModule's base URL): a small HTTP server on a loopback port
 * that answers the app's API calls from state loaded from stubs/server/server-data.json (configs,
 * users by device id, WeChat codes and bindings, orders, tabs, help texts, videos, exam groups,
 * SKUs, update info; the splash images under media/) and keeps what the app sends (orders,
 * bindings, log-off) in that state.
 * Orders are created unpaid; only a test's own call of [confirmPayment] marks one paid.
 * Answers use the app's envelope {success, code, message, toast, data}.
 */
class StandInServer(private val dataFile: File = defaultDataFile()) {
    private val gson = Gson()
    private lateinit var state: JsonObject
    private val orderSerial = AtomicLong(System.currentTimeMillis())
    private var http: HttpServer? = null

    /** Base URL of the running server, e.g. http://127.0.0.1:43817/ */
    lateinit var baseUrl: String
        private set

    init {
        reset()
    }

    /** Reloads the data file, dropping everything the app sent. */
    @Synchronized
    fun reset() {
        state = JsonParser.parseString(dataFile.readText()).asJsonObject
    }

    /** Starts on the loopback interface; port 0 takes a free port. */
    fun start(port: Int = 0): StandInServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        server.start()
        http = server
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        return this
    }

    /** Points the app at this server (NetworkModule reads the property when it builds Retrofit). */
    fun useForApp(): StandInServer {
        System.setProperty(BASE_URL_PROPERTY, baseUrl)
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** The test's confirmation that the payment of an order arrived; nothing else marks it paid. */
    @Synchronized
    fun confirmPayment(orderId: String): Boolean {
        val order = orders().firstOrNull { it.str("orderId") == orderId } ?: return false
        order.addProperty("paid", true)
        return true
    }

    @Synchronized
    fun orderSnapshot(): List<JsonObject> = orders().map { it.deepCopy() }

    @Synchronized
    fun bindingSnapshot(): List<JsonObject> = state.getAsJsonArray("bindings").map { it.asJsonObject.deepCopy() }

    @Synchronized
    fun user(deviceId: String): JsonObject? = state.getAsJsonObject("users").getAsJsonObject(deviceId)?.deepCopy()

    private fun handle(exchange: HttpExchange) {
        val params = HashMap<String, String>()
        parseForm(exchange.requestURI.rawQuery, params)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(body, params)
        val path = exchange.requestURI.path.trimStart('/')
        // the media files that the data names, from the data file's folder (placeholder images)
        val media = File(dataFile.absoluteFile.parentFile, path).takeIf { path.startsWith("media/") }
        if (media != null && media.isFile) {
            exchange.sendResponseHeaders(200, media.length())
            media.inputStream().use { it.copyTo(exchange.responseBody) }
            return
        }
        val answer = synchronized(this) {
            try {
                route(path, params, body)
            } catch (e: Exception) {
                envelope(false, 500, JsonNull.INSTANCE, e.toString(), "服务器错误")
            }
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (answer == null) -1 else bytes.size.toLong())
        if (answer != null) exchange.responseBody.write(bytes)
    }

    private fun route(path: String, p: Map<String, String>, body: String): JsonObject? {
        val device = p["deviceId"] ?: ""
        val wxId = p["wxId"]
        return when (path) {
            "api/config/list" -> ok(JsonArray().apply {
                val version = p["configVersion"]?.toIntOrNull() ?: -1
                state.getAsJsonArray("configs").filter { it.asJsonObject.int("updateVersion") > version }.forEach { add(it) }
            })
            "api/config/get" -> state.getAsJsonArray("configs").map { it.asJsonObject }
                .firstOrNull { it.str("configKey") == p["configKey"] }?.let { ok(it) } ?: fail(404, "没有该配置")
            "api/config/sku" -> ok(state.getAsJsonArray("skus"))
            "api/data/sync" -> ok(syncData(p["dataVersion"]?.toIntOrNull() ?: 0))
            "api/app/update" -> {
                val info = state.getAsJsonObject("apkUpdateInfo")
                ok(if (info.int("version") > (p["appVersion"]?.toIntOrNull() ?: 0)) info else JsonNull.INSTANCE)
            }
            "api/user/init" -> ok(initUserInfo(device, wxId))
            "api/user/logout" -> {
                val unionId = p["unionId"] ?: ""
                if (unionId.isEmpty()) {
                    user(device, create = true)!!.addProperty("hasLogoff", true)
                    bindings().asList().removeAll { it.asJsonObject.str("deviceId") == device }
                } else {
                    bindings().asList().removeAll { it.asJsonObject.let { b -> b.str("deviceId") == device && b.str("unionid") == unionId } }
                }
                ok(true)
            }
            "api/user/checkLogin" -> {
                user(device, create = true)!!.addProperty("hasLogoff", false)
                ok(true)
            }
            "api/user/wxLogin" -> wxLogin(JsonParser.parseString(body).asJsonObject)
            "api/order/wx/vip", "api/order/ali/vip", "api/order/cmb/vip" ->
                createOrder(path.split('/')[2], p, device, wxId, "vip", p["skuId"])
            "api/order/wx/kaoji", "api/order/ali/kaoji", "api/order/cmb/kaoji" ->
                createOrder(path.split('/')[2], p, device, wxId, "kaoji", p["kaojiGroupId"])
            "api/order/list" -> ok(JsonArray().apply {
                ownOrders(device, wxId).filter { it.bool("paid") }.forEach { o ->
                    add(JsonObject().apply {
                        for (k in listOf("orderName", "orderId", "orderCreateTime", "orderPrice")) add(k, o.get(k))
                    })
                }
            })
            "api/order/pingback" -> {
                // Recorded as the app's report only; the order stays as it is.
                orders().firstOrNull { it.str("orderId") == p["orderId"] }?.addProperty("reportedPaidBy", p["payType"])
                ok(true)
            }
            "api/video/list" -> ok(videos { it.str("yueqiName") == p["yueqiName"] && it.str("tabName") == p["tabName"] })
            "api/video/tone" -> {
                val ids = state.getAsJsonArray("toneVideos").map { it.asJsonObject }
                    .filter { it.str("yueqiName") == p["yueqiName"] && it.str("toneName") == p["toneName"] }
                    .sortedBy { it.int("toneSequence") }.map { it.int("videoId") }
                ok(JsonArray().apply { ids.forEach { id -> videos { it.int("id") == id }.forEach { v -> add(v) } } })
            }
            "api/kaoji/groups" -> ok(JsonArray().apply {
                state.getAsJsonArray("kaojiGroups").map { it.asJsonObject }
                    .filter { it.str("yueqiName") == p["appName"] }
                    .forEach { add(kaojiGroup(it, device, wxId)) }
            })
            "api/kaoji/videos" -> ok(JsonArray().apply {
                val group = state.getAsJsonArray("kaojiGroups").map { it.asJsonObject }
                    .firstOrNull { it.str("videoGroupName") == p["groupName"] }?.let { kaojiGroup(it, device, wxId) }
                state.getAsJsonArray("kaojiVideos").map { it.asJsonObject }
                    .filter { it.str("videoGroupName") == p["groupName"] }.sortedBy { it.int("sequence") }
                    .forEach { add(absolute(it.deepCopy(), "videoCover", "videoUrl").apply { add("kaojiGroupEntity", group) }) }
            })
            "api/moreInfo" -> state.getAsJsonArray("moreInfoList").map { it.asJsonObject }
                .lastOrNull { it.str("yueqiName") == p["yueqiName"] && it.str("tabName") == p["tabName"] }
                ?.let { ok(it) } ?: fail(404, "没有说明")
            else -> null
        }
    }

    private fun syncData(clientVersion: Int): JsonObject {
        val version = state.get("dataVersion").asInt
        val newer = clientVersion < version
        fun list(key: String) = if (newer) state.getAsJsonArray(key) else JsonArray()
        return JsonObject().apply {
            add("tabs", list("tabs"))
            add("moreInfoList", list("moreInfoList"))
            add("configs", list("configs"))
            add("videos", if (newer) videos { true } else JsonArray())
            add("toneVideos", list("toneVideos"))
            add("tones", JsonArray())
            addProperty("dataVersion", version)
            add("apkUpdateInfo", state.get("apkUpdateInfo"))
            add("splashImage", JsonArray().apply {
                state.getAsJsonArray("splashImage").forEach { add(absolute(it.asJsonObject.deepCopy(), "imageUrl")) }
            })
        }
    }

    private fun initUserInfo(device: String, wxId: String?): JsonObject {
        val user = user(device, create = true)!!
        val bound = wxId != null && bindings().any { it.asJsonObject.let { b -> b.str("deviceId") == device && b.str("unionid") == wxId } }
        val boundElsewhere = wxId != null && !bound && bindings().any { it.asJsonObject.str("unionid") == wxId }
        val own = ownOrders(device, wxId).filter { it.bool("paid") }
        return JsonObject().apply {
            addProperty("firstUserTime", user.get("firstUserTime").asLong)
            addProperty("hasPayed", own.any { it.str("type") == "vip" })
            addProperty("hasWxLogin", bound)
            addProperty("showTickOut", boundElsewhere)
            addProperty("reviewStatus", state.get("reviewStatus").asBoolean)
            addProperty("hasLogoff", user.bool("hasLogoff"))
            addProperty("hasPayKaoji", own.any { it.str("type") == "kaoji" })
        }
    }

    private fun wxLogin(request: JsonObject): JsonObject {
        val info = state.getAsJsonObject("wechatCodes").getAsJsonObject(request.str("authRespCode") ?: "")
            ?: return fail(4001, "微信登录失败，请重试")
        val unionId = info.str("unionid")
        val device = request.str("deviceId") ?: ""
        user(device, create = true)
        // One device per WeChat account: a login here ends the binding on any other device.
        bindings().asList().removeAll { it.asJsonObject.str("unionid") == unionId }
        bindings().add(JsonObject().apply { addProperty("deviceId", device); addProperty("unionid", unionId) })
        return ok(JsonObject().apply {
            add("wxInfo", absolute(info.deepCopy(), "headimgurl"))
            addProperty("isPayed", ownOrders(device, unionId).any { it.bool("paid") && it.str("type") == "vip" })
        })
    }

    private fun createOrder(channel: String, p: Map<String, String>, device: String, wxId: String?, type: String, item: String?): JsonObject {
        val (name, price) = if (type == "vip") {
            val sku = state.getAsJsonArray("skus").map { it.asJsonObject }.firstOrNull { it.str("id") == item }
                ?: return fail(4002, "商品不存在")
            "${p["appCnName"] ?: ""}会员" to sku.str("priceText")!!.filter { it.isDigit() || it == '.' }
        } else {
            val group = state.getAsJsonArray("kaojiGroups").map { it.asJsonObject }.firstOrNull { it.str("videoGroupName") == item }
                ?: return fail(4003, "考级视频不存在")
            group.str("videoGroupCnName") to group.get("price").asBigDecimal.toPlainString()
        }
        val orderId = "O" + orderSerial.incrementAndGet()
        val qq = p["isQQ"] == "true"
        state.getAsJsonArray("orders").add(JsonObject().apply {
            addProperty("orderId", orderId); addProperty("deviceId", device); addProperty("unionid", wxId)
            addProperty("type", type); addProperty(if (type == "vip") "skuId" else "groupId", item)
            addProperty("channel", if (qq) "QQ" else channel.uppercase()); addProperty("orderName", name)
            addProperty("orderPrice", price); addProperty("paid", false)
            addProperty("orderCreateTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
        })
        val nonce = java.lang.Long.toHexString(orderSerial.get() * 31)
        return ok(JsonObject().apply {
            when (channel) {
                "wx" -> {
                    addProperty("appid", if (qq) "standin-qq-app" else "standin-wx-app"); addProperty("mch_id", "standin-mch")
                    addProperty("prepay_id", orderId); addProperty("nonce_str", nonce)
                    addProperty("timeStamp", (System.currentTimeMillis() / 1000).toString()); addProperty("app_sign", nonce)
                }
                "ali" -> {
                    addProperty("success", true)
                    addProperty("body", "app_id=standin-ali-app&out_trade_no=$orderId&total_amount=$price&subject=$name")
                }
                else -> {
                    addProperty("orderId", orderId)
                    addProperty("payParamsString", gson.toJson(mapOf("orderNo" to orderId, "amount" to price, "date" to SimpleDateFormat("yyyyMMdd").format(Date()))))
                }
            }
        })
    }

    private fun kaojiGroup(group: JsonObject, device: String, wxId: String?) = absolute(group.deepCopy(), "videoCover").apply {
        val name = group.str("videoGroupName")
        addProperty("videoCount", state.getAsJsonArray("kaojiVideos").count { it.asJsonObject.str("videoGroupName") == name })
        addProperty("payed", ownOrders(device, wxId).any { it.bool("paid") && it.str("type") == "kaoji" && it.str("groupId") == name })
    }

    private fun videos(filter: (JsonObject) -> Boolean) = JsonArray().apply {
        state.getAsJsonArray("videos").map { it.asJsonObject }.filter(filter).sortedBy { it.int("sequence") }
            .forEach { add(absolute(it.deepCopy(), "url", "imageUrl")) }
    }

    /** Media paths in the data file are relative to this server. */
    private fun absolute(o: JsonObject, vararg keys: String): JsonObject {
        for (k in keys) o.str(k)?.takeIf { !it.contains("://") }?.let { o.addProperty(k, baseUrl + it) }
        return o
    }

    private fun user(device: String, create: Boolean): JsonObject? {
        val users = state.getAsJsonObject("users")
        if (create && !users.has(device)) {
            users.add(device, JsonObject().apply { addProperty("firstUserTime", System.currentTimeMillis()); addProperty("hasLogoff", false) })
        }
        return users.getAsJsonObject(device)
    }

    private fun ownOrders(device: String, wxId: String?) = orders().filter {
        it.str("deviceId") == device || (wxId != null && it.str("unionid") == wxId)
    }

    private fun orders() = state.getAsJsonArray("orders").map { it.asJsonObject }
    private fun bindings() = state.getAsJsonArray("bindings")

    private fun ok(data: Any): JsonObject = envelope(true, 200, data as? JsonElement ?: gson.toJsonTree(data), null, null)
    private fun fail(code: Int, toast: String) = envelope(false, code, JsonNull.INSTANCE, toast, toast)

    private fun envelope(success: Boolean, code: Int, data: JsonElement, message: String?, toast: String?) = JsonObject().apply {
        add("data", data); addProperty("success", success); addProperty("code", code)
        addProperty("message", message); addProperty("toast", toast)
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val i = it.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            // The first value of a name wins (common parameters come first in the app's forms).
            if (k !in into) into[k] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    private fun JsonObject.str(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.int(k: String): Int = get(k)?.takeIf { !it.isJsonNull }?.asInt ?: 0
    private fun JsonObject.bool(k: String): Boolean = get(k)?.takeIf { !it.isJsonNull }?.asBoolean ?: false

    companion object {
        const val BASE_URL_PROPERTY = "app.base.url"

        /** The data file, or the one named by the system property "standin.data". */
        fun defaultDataFile() = File(System.getProperty("standin.data") ?: "stubs/server/server-data.json")

        private var shared: StandInServer? = null

        /** One server per JVM run for tests, started on first use and set as the app's base URL. */
        @Synchronized
        @JvmStatic
        fun shared(): StandInServer = shared ?: StandInServer().start().useForApp().also { shared = it }

        /** Start command: runs the stand-in on the given port (default: a free one) until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("stand-in server at ${server.baseUrl} (java -D$BASE_URL_PROPERTY=${server.baseUrl} points the app at it)")
        }
    }
}
