/* Stand-in for the CC video (bokecc) SDK (vendor jar, not served by any registry), written from the app's calls. */
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {

    public DreamwinException(String message) {
        super(message);
    }
}
