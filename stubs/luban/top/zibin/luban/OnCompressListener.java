/* Stand-in for Luban 1.0.x (not served by any registry), written from the app's calls. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
