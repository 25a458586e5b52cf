/* Stand-in for ImagePicker (com.lzy.imagepicker; not served by any registry), written from the app's calls. */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 图片选择: a grid of the images in MediaStore.Images (newest first). A click returns the clicked image as
 * ArrayList<ImageItem> in EXTRA_RESULT_ITEMS with result code RESULT_CODE_ITEMS.
 */
public class ImageGridActivity extends Activity {

    private final ArrayList<ImageItem> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public ImageItem getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(ImageGridActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                }
                ImageLoader loader = ImagePicker.getInstance().getImageLoader();
                if (loader != null) loader.displayImage(ImageGridActivity.this, getItem(position).path, image, size, size);
                return image;
            }
        });
        // A single tap returns that one image at once. This stub has no multi-select, cropping,
        // camera or folder choice, all of which the library's picker offers.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<ImageItem> result = new ArrayList<>();
            result.add(mImages.get(position));
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result));
            finish();
        });
        setContentView(grid);
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                if (item.path != null) mImages.add(item);
            }
        } finally {
            cursor.close();
        }
    }
}
