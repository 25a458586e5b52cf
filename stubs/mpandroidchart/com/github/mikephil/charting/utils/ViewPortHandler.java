/* Stand-in for MPAndroidChart v3.0.x (not served by any registry), written from the app's calls. */
package com.github.mikephil.charting.utils;

/** Handed to value formatters; the app's formatter does not read it. */
public class ViewPortHandler {
}
