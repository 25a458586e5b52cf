/*
 * Supplies images for Html.fromHtml by returning an empty URLDrawable at once and filling it in
 * when an OkGo download of the source URL finishes, then redrawing the TextView given to the
 * constructor.
 */
package cn.com.telnevan.i.view.htmltextview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;

import okhttp3.Call;
import okhttp3.Response;

public class URLImageGetter implements Html.ImageGetter {
	TextView mTextView;
	
	public URLImageGetter(TextView textView) {
		this.mTextView = textView;
	}

    @Override
    public Drawable getDrawable(String source) {

        // This one instance is returned now and changed later, so whatever was built from it shows
        // the bitmap once the download lands.
        final URLDrawable urlDrawable = new URLDrawable();

    	try{
    		//在异步中请求Html中的URL
        	OkGo.get(source)
		        .execute(new BitmapCallback() {
			        @Override
			        public void onSuccess(Bitmap bitmap, Call call, Response response) {
				        urlDrawable.bitmap = bitmap;
				        // Bounds match the bitmap's pixel size, so a 300x200 image takes a 300x200
				        // box in the text.
				        urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        mTextView.invalidate();
                        // Setting the text to itself makes the TextView lay out again, so the
                        // drawable's new bounds are used.
                        mTextView.setText(mTextView.getText());
			        }
		        });
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return urlDrawable;
    }
}
