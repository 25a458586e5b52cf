/*
 * Builds and fills the header of a question-and-answer screen from a CommonQuestion. The
 * constructor inflates the layout into the given parent and looks up its child views, then runs
 * initView. initView splits the question's attachments into an image grid and a file list, and
 * sets the title, description, author, time, remark and parent-question row. loadQuestionAV plays
 * a cached audio or video attachment, or downloads it first, then shows an audio control or a
 * video thumbnail. AudioView reports playback back through setAudioText and setAudioImage, and the
 * host hears about loading, refresh requests and downloads through QuestionTitleViewCallback.
 */
package cn.com.telnevan.i.view.my_study.qa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import cn.com.telnevan.i.bean.my_study.qa.AttachedFile;
import cn.com.telnevan.i.bean.my_study.qa.CommonQuestion;
import cn.com.telnevan.i.bean.my_study.qa.Question;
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

import okhttp3.Call;
import okhttp3.Response;

public class QuestionTitleView implements View.OnClickListener, AudioView.AudioViewCallback {

    /**
     * Host-side hooks; the file list adapter also receives this callback, and refresh requests
     * carry the parent question's id.
     */
    public interface QuestionTitleViewCallback {
        void showLoading();

        void closeLoading();

        void onRefresh(String parentQuestionId);

        void onDownLoadFile(AttachedFile attachedFile);
    }

    private View convertView;
    private Context mContext;
    private CommonQuestion commonQuestion;
    private QuestionTitleViewCallback mCallback;
    private String questionId;
    private TextView titleView;
    private TextView contentView;
    private TextView desc_creator;
    private TextView desc_create_time;
    private TextView remarkView;
    private View ll_ParentView;
    private ImageView image;
    private TextView parentView;
    private TextView fileLink;
    private RelativeLayout relativeLayout;
    private QAImagesAdapter imagesAdapter;
    private QAFilesAdapter filesAdapter;
    private LoadMoreRecyclerView recycle_images;
    private LoadMoreRecyclerView recycle_files;
    private AudioView mAudioView;
    private TextView mAudioText;
    private ImageView mAudioImage;
    /**
     * Column count of the image grid; each image cell is sized as the usable width divided by this
     * value.
     */
    private int mLinesPictureCount = 3;

    public QuestionTitleView(Context context, ViewGroup parent, CommonQuestion commonQuestion, String questionId, QuestionTitleViewCallback callback) {
        // With attachToRoot true, LayoutInflater returns the parent itself, so convertView is the
        // parent ViewGroup and the padding and findViewById lookups below apply to it.
        convertView = LayoutInflater.from(context).inflate(R.layout.view_question_title_item, parent, true);
        convertView.setPadding((int) context.getResources().getDimension(R.dimen.padding_8_dp),
                (int) context.getResources().getDimension(R.dimen.padding_8_dp),
                (int) context.getResources().getDimension(R.dimen.padding_8_dp),
                (int) context.getResources().getDimension(R.dimen.padding_8_dp));
        this.mContext = context;
        this.mCallback = callback;
        this.questionId = questionId;
        this.commonQuestion = commonQuestion;

        titleView = (TextView) convertView.findViewById(R.id.title);
        contentView = (TextView) convertView.findViewById(R.id.content);
        desc_creator = (TextView) convertView.findViewById(R.id.desc_creator);
        desc_create_time = (TextView) convertView.findViewById(R.id.desc_creatime);
        remarkView = (TextView) convertView.findViewById(R.id.remark_content);
        ll_ParentView = convertView.findViewById(R.id.ll_parent_question);
        image = (ImageView) convertView.findViewById(R.id.image_question);
        ll_ParentView.setOnClickListener(this);
        parentView = (TextView) convertView.findViewById(R.id.parent_title);
        fileLink = (TextView) convertView.findViewById(R.id.tv_file_link);

        relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
        recycle_images = (LoadMoreRecyclerView) convertView.findViewById(R.id.recycle_images);
        recycle_files = (LoadMoreRecyclerView) convertView.findViewById(R.id.recycle_files);

        // Must run last, because loadImage and loadFile use relativeLayout and the two recycler
        // views found above.
        initView();
    }

