/*
 * Runs blocking OkHttp requests and returns reply bodies as strings. Each public method only
 * builds a request (a JSON POST, a plain GET or a multipart upload) and passes it to execute,
 * which runs it through the shared client. The client's interceptor changes each request just
 * before it is sent. These calls block the calling thread, which is why CymeTroStores wraps them
 * to run on the io scheduler.
 */
package com.cymetro.network;

import com.cymetro.constant.Constant;
import com.cymetro.utils.SafeSharePreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls over one shared OkHttpClient. Every request carries the stored "token"
 * preference in a "token" header, so the server knows the user. When the system property
 * cymetro.server is set (e.g. http://127.0.0.1:8080), it replaces the scheme, host and port of
 * every request; the path and query are kept.
 */
public class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder()
                        .header("token", SafeSharePreferenceUtils.getString(Constant.TOKEN, ""));
                // Read on every request, so setting the property at run time takes effect from the
                // next call.
                String server = System.getProperty("cymetro.server");
                if (server != null && !server.isEmpty()) {
                    HttpUrl target = HttpUrl.get(server);
                    builder.url(request.url().newBuilder().scheme(target.scheme())
                            .host(target.host()).port(target.port()).build());
                }
                return chain.proceed(builder.build());
            })
            .build();

    /**
     * POSTs the JSON body and returns the reply text.
     */
    public static String getJson(String url, String json) throws IOException {
        return execute(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build());
    }

    /**
     * GETs the url and returns the reply text.
     */
    public static String getStringFromURL(String url) throws IOException {
        return execute(new Request.Builder().url(url).build());
    }

    /**
     * POSTs a multipart form: the params (may be null) and the file under fileKeys[0].
     */
    public static String postUploadFiles(String url, Map<String, String> params, File file, String[] fileKeys)
            throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        // Guessed from the file name's extension. An unknown extension gives null, which falls
        // back to application/octet-stream. Only fileKeys[0] is used, so an empty array throws.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        builder.addFormDataPart(fileKeys[0], file.getName(),
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        return execute(new Request.Builder().url(url).post(builder.build()).build());
    }

    /**
     * A reply other than 2xx is a failure (IOException), like a lost connection.
     */
    private static String execute(Request request) throws IOException {
        // try-with-resources closes the response on every path, including the error throw, which
        // releases the connection.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            // string() reads the whole body into memory before the response closes, so this suits
            // text replies.
            return response.body().string();
        }
    }
}
