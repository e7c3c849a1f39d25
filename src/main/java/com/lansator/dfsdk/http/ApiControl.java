/*
 * Talks to the ad server whose base url is read from resources on the first get(), so
 * LansaTor.init must run before that. getCreative runs asynchronously through OkGo, with the reply
 * parsed in CreativeCallback. Report points are queued by postPoint and later sent one by one by
 * sendPoint on report threads, synchronously on OkGo's shared client.
 */
package com.lansator.dfsdk.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.dfsdk.LansaTor;
import com.lansator.dfsdk.R;
import com.lansator.dfsdk.constant.AD_Type;
import com.lansator.dfsdk.model.Creative;
import com.lansator.dfsdk.model.MessagePoint;
import com.lansator.dfsdk.utils.MessagePointUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to the LansaTor ad server, whose base address is the setting R.string.lansator_url.
 */
public class ApiControl {
    private static final String TAG = "ApiControl";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private static ApiControl apiControl;

    private final String baseUrl;

    private ApiControl() {
        // If LansaTor has no context yet, this line throws a NullPointerException.
        baseUrl = LansaTor.get().getContext().getString(R.string.lansator_url);
    }

    public static synchronized ApiControl get() {
        if (apiControl == null) {
            apiControl = new ApiControl();
        }
        return apiControl;
    }

    /**
     * Asks for a creative of this kind; no fill arrives as an error with the server's message.
     */
    public void getCreative(Object tag, AD_Type adType, CreativeCallback callback) {
        // For VIDEO this is a GET to base + "ad?type=VIDEO"; the tag ties the request to its
        // caller for OkGo cancellation.
        OkGo.<Creative>get(baseUrl + "ad")
                .params("type", adType.name())
                .tag(tag)
                .execute(callback);
    }

    /**
     * Queues a point for the report threads of MessagePointUtils.
     */
    public void postPoint(long time, AD_Type adType, String event) {
        MessagePointUtils.newInstance().addPoint(new MessagePoint(time, adType.name(), event));
    }

    /**
     * Sends one point; called on a report thread, so the call is synchronous.
     */
    public void sendPoint(MessagePoint messagePoint) {
        Request request = new Request.Builder()
                .url(baseUrl + "point")
                .post(RequestBody.create(JSON, GSON.toJson(messagePoint)))
                .build();
        // try-with-resources closes the response, releasing its connection.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.e(TAG, "point not taken: HTTP " + response.code());
            }
        } catch (IOException e) {
            Log.e(TAG, "point not sent", e);
        }
    }

    public abstract static class CreativeCallback extends AbsCallback<Creative> {
        @Override
        public Creative convertResponse(Response response) throws Throwable {
            // Runs before onSuccess or onError; a throw here turns into onError with the
            // exception's message.
            JsonObject answer = JsonParser.parseReader(response.body().charStream()).getAsJsonObject();
            if (!answer.has("creative")) {
                // For example, {"msg":"x"} fails with "x" and {} fails with "no fill".
                throw new IOException(answer.has("msg") ? answer.get("msg").getAsString() : "no fill");
            }
            return GSON.fromJson(answer.get("creative"), Creative.class);
        }
    }
}
