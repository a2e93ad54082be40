/*
 * Implements one request interceptor whose behaviour depends on the mode fixed at construction:
 * mode 0 rewrites the request to ask for images, mode 1 chooses between a network call, a cached
 * reply and a synthetic 504, and any other mode performs the exchange itself on the chain's open
 * exchange. In that last mode the request headers are written, an optional body is streamed,
 * informational replies are skipped, and the final response gets a streaming body tied to the
 * exchange. Modes 0 and 1 hand the request on through chain.proceed, while the last mode answers
 * from the exchange without calling proceed.
 */
package app.network

import com.google.crypto.tink.internal.s_2

import exchanges.ActiveCall
import exchanges.RequestBodySink
import exchanges.ResponseBodySource

import factories.TrailersSupplier

import http.CacheDirectives
import http.EmptyBodies
import http.HeaderList
import http.HeaderListBuilder
import http.RequestInterceptor
import http.RequestPayload
import http.ResponseBody
import http.ResponseBuilder
import http.ResponseCache
import http.ResponseData
import http.TrailerDefaults

import httpchain.ExchangeCodec
import httpchain.InterceptorChain
import httpchain.StreamResponseBody

import httputil.Closeables

import iostreams.BufferedDataSink
import iostreams.DataSink
import iostreams.DataSource

import java.io.IOException
import java.net.ProtocolException

import okhttp3.Protocol
import okhttp3.internal.http2.ConnectionShutdownException

import platform.HttpRules

import requests.RequestBuilder

import streams.StreamSupport

import text.StringMatching

import tuples.TaggedPair

class HttpInterceptor : RequestInterceptor {

    constructor(mode: Int) {
        this.mode = mode
    }

    /**
     * Fixes mode to 1, so this instance runs the cache branch of intercept.
     */
    constructor(cache: ResponseCache) {
        this.mode = 1
    }

