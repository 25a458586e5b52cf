/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.model;

import java.io.Serializable;

/** Only a field type in the app (DownloadRequest); no headers are set through it. */
public class HttpHeaders implements Serializable {
}