    private void initView() {
        loadImage();
        loadFile();
        // The branches are checked in order, so only one flag icon is ever shown: a non-null
        // questionChoice wins over IsClassic, which wins over targetQuestionId; a targetQuestionId
        // of 0 gets the flag, while -1 gets the plain title.
        if (commonQuestion.questionChoice != null) {
            // The img src is the drawable's resource id written as a decimal string, which the
            // ImageGetter parses back into an int to load the icon.
            String html = "<img src='" + R.drawable.flag_choice + "'/>";
            CharSequence reslut = Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable drawable = mContext.getResources().getDrawable(id);
                    // Forces the inline icon to a 22dp square so it lines up with the title text;
                    // without bounds the drawable would not be drawn.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(22), DensityUtils.dp2px(22));
                    return drawable;
                }
            }, null);
            titleView.setText(reslut);
            // append keeps the icon span already set and adds the title after a space.
            titleView.append(" " + commonQuestion.Data.QuestionTitle);
        } else if (commonQuestion.Data.IsClassic) {
            String html = "<img src='" + R.drawable.icon_classic + "'/>";
            CharSequence reslut = Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable drawable = mContext.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(22), DensityUtils.dp2px(22));
                    return drawable;
                }
            }, null);
            titleView.setText(reslut);
            titleView.append(" " +commonQuestion.Data.QuestionTitle);
        } else if (commonQuestion.Data.targetQuestionId > -1) {
            String html = "<img src='" + R.drawable.flag_question + "'/>";
            CharSequence reslut = Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable drawable = mContext.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(22), DensityUtils.dp2px(22));
                    return drawable;
                }
            }, null);
            titleView.setText(reslut);
            titleView.append(" " + commonQuestion.Data.QuestionTitle);
        } else {
            titleView.setText(commonQuestion.Data.QuestionTitle);
        }
        if (TextUtils.isEmpty(commonQuestion.Data.Description)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            // The description is treated as HTML markup, not plain text.
            contentView.setText(Html.fromHtml(commonQuestion.Data.Description));
        }
        desc_creator.setText(commonQuestion.Data.StudentUserName);
        desc_create_time.setText(commonQuestion.Data.CreateTime);
        // remarkView visibility is only changed when a remark object exists; a null remark leaves
        // the layout's default state.
        if (commonQuestion.remark != null) {
            if (!TextUtils.isEmpty(commonQuestion.remark.content)) {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(mContext.getString(R.string.remark_label) + commonQuestion.remark.content);
            } else {
                remarkView.setVisibility(View.GONE);
            }
        }
        if (commonQuestion.parentQuestion != null) {
            ll_ParentView.setVisibility(View.VISIBLE);
            parentView.setText(commonQuestion.parentQuestion.QuestionTitle);
        } else {
            ll_ParentView.setVisibility(View.GONE);
        }
    }

    private void loadMp4() {
        // Requests a collection before creating the thumbnail, and again after an
        // OutOfMemoryError, in which case the image view stays visible without a bitmap.
        System.gc();
        image.setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.image_play).setVisibility(View.VISIBLE);
        // The path is the same location loadQuestionAV downloads to: the qa directory plus the
        // attachment's file name.
        final String path = getFilePath() + commonQuestion.Data.fileName;
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
            image.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.openMp4(v.getContext(), path);
            }
        });
    }

    private void loadMp3() {
        // This local shadows the relativeLayout field; it is the audio container, a different view
        // from the one padded in loadImage.
        RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        mAudioImage = (ImageView) convertView.findViewById(R.id.audio_image);
        int width = acquireWidth(mContext);
        // Makes the audio container a square a quarter of the usable width, e.g. 1032 / 4 = 258px.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
        mAudioText = (TextView) convertView.findViewById(R.id.audio_text);
        // Relies on mAudioView being non-null; both callers create it and start playback before
        // calling this method.
        mAudioView.init();
        mAudioImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioView.onClick();
            }
        });
    }

    private void loadImage() {
        recycle_images.setVisibility(View.VISIBLE);
        // Lays out image attachments in a vertical grid of mLinesPictureCount columns, each cell
        // getting width / 3 pixels, e.g. 1032 / 3 = 344.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, mLinesPictureCount);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycle_images.setLayoutManager(layoutManager);
        imagesAdapter = new QAImagesAdapter(mContext, acquireWidth(mContext) / mLinesPictureCount);
        recycle_images.setAdapter(imagesAdapter);

        // Top padding of 20 raw pixels, not dp, on the container above the grids.
        relativeLayout.setPadding(0, 20, 0, 0);
        if (commonQuestion.Data.File != null && commonQuestion.Data.File.size() > 0) {
            for (AttachedFile attachedFile : commonQuestion.Data.File) {
                // Attachments are split by FileUtils.isImgUrl: matching paths go here, and
                // loadFile takes every path that does not match, so each attachment lands in
                // exactly one list.
                if (FileUtils.isImgUrl(attachedFile.Path)) {
                    imagesAdapter.addItem(attachedFile.Path);
                }
            }
        }
        // Hides the grid when no attachment was an image; the click listener is only attached when
        // there is something to click.
        if (imagesAdapter.getDatas() == null || imagesAdapter.getDatas().size() == 0) {
            recycle_images.setVisibility(View.GONE);
        } else {
            imagesAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                    // A path that exists on the device is decoded into a bitmap and passed as the
                    // image; otherwise the path is passed as a remote address with no bitmap.
                    if (FileUtils.isFileExists(imagesAdapter.getItemData(position))) {
                        AppUtils.pushSingleImagePopupWindow(mContext, null, BitmapFactory.decodeFile(imagesAdapter.getItemData(position)));
                    } else {
                        AppUtils.pushSingleImagePopupWindow(mContext, imagesAdapter.getItemData(position), null);
                    }
                }
            });
        }
    }

    private void loadFile() {
        recycle_files.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycle_files.setLayoutManager(layoutManager);
        // The adapter receives the host callback along with the non-image AttachedFile objects.
        filesAdapter = new QAFilesAdapter(mContext, mCallback);
        recycle_files.setAdapter(filesAdapter);
        if (commonQuestion.Data.File != null && commonQuestion.Data.File.size() > 0) {
            for (AttachedFile attachedFile : commonQuestion.Data.File) {
                if (!FileUtils.isImgUrl(attachedFile.Path)) {
                    filesAdapter.addItem(attachedFile);
                }
            }
        }
        if (filesAdapter.getDatas() == null || filesAdapter.getDatas().size() == 0) {
            recycle_files.setVisibility(View.GONE);
        }
    }

    private String getFilePath() {
        return SDCardUtils.SDPath(mContext, "qa");
    }

    /**
     * Called by AudioView with the playback time text; the audio views are only assigned in
     * loadMp3, so before that the update is ignored.
     */
    @Override
    public void setAudioText(String time) {
        if (mAudioText != null) {
            mAudioText.setText(time);
        }
    }

    @Override
    public void setAudioImage(int res) {
        if (mAudioImage != null) {
            mAudioImage.setImageResource(res);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the parent-question row asks the host to reload using the parent's id, which
        // needs parentQuestion to be a Question; onDestroy runs afterwards because it nulls
        // mCallback and commonQuestion, which this call reads.
        mCallback.onRefresh(((Question) commonQuestion.parentQuestion).id);
        onDestroy();
    }

    /**
     * Lets the host stop audio playback, for example when the screen pauses; no-op if no audio was
     * started.
     */
    public void stop() {
        if (mAudioView != null) {
            mAudioView.stop();
        }
    }

    private void loadQuestionAV() {
        final String path = getFilePath() + commonQuestion.Data.fileName;
        final File file = new File(path);
        final int type = AppUtils.isPicOrfile(commonQuestion.Data.fileExtension);
        // A file already on the device is used directly for the 3 and 4 types and the method
        // returns early; any other type, or a missing file, falls through to the download.
        if (file.exists()) {
            if (type == 3) {
                if (mAudioView == null) {
                    mAudioView = new AudioView(this);
                }
                mAudioView.startMediaPlayer(path);
                loadMp3();
                return;
            } else if (type == 4) {
                loadMp4();
                return;
            }
        }
        String requestUrl;
        requestUrl = "https://api.example/qa/home/room/attach/question/image/" + this.questionId;
        OkGo.get(requestUrl)
                .execute(new FileCallback(getFilePath(), commonQuestion.Data.fileName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        if (type == 3) {
                            if (mAudioView == null) {
                                mAudioView = new AudioView(QuestionTitleView.this);
                            }
                            mAudioView.startMediaPlayer(path);
                            loadMp3();
                        } else if (type == 4) {
                            loadMp4();
                        }
                        // closeLoading is called on both success and error so the host's loading
                        // state is always cleared.
                        mCallback.closeLoading();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mCallback.closeLoading();
                        // Removes any partly written file so that the next call does not take the
                        // file.exists() shortcut with a broken copy.
                        file.delete();
                    }
                });
    }

    /**
     * Usable content width: the shorter screen side minus 8dp padding on each side, so orientation
     * does not change sizes; e.g. on a 1080x1920 screen at density 3, 1080 - 2 * 24 = 1032.
     */
    private int acquireWidth(Context content) {
        int widthPixels = ScreenUtils.getScreenWidth(content);
        int temp_height = ScreenUtils.getScreenHeight(content);
        if (widthPixels > temp_height) {
            widthPixels = temp_height;
        }
        int padding = (int) content.getResources().getDimension(R.dimen.padding_8_dp);
        return widthPixels - padding * 2;
    }

    /**
     * Releases the audio player and drops the references to data, callback, view and context; any
     * method that reads these fields afterwards will hit null.
     */
    public void onDestroy() {
        if (mAudioView != null) {
            mAudioView.onDestroy();
            mAudioView = null;
        }
        commonQuestion = null;
        mCallback = null;
        convertView = null;
        mContext = null;
    }
}