    /**
     * Selects the branch in intercept: 0 adds an image Accept header, 1 runs the cache decision,
     * and any other value writes and reads the exchange directly.
     */
    val mode: Int
    override fun intercept(chain: InterceptorChain): ResponseData {
        when (mode) {
            0 -> {
                val builder: RequestBuilder = chain.request.n()
                (builder.headers as HeaderListBuilder).add("Accept", "image/*")
                return chain.proceed(s_2(builder))
            }

            1 -> {
                System.currentTimeMillis()
                val request = chain.request
                // The pair holds the request to send first and the cached response second; a null
                // first part means the network may not be used.
                var strategy = TaggedPair(5, request, null)
                if (strategy.first != null) {
                    var cacheControl = request.g as CacheDirectives?
                    if (cacheControl == null) {
                        CacheDirectives.FORCE_NETWORK
                        cacheControl = com.bumptech.glide.d_2.C(request.d as HeaderList)
                        request.g = cacheControl
                    }
                    // An only-if-cached request gives up the network, so both parts become null
                    // and the 504 branch below is taken.
                    if (cacheControl!!.onlyIfCached) {
                        strategy = TaggedPair(5, null, null)
                    }
                }
                val networkRequest = strategy.first as s_2?
                val cacheResponse = strategy.second as ResponseData?
                val response: ResponseData
                // When neither network nor cache may answer, a 504 with an empty body is built
                // locally and the chain is never called.
                if (networkRequest == null && cacheResponse == null) {
                    val emptyBody: ResponseBody = EmptyBodies.EMPTY
                    val headersBuilder = HeaderListBuilder(0)
                    val originalRequest = chain.request
                    val protocol = Protocol.HTTP_1_1
                    val receivedAt = System.currentTimeMillis()
                    val headers = headersBuilder.build()
                    // The sent time is -1 because nothing was sent, and the received time is the
                    // moment this synthetic reply was made.
                    response = ResponseData(
                        originalRequest, protocol,
                        "Unsatisfiable Request (only-if-cached)", 504,
                        null, headers, emptyBody, null,
                        null, null, -1L, receivedAt,
                        null, TrailerDefaults.NONE
                    )
                } else if (networkRequest == null) {
                    // On the cache-only path, the cached response is returned with a stripped copy
                    // of itself attached as its cacheResponse.
                    val builder = cacheResponse!!.newBuilder()
                    val strippedCache = StreamSupport.stripBody(cacheResponse)
                    ResponseBuilder.checkSupportResponse("cacheResponse", strippedCache)
                    builder.cacheResponse = strippedCache
                    response = builder.build()
                } else {
                    // On the network path, the rest of the chain runs first, and its result is
                    // then combined with any cached response.
                    val networkResponse = chain.proceed(networkRequest)
                    if (cacheResponse != null) {
                        // A 304 means the cached copy is still valid, so cached and network
                        // headers are merged on top of the cached response.
                        if (networkResponse.code == 304) {
                            val builder = cacheResponse.newBuilder()
                            val cachedHeaders = cacheResponse.headers
                            val networkHeaders = networkResponse.headers
                            val headersBuilder = HeaderListBuilder(0)
                            val size = cachedHeaders.size()
                            var i = 0
                            while (i < size) {
                                val key = cachedHeaders.name(i)
                                val value = cachedHeaders.value(i)
                                // A cached header is dropped if it is a Warning whose value starts
                                // with 1; otherwise it is kept only if it is one of the three
                                // content headers, is not end-to-end according to HttpRules, or is
                                // absent from the 304. For example, a cached Content-Type stays
                                // even when the 304 repeats it, while an end-to-end header that
                                // the 304 also carries is dropped here and taken from the network
                                // loop.
                                if ((!"Warning".equals(key, true) || !StringMatching.startsWith(value, "1", false)) &&
                                    ("Content-Length".equals(key, true) || "Content-Encoding".equals(
                                        key,
                                        true
                                    ) || "Content-Type".equals(key, true) || !HttpRules.isEndToEnd(key) || networkHeaders.get(key) == null)
                                ) {
                                    headersBuilder.addLenient(key, value)
                                }
                                i++
                            }
                            val size2 = networkHeaders.size()
                            i = 0
                            while (i < size2) {
                                val key = networkHeaders.name(i)
                                // Network headers supply every end-to-end header except the three
                                // content headers, which go on describing the cached body that the
                                // merged response keeps.
                                if ((!"Content-Length".equals(key, true) && !"Content-Encoding".equals(
                                        key,
                                        true
                                    ) && !"Content-Type".equals(key, true) && HttpRules.isEndToEnd(key))
                                ) {
                                    headersBuilder.addLenient(key, networkHeaders.value(i))
                                }
                                i++
                            }
                            builder.headers(headersBuilder.build())
                            // Timing comes from the network round trip, since that is when the
                            // cached copy was revalidated.
                            builder.sentRequestAtMillis = networkResponse.sentRequestAtMillis
                            builder.receivedResponseAtMillis = networkResponse.receivedResponseAtMillis
                            val strippedCache = StreamSupport.stripBody(cacheResponse)
                            ResponseBuilder.checkSupportResponse("cacheResponse", strippedCache)
                            builder.cacheResponse = strippedCache
                            val strippedNetwork = StreamSupport.stripBody(networkResponse)
                            ResponseBuilder.checkSupportResponse("networkResponse", strippedNetwork)
                            builder.networkResponse = strippedNetwork
                            builder.build()
                            // The 304 body is closed because the merged response keeps the cached
                            // body instead.
                            networkResponse.body.close()
                            // No cache is attached, so a conditional cache hit cannot be recorded.
                            throw NullPointerException()
                        }
                        // A full network answer makes the cached body unneeded, and closing it
                        // quietly keeps a close failure from hiding the network response.
                        Closeables.closeQuietly(cacheResponse.body)
                    }
                    val builder = networkResponse.newBuilder()
                    // With no cached response, the cacheResponse field of the result stays null.
                    val strippedCache = if (cacheResponse != null) {
                        StreamSupport.stripBody(cacheResponse)
                    } else {
                        null
                    }
                    ResponseBuilder.checkSupportResponse("cacheResponse", strippedCache)
                    builder.cacheResponse = strippedCache
                    val strippedNetwork = StreamSupport.stripBody(networkResponse)
                    ResponseBuilder.checkSupportResponse("networkResponse", strippedNetwork)
                    builder.networkResponse = strippedNetwork
                    response = builder.build()
                }
                return response
            }

            else -> {
                // The exchange must already be open on the chain; a null one fails here before
                // anything is written.
                val exchange = chain.exchange!!
                val call = exchange.call as ActiveCall
                val codec = exchange.codec as ExchangeCodec
                val request = chain.request
                val requestBody = request.e as RequestPayload?
                val sentRequestMillis = System.currentTimeMillis()
                var responseBuilder: ResponseBuilder? = null
                // This holds a send failure whose throw is deferred, so that a reply the server
                // already sent can still be read.
                var sendRequestException: IOException? = null
                try {
                    try {
                        // Each write step records its failure on the exchange before rethrowing,
                        // and the outer catch relies on that record through hasFailure.
                        codec.writeRequestHeaders(request)
                    } catch (e: IOException) {
                        exchange.trackFailure(e)
                        throw e
                    }
                    // A body is sent only when the method allows one and a payload exists;
                    // otherwise the request side is marked done at once.
                    if (HttpRules.permitsRequestBody(request.b as String?) && requestBody != null) {
                        // With Expect: 100-continue, the headers are flushed and an early reply is
                        // read. A null result lets the body be written below, while a non-null one
                        // is kept as the response and the body is skipped.
                        if ("100-continue".equals((request.d as HeaderList).get("Expect"), true)) {
                            try {
                                codec.flushRequest()
                            } catch (e: IOException) {
                                exchange.trackFailure(e)
                                throw e
                            }
                            responseBuilder = exchange.readResponseHeaders(true)
                        }
                        if (responseBuilder == null) {
                            val contentLength = requestBody.contentLength()
                            val sink: DataSink = codec.createRequestBody(request, contentLength)
                            // The codec's sink is wrapped together with the exchange and the
                            // declared length before buffering, and closing the buffered sink ends
                            // the body.
                            val bufferedSink: BufferedDataSink =
                                StreamSupport.bufferSink(RequestBodySink(exchange, sink, contentLength))
                            requestBody.writeTo(bufferedSink)
                            bufferedSink.close()
                        } else {
                            call.messageDone(exchange, true, false, null)
                            // Without a multiplexed connection the connection cannot take new exchanges.
                            if (exchange.connection().http2Connection == null) {
                                codec.connection().noNewExchanges()
                            }
                        }
                    } else {
                        call.messageDone(exchange, true, false, null)
                    }
                    try {
                        codec.finishRequest()
                    } catch (e: IOException) {
                        exchange.trackFailure(e)
                        throw e
                    }
                } catch (e: IOException) {
                    // A shut-down connection is rethrown at once, and so is any failure not
                    // recorded on the exchange. Only recorded write failures are held back while
                    // the reply is read.
                    if (e is ConnectionShutdownException) {
                        throw e
                    }
                    if (!exchange.hasFailure) {
                        throw e
                    }
                    sendRequestException = e
                }
                try {
                    if (responseBuilder == null) {
                        // The status line and headers are read here unless the 100-continue step
                        // already produced them.
                        responseBuilder = exchange.readResponseHeaders(false)!!
                    }
                    responseBuilder.request = request
                    responseBuilder.handshake = exchange.connection().handshake
                    responseBuilder.sentRequestAtMillis = sentRequestMillis
                    responseBuilder.receivedResponseAtMillis = System.currentTimeMillis()
                    var response = responseBuilder.build()
                    var code = response.code
                    // Informational responses are skipped until the final one arrives.
                    while (code == 100 || 102 <= code && code < 200) {
                        // Code 101 ends the loop, so a protocol switch is returned as the final
                        // response. For example, a 103 followed by a 200 runs this body once and
                        // keeps the 200.
                        val informationalBuilder = exchange.readResponseHeaders(false)!!
                        informationalBuilder.request = request
                        informationalBuilder.handshake = exchange.connection().handshake
                        informationalBuilder.sentRequestAtMillis = sentRequestMillis
                        informationalBuilder.receivedResponseAtMillis = System.currentTimeMillis()
                        response = informationalBuilder.build()
                        code = response.code
                    }
                    val body: StreamResponseBody
                    // Failures while setting up the body are recorded on the exchange, like the
                    // write failures above.
                    try {
                        val contentType = response.headers.get("Content-Type")
                        val contentLength = codec.reportedContentLength(response)
                        val source: DataSource = codec.openResponseBodySource(response)
                        // The raw source is wrapped with the exchange and the reported length
                        // before buffering, so body reads go through the exchange.
                        val bodySource = ResponseBodySource(exchange, source, contentLength)
                        body = StreamResponseBody(contentType, contentLength, StreamSupport.bufferSource(bodySource))
                    } catch (e: IOException) {
                        exchange.trackFailure(e)
                        throw e
                    }
                    val builder = response.newBuilder()
                    builder.body = body
                    builder.trailers = TrailersSupplier(9)
                    val finalResponse = builder.build()
                    // A Connection: close from either the request or the response stops the
                    // connection from taking further exchanges after this one.
                    if (!"close".equals((finalResponse.request.d as HeaderList).get("Connection"), true)) {
                        if ("close".equals(finalResponse.headers.get("Connection"), true)) {
                            codec.connection().noNewExchanges()
                        }
                    } else {
                        codec.connection().noNewExchanges()
                    }
                    // 204 and 205 carry no content, so a positive reported length is a protocol
                    // error; for example, a 204 with length 10 throws.
                    if ((code == 204 || code == 205) && finalResponse.body.contentLength() > 0L) {
                        throw ProtocolException("HTTP " + code + " had non-zero Content-Length: " + finalResponse.body.contentLength())
                    }
                    return finalResponse
                } catch (e: IOException) {
                    // When a send failure was recorded earlier, that earlier failure is the one
                    // thrown, with the later read failure passed along with it.
                    if (sendRequestException != null) {
                        com.bumptech.glide.d_2.c(sendRequestException, e)
                        throw sendRequestException
                    }
                    throw e
                }
            }
        }
    }
}
