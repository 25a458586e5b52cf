/* Stand-in for Luban 1.0.x (not served by any registry), written from the app's calls. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩: decodes with an inSampleSize that keeps the long side <= 1280 and writes a JPEG at quality 60,
 * on a worker thread; the listener is called on the main thread.
 */
public class Luban {

    public static final int THIRD_GEAR = 3;

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final File mCacheDir;
    private File mFile;
    private String mFilename;
    private OnCompressListener mListener;

    private Luban(Context context) {
        mCacheDir = context.getCacheDir();
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    /** Only the third gear exists here. */
    public Luban putGear(int gear) {
        return this;
    }

    /** A bare name goes to the cache dir; an absolute path is used as it is. */
    public Luban setFilename(String filename) {
        mFilename = filename;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (mListener != null) main.post(mListener::onStart);
        new Thread(() -> {
            try {
                final File out = compress();
                if (mListener != null) main.post(() -> mListener.onSuccess(out));
            } catch (final Throwable e) {
                if (mListener != null) main.post(() -> mListener.onError(e));
            }
        }, "luban").start();
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longSide / sample > MAX_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("cannot decode " + mFile);

        String name = mFilename != null ? mFilename : System.currentTimeMillis() + ".jpg";
        File out = new File(name).isAbsolute() ? new File(name) : new File(mCacheDir, name);
        File dir = out.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
