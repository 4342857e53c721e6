/*
 * Starts the app as a launcher would and saves its first screen. The launcher activity is looked
 * up through the package manager, driven by Robolectric until visible, and
 * StartPageTest.finishStartup runs before anything is drawn. One draw of the decor view, through a
 * Canvas that records each string its text methods get, yields both the PNG pixels and the text
 * list, in drawing order.
 */
package com.solmevel.crossword;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the manifest's launcher activity, lets the startup finish and writes what the
 * screen shows to target/start/screen.png and the texts it draws to target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartScreenshot {

    @Test
    public void start() throws Exception {
        // setPackage limits the lookup to this app's own activities; when none is a launcher
        // activity, info is null and the class lookup two lines down throws.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume and then makes the window visible, so
        // the decor view is attached, laid out and has a size to draw at.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        StartPageTest.finishStartup();

        File dir = new File("target/start");
        // The path is relative to the test's working directory; mkdirs returns false when the
        // folder already exists, which is harmless here.
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        List<String> drawn = new ArrayList<>();
        // Native graphics mode makes the drawing produce real pixels; the qualifiers give a
        // 411×891 dp screen at xxhdpi, three pixels per dp, so 1233×2673 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Each override records only the span actually drawn and then calls super, so the list
        // matches the pixels; text drawn by any other Canvas method is not listed.
        decor.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                // For "Crossword" with start 0 and end 5 this records "Cross".
                drawn.add(text.subSequence(start, end).toString());
                super.drawText(text, start, end, x, y, paint);
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                drawn.add(new String(text, index, count));
                super.drawText(text, index, count, x, y, paint);
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
                super.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
                drawn.add(new String(text, index, count));
                super.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
            }
        });
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            for (String text : drawn) {
                texts.println(text);
            }
        }
        // Only the PNG is checked; an empty texts.txt still passes.
        assertTrue(new File(dir, "screen.png").length() > 0);
    }
}
