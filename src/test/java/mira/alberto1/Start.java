/*
 * The launcher is found through the package manager, built up to resumed, drawn from its decor
 * view into an ARGB bitmap and compressed to PNG.
 */
package mira.alberto1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app's launcher activity, with Robolectric as the device, and writes what
 * it shows to target/screens/menu.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends GameCase
{
    @Test public void launch() throws Exception
    {
        // Asking the package manager follows whichever activity the manifest marks as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mira.alberto1");
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(main, launcher).setup().get();
        idle();

        View screen = menu.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream creates no directories, so target/screens is made first.
        new File("target/screens").mkdirs();
        try (FileOutputStream png = new FileOutputStream("target/screens/menu.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
