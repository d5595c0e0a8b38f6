/*
 * One test that doubles as a launcher. With no screen property it walks from the launcher to the
 * main screen through AppTests. Otherwise it builds an intent for the named activity and fills its
 * extras from the extras property. Either way it draws the front screen's decor view into a
 * bitmap, saves it as a PNG, and prints the view tree depth-first, two spaces deeper per level.
 * NATIVE graphics mode makes the drawing produce real pixels.
 */
package apptest;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: runs the app as a user starts it (the Application from the manifest, the
 * launcher activity from its MAIN/LAUNCHER intent, then each screen it opens), writes a PNG of the
 * screen in front to target/screen-NAME.png and prints its visible view tree (class, id, text).
 * A first run's guide is passed with its skip button.
 * -Dscreen=ACTIVITY_CLASS [-Dextras=key=value,key:int=1,key:long=2,key:bool=true] opens that
 * screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /** The server stand-in answers before the app (made before each test) sends its first requests. */
    @BeforeClass
    public static void startServer() {
        AppTests.startServer();
    }

    @Test
    public void run() throws Exception {
        String screen = System.getProperty("screen", "");
        Activity activity;
        if (screen.isEmpty()) {
            activity = AppTests.launchToMainScreen();
        } else {
            // This path skips launchApp(), so it starts the server itself.
            AppTests.startServer();
            // The class name is used as given, under the application's package name, so it must be
            // fully qualified.
            Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), screen));
            // An empty property splits into one empty string, which putExtra ignores.
            for (String extra : System.getProperty("extras", "").split(",")) {
                putExtra(intent, extra);
            }
            activity = AppTests.start(intent);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        File png = new File("target", "screen-" + activity.getClass().getSimpleName() + ".png");
        draw(root, png);
        System.out.println("png: " + png.getPath());
        print(root, "");
    }

    private static void putExtra(Intent intent, String extra) {
        // Entries with no '=' or an empty key (eq of 0) are skipped. Only the first '=' splits, so
        // 'q=a=b' stores 'a=b'.
        int eq = extra.indexOf('=');
        if (eq <= 0) {
            return;
        }
        String key = extra.substring(0, eq);
        String value = extra.substring(eq + 1);
        String type = "";
        // A type follows the first colon in the key: 'count:int=3' puts int 3 under 'count', while
        // 'title=a:b' stays the string 'a:b'.
        int colon = key.indexOf(':');
        if (colon > 0) {
            type = key.substring(colon + 1);
            key = key.substring(0, colon);
        }
        // An unknown type falls back to a string under the bare key. 'n:int=x' throws
        // NumberFormatException and fails the run, and 'b:bool=yes' gives false.
        if (type.equals("int")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (type.equals("long")) {
            intent.putExtra(key, Long.parseLong(value));
        } else if (type.equals("bool")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private static void draw(View root, File png) throws Exception {
        // A decor view not yet laid out has zero size; 1080 by 1920 is used then so the bitmap can
        // still be created.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        try {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are printed. An id with no resource entry throws, and the catch prints
        // the bare number instead.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        // Empty text is left out, and other text is quoted as it is.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
