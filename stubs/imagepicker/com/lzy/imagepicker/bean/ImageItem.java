/* Stand-in for ImagePicker (com.lzy.imagepicker; not served by any registry), written from the app's calls. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /**
     * Only path is declared here, while the library's ImageItem also has name, size, width,
     * height, mimeType and addTime.
     */
    public String path;
}
