package com.zenvalor.gpca2021;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.gpca2021.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not a test): starts the stand-in event server and the app's launcher, signs
 * in as the stand-in's delegate, lets the event sync run, grants the storage permissions when
 * asked, then prints the texts on the home screen and writes its picture to screenshot.png in the
 * build folder (target/ by default).
 * Run: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        AppRunner run = new AppRunner();
        try {
            System.out.println("Stand-in event server: " + run.server.base());
            HomeActivity home = run.startHome("delegate@standin.invalid", "delegate1");
            View screen = home.getWindow().getDecorView();
            System.out.println("On screen:");
            printTexts(screen);
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // the build folder: the one above test-classes, where prepare.sh puts Robolectric's settings
            File settings = new File(Launch.class.getClassLoader().getResource("com/android/tools/test_config.properties").toURI());
            File out = new File(settings.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile(), "screenshot.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out);
        } finally {
            run.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
