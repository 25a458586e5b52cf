/* Stand-in for superslim (not served by any registry), written from the app's calls. */
package com.tonicartos.superslim;

public class LinearSLM {
    public static final String ID = "linear";
}
