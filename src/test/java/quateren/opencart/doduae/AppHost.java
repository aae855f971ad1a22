package quateren.opencart.doduae;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import storestub.StoreServer;

/** Test helper: the app's process start as Android does it, pointed at a store stand-in. */
public final class AppHost {
    private AppHost() {
    }

    /** Starts a store stand-in, points the app's server setting at it and creates the manifest's providers. */
    @SuppressWarnings("unchecked")
    public static StoreServer start() throws Exception {
        StoreServer server = StoreServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("configureView", 0).edit().putString("URL", server.url()).commit();
        // Android creates the providers a manifest declares when the process starts; Robolectric on first use.
        for (ProviderInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(info.name), info.authority);
        }
        return server;
    }

    /** Stops the stand-in once no server call of the app is under way (10 s at most), so that no reply or retry of a test reaches the next. */
    public static void stop(StoreServer server) throws InterruptedException {
        for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(AppHost::inServerCall); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
    }

    /** Whether the thread is making one of the app's server calls. */
    public static boolean inServerCall(Thread thread) {
        return java.util.Arrays.toString(thread.getStackTrace()).contains("ApiRequestTask.doInBackground");
    }

    /** Runs the main looper while server replies come in, until done holds (10 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the stand-in's answer meets the condition yet (false while it cannot be read). */
    public static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    /** A call to the stand-in in the given session, as ApiRequestTask sends it: its JSON answer. */
    public static JSONObject call(StoreServer server, String sessionId, String method, JSONObject req) throws Exception {
        SoapObject body = new SoapObject("urn:appserver", method);
        body.addProperty("attributes", req.put("session_id", sessionId).toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = body;
        new HttpTransportSE(server.url(), 0).call("urn:appserver", envelope);
        return new JSONObject(envelope.getResponse().toString());
    }

    /** Saves what the activity shows as target/screens/name.png (drawn only under GraphicsMode NATIVE). */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
