/* Stand-in for ImagePicker (com.lzy.imagepicker; not served by any registry), written from the app's calls. */
package com.lzy.imagepicker;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class Utils {

    /** Shows uri in the view through Fresco, decoded at width x height when both are known (> 0). */
    public static void setImageSrc(SimpleDraweeView view, Uri uri, int width, int height) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) request.setResizeOptions(new ResizeOptions(width, height));
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .build());
    }
}
