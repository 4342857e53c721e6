/*
 * Holds pixel sizes for the app's screens, all computed in one pass from the display density and a
 * width and height. The first getInstance uses the display's full size, and layouts call update
 * with their measured size to recompute every field. The fields are plain public values that
 * reflect the last update.
 */
package util;

import common.FlagHolder;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Layout sizes of the screens, in pixels, recomputed from the size a layout is measured with.
 * Some sizes go by two names (scale/density, screenHeight/headerHeight, widthPixels/screenWidth).
 */
public final class DensityUtil {

    private static DensityUtil instance;

    public float density, scale;
    public int screenWidth, widthPixels;
    public int headerHeight, screenHeight;
    public int iconSize, iconPadding, centerIconSize, reservedHeight;
    public int titleWidth, titleHeight;
    public float titleTextSize;
    public int listSideMargin, listTopMargin, padding, itemSize;
    public int nameWidth, nameHeight;
    public int crosswordHeight, questionHeight, inputButtonsHeight;

    public static synchronized DensityUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DensityUtil();
            // Sizes are computed only on the first call; later calls return the same object,
            // whatever context they pass.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            instance.updateSizes(context, metrics.widthPixels, metrics.heightPixels);
        }
        return instance;
    }

    public static DensityUtil get(Context context) {
        return getInstance(context);
    }

    public void update(Context context, int width, int height) {
        updateSizes(context, width, height);
    }

    public void updateSizes(Context context, int width, int height) {
        float d = context.getResources().getDisplayMetrics().density;
        density = scale = d;
        screenWidth = widthPixels = width;
        // The header is 64 dp, capped at a tenth of the height: density 2.5 and height 2000 give
        // min(160, 200) = 160.
        headerHeight = screenHeight = (int) Math.min(64 * d, height * 0.1f);
        iconSize = (int) (headerHeight * 0.75f);
        iconPadding = (int) (8 * d);
        centerIconSize = (int) (Math.min(width, height) * 0.3f);
        reservedHeight = headerHeight;
        titleHeight = (int) (headerHeight * 0.6f);
        titleWidth = titleHeight * 5;
        titleTextSize = headerHeight * 0.4f;
        listSideMargin = padding = listTopMargin = (int) (8 * d);
        // FlagHolder.spanCount is raised to at least 1, so a zero count cannot divide by zero;
        // width 1080, padding 20 and span 4 give 260.
        itemSize = (width - 2 * padding) / Math.max(FlagHolder.spanCount, 1);
        nameWidth = (int) (width * 0.6f);
        nameHeight = headerHeight;
        inputButtonsHeight = width * 2 / 7;
        questionHeight = (int) (height * 0.09f);
        // The board gets what the header, question strip and keyboard leave: 1080 × 2000 at
        // density 2.5 gives 2000 − 160 − 180 − 308 = 1352.
        crosswordHeight = height - headerHeight - questionHeight - inputButtonsHeight;
    }
}
