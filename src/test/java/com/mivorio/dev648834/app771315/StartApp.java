/*
 * Opens the launcher screen through DashboardTest.startLauncher under native graphics, with a
 * fixed 360x640dp xhdpi device. It then walks the window's decor view depth first to print visible
 * texts. Finally it draws the same decor view into an ARGB_8888 bitmap of its laid-out size and
 * saves it as a PNG.
 */
package com.mivorio.dev648834.app771315;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, outside the normal test run: Robolectric plays the host, starts the
 * manifest's MAIN/LAUNCHER activity, prints the texts on its screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        final Activity activity = DashboardTest.startLauncher();
        final View screen = activity.getWindow().getDecorView();
        printTexts(screen);

        // The bitmap takes the decor view's laid-out size in pixels; at xhdpi, 360dp of width
        // becomes 720 px.
        final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target/ does not exist.
        final FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality of 100 has no effect on the output.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: target/start.png");
    }

    private static void printTexts(final View view) {
        // A TextView, including subclasses such as Button, is printed only when it is shown and
        // not empty. A view that is neither a TextView nor a ViewGroup is skipped, and children of
        // hidden groups are still walked but fail isShown.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
