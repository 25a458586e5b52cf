/* Stand-in for ImagePicker (com.lzy.imagepicker; not served by any registry), written from the app's calls. */
package com.lzy.imagepicker.view;

/** Only the crop-frame style the app passes to ImagePicker.setStyle (cropping is not rebuilt). */
public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
