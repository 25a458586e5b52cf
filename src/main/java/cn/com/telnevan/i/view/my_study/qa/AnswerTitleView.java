/*
 * Builds the header of one answer in a Q&A thread: the question title, the answer text, the author
 * and the time. An inline icon is added to the title when the question is classic and to the text
 * when the answer is a good answer. The answer's attachments are split into an image grid, whose
 * items open ImagePreviewActivity at the tapped position, and a file list that uses the caller's
 * callback. A downloaded audio attachment plays through an AudioView, which reports elapsed time
 * and the play/pause icon back through setAudioText and setAudioImage. onDestroy releases the
 * player and drops the held references.
 */
package cn.com.telnevan.i.view.my_study.qa;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_study.QAFilesAdapter;
import cn.com.telnevan.i.adapter.my_study.QAImagesAdapter;
import cn.com.telnevan.i.bean.my_study.qa.Answer;
import cn.com.telnevan.i.bean.my_study.qa.AttachedFile;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.imgpreview.ImagePreviewActivity;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.DensityUtils;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.ScreenUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AnswerTitleView implements AudioView.AudioViewCallback {

	private TextView titleView;
	private TextView contentView;
	private TextView desc_creator;
	private TextView desc_create_time;
	private ImageView image;
	private TextView fileLink;
	private RelativeLayout relativeLayout;
	private View convertView;
	private Context mContext;
	/**
	 * Number of images in each grid row; loadImage also divides the usable width by it to size
	 * each cell.
	 */
	public int mLinesPictureCount = 4;// 多图显示时一行显示的图片数
	private LoadMoreRecyclerView recycle_images;
	private LoadMoreRecyclerView recycle_files;
	private QuestionTitleView.QuestionTitleViewCallback mCallback;
	private QAFilesAdapter filesAdapter;
	private QAImagesAdapter imagesAdapter;
	private Answer mAnswer;
	private Question mQuestion;
	/**
	 * Base download address for this answer's attachments, ending in the answer id and a slash so
	 * an index or id can be appended.
	 */
	private final String image_url;

	public AnswerTitleView(Context context, ViewGroup parent, Answer answer, Question question,
						   QuestionTitleView.QuestionTitleViewCallback callback) {
		// With attachToRoot set to true, inflate returns parent itself, so the padding and every
		// later findViewById act on parent.
		convertView = LayoutInflater.from(context).inflate(R.layout.view_question_title_item, parent, true);
		convertView.setPadding((int) context.getResources().getDimension(R.dimen.padding_8_dp),(int) context.getResources().getDimension(R.dimen.padding_8_dp),
				(int) context.getResources().getDimension(R.dimen.padding_8_dp),(int) context.getResources().getDimension(R.dimen.padding_8_dp));
		mContext = context;
		mCallback = callback;
		mAnswer = answer;
		mQuestion = question;
        image_url = "https://qa-api.example/qa/home/room/attach/answer/image/" + answer.id + "/";

		titleView = (TextView) convertView.findViewById(R.id.title);
		contentView = (TextView) convertView.findViewById(R.id.content);
		desc_creator = (TextView) convertView.findViewById(R.id.desc_creator);
		desc_create_time = (TextView) convertView.findViewById(R.id.desc_creatime);
		image = (ImageView) convertView.findViewById(R.id.image_question);//问题图标
		fileLink = (TextView) convertView.findViewById(R.id.tv_file_link);
		relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
		recycle_images = (LoadMoreRecyclerView) convertView.findViewById(R.id.recycle_images);
		recycle_files = (LoadMoreRecyclerView) convertView.findViewById(R.id.recycle_files);

		// initView fills the views looked up above, so it must run after them.
		initView();
	}
	private void initView(){

		loadImage();
		loadFile();
		//是经典问题，加一个精华标记
		if (mQuestion.IsClassic){
			// The src holds a numeric drawable resource id. The ImageGetter below parses it back
			// to an int and loads that drawable at 20dp square.
			String html= "<img src='2131624063'/>";
			CharSequence reslut = Html.fromHtml(html, new Html.ImageGetter() {

				@Override
				public Drawable getDrawable(String source) {
					int id = Integer.parseInt(source);
					Drawable drawable = mContext.getResources().getDrawable(id);
					drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
					return drawable;
				}
			}, null);
			titleView.setText(reslut);
			// Appending after setText keeps the icon at the start, followed by a space and the
			// title.
			titleView.append(" "+mQuestion.QuestionTitle);
		}else {
			titleView.setText(mQuestion.QuestionTitle);
		}

		contentView.setVisibility(View.VISIBLE);
		if (mAnswer.IsGoodAnswer){
            // Same inline-icon approach as the title, at 22dp square.
            String html= "<img src='2131624034'/>";
            CharSequence reslut = Html.fromHtml(html, new Html.ImageGetter() {

                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable drawable = mContext.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(22), DensityUtils.dp2px(22));
                    return drawable;
                }
            }, null);
            contentView.setText(reslut);
            // Calling toString on the parsed HTML drops all markup, so only the answer's plain
            // text follows the icon. It is trimmed before and after parsing.
            contentView.append(" "+Html.fromHtml(mAnswer.Content.trim()).toString().trim());

		}else {
			contentView.setText(Html.fromHtml(mAnswer.Content.trim()).toString().trim());
		}
		desc_creator.setText(mAnswer.UserName);
		desc_create_time.setText(mAnswer.CreateTime);
	}

	private void addImageData(List<String> list) {
	}

	private void loadMp3() {
		try {
			// Shows the audio box as a square a quarter of the usable width on each side, e.g. a
			// usable width of 688 px gives 172x172. mAudioView must already exist; loadQuestionAV
			// creates it first.
			RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
			relativeLayout.setVisibility(View.VISIBLE);
			mAudioImage = (ImageView) convertView.findViewById(R.id.audio_image);// 用来显示播放和暂停图标
			int width = acquireWidth(mContext);
			relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width/4, width/4));
			mAudioText = (TextView) convertView.findViewById(R.id.audio_text);

			// Sets the icon only when the player is already prepared; before that it is left
			// unchanged.
			mAudioView.init();

			mAudioImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mAudioView.onClick();

				}
			});

		}catch(Exception e) {
			e.printStackTrace();

		}


	}

	private void loadMp4() {
	}

	private void loadImage() {

		recycle_images.setVisibility(View.VISIBLE);
		// Grid with mLinesPictureCount columns, e.g. 4 images per row.
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, mLinesPictureCount);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recycle_images.setLayoutManager(layoutManager);
		// Each cell's size is the usable width split evenly, e.g. 688 / 4 = 172 px.
		imagesAdapter = new QAImagesAdapter(mContext, acquireWidth(mContext)/mLinesPictureCount);
		recycle_images.setAdapter(imagesAdapter);
		// Top padding of 20 raw pixels, not dp.
		relativeLayout.setPadding(0, 20, 0, 0);

		if (mAnswer.File != null && mAnswer.File.size()>0){
			for (AttachedFile attachedFile: mAnswer.File) {
				// Only paths FileUtils.isImgUrl accepts go here; loadFile takes the rest, so each
				// attachment lands in exactly one of the two lists.
				if (FileUtils.isImgUrl(attachedFile.Path)){
					imagesAdapter.addItem(attachedFile.Path);
				}
			}
		}

		// The grid is hidden when no attachment is an image, and the click listener is set only
		// when there are images.
		if (imagesAdapter.getDatas() == null || imagesAdapter.getDatas().size() == 0) {

			recycle_images.setVisibility(View.GONE);
		} else {
			imagesAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
					// The list is passed as an ArrayList extra, so the cast relies on the
					// adapter's data being one.
					ArrayList<String> list = (ArrayList<String>) imagesAdapter.getDatas();
					Intent intent = new Intent(mContext, ImagePreviewActivity.class);
					intent.putExtra("imagelist_url", list);
					intent.putExtra("image_position", position);
					mContext.startActivity(intent);
				}
			});
		}


	}

	private void loadFile() {

			recycle_files.setVisibility(View.VISIBLE);
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recycle_files.setLayoutManager(layoutManager);
			filesAdapter = new QAFilesAdapter(mContext, mCallback);
			recycle_files.setAdapter(filesAdapter);

          // Files that are not images go to this list; with none, it is hidden below.
          if (mAnswer.File != null && mAnswer.File.size()>0){
			  for (AttachedFile attachedFile: mAnswer.File) {
				  if (!FileUtils.isImgUrl(attachedFile.Path)){
					  filesAdapter.addItem(attachedFile);
				  }
			  }
		  }


			if (filesAdapter.getDatas() == null || filesAdapter.getDatas().size() == 0){
				recycle_files.setVisibility(View.GONE);
			}
	}


	/**
	 * Local folder named "qa" from SDCardUtils; the file name is appended to it directly.
	 */
	private String getFilePath() {
		return SDCardUtils.SDPath(mContext, "qa");
	}

	@Override
	public void setAudioText(String time) {
		// The views are looked up only in loadMp3, so the player's callbacks can arrive while they
		// are still null.
		if (mAudioText != null)
			mAudioText.setText(time);

	}

	@Override
	public void setAudioImage(int res) {
		if (mAudioImage != null)
			mAudioImage.setImageResource(res);

	}

	/**
	 * Pauses playback without releasing the player.
	 */
	public void stop() {
		if (mAudioView != null)
			mAudioView.stop();

	}
	private void loadQuestionAV(String fileName) {
		loadQuestionAV(fileName, null);
	}
	/**
	 * If a file with this name is already stored locally, it is played at once: type 3 goes to
	 * loadMp3 and type 4 to loadMp4. Otherwise it is downloaded from image_url plus the index, or
	 * the answer id when index is null, and the same type check runs on success. Any other type
	 * found locally also falls through to a new download.
	 */
	private void loadQuestionAV(final String fileName, final Integer index) {

		final String path = getFilePath() + FileUtils.getFilename(fileName);
		final File file = new File(path);
		// The type is worked out from the local path before any download, so it does not depend on
		// the response.
		final int type = AppUtils.isPicOrfile(path);
		if (file.exists()) {
			if (type == 3) {
				// One AudioView is reused; its startMediaPlayer releases any earlier player.
				if (mAudioView == null)
					mAudioView = new AudioView(this);
				mAudioView.startMediaPlayer(path);
				loadMp3();
				return;
			} else if (type == 4) {
				loadMp4();
				return;
			}
		}
            String url;
			if (index == null)
			{
				url = image_url + ((Answer)mAnswer).id ;
			}
			else{
				url = image_url + index;
			}
			OkGo.get(url).execute(new FileCallback(getFilePath(), FileUtils.getFilename(fileName)) {
						@Override
						public void onSuccess(File file, Call call, Response response) {
							if (type == 3) {
								if (mAudioView == null)
									mAudioView = new AudioView(AnswerTitleView.this);
								mAudioView.startMediaPlayer(path);
								loadMp3();
							} else if (type == 4) {
								loadMp4();
							}

							// The loading state is closed on success whatever the type.
							mCallback.closeLoading();
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							mCallback.closeLoading();
							// Deleting the target means a failed download is not later found by
							// file.exists and treated as stored.
							file.delete();
						}
					});
	}

	/**
	 * @Description: 获取宽的px
	 * @Param: [content]
	 * @Return: int
	 */
	private int acquireWidth(Context content) {
		// Uses the smaller screen side minus 8dp padding on each side, e.g. 720x1280 with 16 px
		// padding gives 720 - 32 = 688.
		int widthPixels = ScreenUtils.getScreenWidth(content);
		int temp_height = ScreenUtils.getScreenHeight(content);
		if (widthPixels > temp_height) {// 取宽和高中较小的值
			widthPixels = temp_height;
		}
		int padding = (int) content.getResources().getDimension(R.dimen.padding_8_dp);
		return widthPixels - (padding * 2);
	}


	private TextView mAudioText;
	private ImageView mAudioImage;
	private AudioView mAudioView;

	/**
	 * After this, mContext and convertView are null, so no other method may be called.
	 */
	public void onDestroy() {
		if (mAudioView != null) {
			mAudioView.onDestroy();
			mAudioView = null;
		}
		if (imagesAdapter != null)
			imagesAdapter.onDestroy();
		mAnswer = null;
		mCallback = null;
		convertView = null;
		mContext = null;

	}
}
