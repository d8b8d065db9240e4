/*
 * OkHttp interceptor that logs each request's line, headers and body, forwards it, then logs the
 * response status, URL and elapsed time and, unless suppressed, its body. Session id and cookie
 * header values are replaced with "redacted" first. A body is printed as UTF-8 only when a short
 * sample looks like text; otherwise just its size is logged. Response bodies are buffered, not
 * consumed, so callers still read them in full.
 */
package com.dorvevia.saposhipper.rest;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * An OkHttp interceptor which logs request and response information. Can be applied as an
 * {@linkplain okhttp3.OkHttpClient#interceptors() application interceptor} or as a {@linkplain
 * okhttp3.OkHttpClient#networkInterceptors() network interceptor}.
 */
public class LoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Sink for log lines; DEFAULT writes them to Android's debug log under the tag OkHttp.
     */
    public interface Logger {
        public static final Logger DEFAULT = new Logger() {
            @Override
            public void log(String message) {
                Log.d("OkHttp", message);
            }
        };

        void log(String message);
    }

    /**
     * Off by default: for GET calls only the response status line is logged, never the response
     * body.
     */
    private boolean enableGETLog = false;

    public void setEnableGETLog(boolean enableGETLog) {
        this.enableGETLog = enableGETLog;
    }

    private final Logger logger;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public LoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most the first 64 bytes and tests at most 16 code points from them,
            // copying so the caller's buffer is not consumed.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Control characters other than whitespace, such as NUL, mark the body as binary;
                // tab and newline still count as text.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        boolean logBody = request.body() != null;

        Connection connection = chain.connection();
        String requestStartMessage = "--> " + request.method() + ' ' + request.url()
            + (connection != null ? " " + connection.protocol() : "");

        logger.log(requestStartMessage);
        // Session credentials are kept out of the log.
        Map<String, List<String>> headers = request.headers().toMultimap();
        // OkHttp's toMultimap uses lowercase header names, so these lowercase keys match however
        // the header was spelled when it was set.
        for (String name : new String[]{"x-sapo-sessionid", "cookie"}) {
            if (headers.containsKey(name)) {
                headers.put(name, Collections.singletonList("redacted"));
            }
        }
        logger.log("Headers: " + headers);
        if (logBody) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            if (isPlaintext(buffer)) {
                logger.log("Body: " + buffer.readString(UTF8));
            } else {
                logger.log("Body: binary "
                    + request.body().contentLength()
                    + "-byte body omitted");
            }
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        String responseStartMessage =
            "<-- "
                + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' '
                + response.request().url()
                + " (" + tookMs + "ms" + ')';

        logger.log(responseStartMessage);

        // GET responses stop here when the flag is off: the status line is already logged, but the
        // body is neither read nor logged.
        if (!enableGETLog && "GET".equals(request.method())) {
            return response;
        }

        if (HttpHeaders.hasBody(response)) {
            if (responseBody == null) return response;

            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            // Reads the whole body into the source's buffer without consuming it, so the caller
            // can still read every byte; a very large body is held in memory at once.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            if (!isPlaintext(buffer)) {
                logger.log("Body: binary " + buffer.size() + "-byte body omitted");
                return response;
            }

            // A declared length of 0 skips the body line; an unknown length of -1 still logs it.
            if (contentLength != 0) {
                // clone() reads from a copy, leaving the buffered bytes in place for the caller.
                logger.log("Body: " + buffer.clone().readString(UTF8));
            }
        }

        return response;
    }
}
