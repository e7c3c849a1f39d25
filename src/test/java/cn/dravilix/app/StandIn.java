package cn.dravilix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The host's part for tests: the stand-in server on the port of the api_url setting, the JVM's
 * proxy pointed at it for the example hosts, the served videos known to the media player, and one
 * external storage for the whole run, as a phone keeps it: the LansaTor SDK keeps its path, and
 * FileProvider the roots it first saw (forgotten here, as a test before may have had its own).
 */
public final class StandIn {
    private static StandInServer server;
    private static Path externalStorage;

    private StandIn() {
    }

    public static String url() {
        return RuntimeEnvironment.getApplication().getString(R.string.api_url);
    }

    public static synchronized void start() {
        int port = Uri.parse(url()).getPort();
        if (server == null) {
            try {
                server = new StandInServer(port, new File("stubs/standin/data"));
                server.start();
            } catch (BindException alreadyServed) {
                // Started by another Robolectric sandbox of this JVM.
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        try {
            if (externalStorage == null) {
                externalStorage = Files.createTempDirectory("external-storage");
            }
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
    }

    /** Destroys the fragment's view and builds it again on the same fragment, as a back stack does. */
    public static View rebuildView(Fragment fragment) {
        FragmentManager fragments = fragment.getParentFragmentManager();
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        return fragment.getView();
    }

    /** Runs the main looper until the condition holds, as answers come from other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
