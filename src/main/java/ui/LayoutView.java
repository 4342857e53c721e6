/*
 * Lets RatingFragment drive any end-screen view through these four calls, without knowing its
 * class.
 */
package ui;

import android.view.View;

import androidx.activity.AppTask;

/**
 * The end-screen view that RatingFragment fills: its mode, its "lost" variant and its back action.
 */
public interface LayoutView {
   void attach(AppTask backCallback);

   void setLost(boolean lost);

   View asView();

   void setMode(int mode);
}
