/* Stand-in for MPAndroidChart v3.0.x (not served by any registry), written from the app's calls. */
package com.github.mikephil.charting.components;

/** In a horizontal bar chart the left axis is drawn at the top, the right one at the bottom. */
public class YAxis extends AxisBase {
}
