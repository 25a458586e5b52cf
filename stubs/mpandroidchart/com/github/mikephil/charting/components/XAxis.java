/* Stand-in for MPAndroidChart v3.0.x (not served by any registry), written from the app's calls. */
package com.github.mikephil.charting.components;

/** In a horizontal bar chart the x axis runs vertically at the left, one label per bar. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
