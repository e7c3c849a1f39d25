/*
 * Test helper that controls, through HTTP PUTs, which creative the ad server at the lansator_url
 * resource holds for each AD_Type. It also reads back the points that server recorded. fill reads
 * the kind's creative from the JSON data file, pushes it with put and returns it, so tests can
 * compare the shown title or package name. empty pushes an empty body instead. Any IO failure is
 * rethrown as UncheckedIOException, so callers need no checked handling.
 */
package com.lansator.dfsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.dfsdk.constant.AD_Type;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The LansaTor ad server of the stand-in (StandIn.start() runs it): fill or empty an ad kind, read
 * the points it received.
 */
public final class AdServer {

    private AdServer() {
    }

    /**
     * Read from the application's resources on each call. Paths such as points and creative are
     * appended to it with no separator added.
     */
    private static String url() {
        return RuntimeEnvironment.getApplication().getString(R.string.lansator_url);
    }

    /** Gives the kind its creative from the data file, and returns that creative. */
    public static JsonObject fill(AD_Type type) {
        try {
            // The file path is relative to the working directory. The creative is looked up under
            // creatives by the enum's name, such as SPLASH or POP.
            JsonObject creative = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/data/lansator.json")), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("creatives").getAsJsonObject(type.name());
            put(type, creative.toString());
            return creative;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** No creative for the kind: its requests get no fill. */
    public static void empty(AD_Type type) {
        put(type, "");
    }

    /**
     * Fetches the points path and returns its points array. LansaTorTest matches the entries by
     * time and event.
     */
    public static JsonArray points() {
        try (InputStream in = new URL(url() + "points").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("points");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void put(AD_Type type, String body) {
        try {
            // The kind goes in the type query parameter. The body is the creative's JSON text, or
            // empty to clear it.
            HttpURLConnection connection = (HttpURLConnection) new URL(url() + "creative?type=" + type.name()).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 becomes an IOException, rethrown unchecked below, so a
            // refused PUT fails the calling test at once.
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
