/*
 * Starts the app's launch activity, or one named by a system property, under Robolectric with
 * native graphics. The Backendless SDK is first pointed at a local news server. The main looper is
 * then idled for a while so background work can finish, and the test follows up to five activities
 * the screen hands on to while it is finishing. The last screen is drawn into a bitmap and written
 * out as a PNG named after that activity.
 */
package bme.aright.blastingguide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (README: mvn test -Dtest=StartApp [-Dactivity=Name] [-Dnews=file]): starts the
 * manifest's LAUNCHER activity, or the named one, follows the activities it hands on to, and writes
 * the screen shown last to target/start-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // With no property set, the launch intent is kept.
        String name = System.getProperty("activity", "");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Naming LandingScreenActivity also keeps the launch intent; any other name is taken to be
        // in the activities package.
        if (!name.isEmpty() && !name.equals("LandingScreenActivity")) {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    "bme.aright.blastingguide.activities." + name);
        }
        // The Backendless stand-in serves the news (-Dnews=<data file>); the SDK is pointed at it, never outside.
        String news = System.getProperty("news", "stubs/backendless/news.properties");
        // Port 0 lets the server choose a free port, and url() gives the address to use.
        stubs.backendless.NewsServer server = stubs.backendless.NewsServer.start(0, new File(news));
        // The URL is set before the activity starts, so its first calls go to this server.
        com.backendless.Backendless.setUrl(server.url());
        Activity activity = start(intent);
        // 100 rounds of idle plus a 20 ms sleep give roughly two seconds for background threads to
        // post their results to the main looper.
        for (int i = 0; i < 100; i++) { // the news and its image arrive in the background
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.stop();
        // Only a finishing activity is followed, and five hand-offs at most, so a chain of
        // redirects cannot loop for ever.
        for (int i = 0; i < 5 && activity.isFinishing(); i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            activity = start(next);
        }
        // A last idle lets the final activity finish its layout before it is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size; a width or height of 0 would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getName() + " written to " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, otherwise getComponent() returns null and this line
        // throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
