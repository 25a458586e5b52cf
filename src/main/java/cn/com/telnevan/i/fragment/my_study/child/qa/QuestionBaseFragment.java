/*
 * Base fragment for writing a question with optional attachments. The text is checked against a
 * length limit and then handed to a subclass through submitData. At most one kind of attachment is
 * kept: picked images, a recorded voice clip or a captured video. Each add button starts an
 * activity for a result. onActivityResult stores the returned path, drops the other kinds and
 * calls initAccessory to switch which preview is visible. onCreate builds a
 * QuestionAnswerPresenter around this view, and mPresenter is set only when setPresenter is
 * called.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.activity.qa.RecordAudioActivity;
import cn.com.telnevan.i.adapter.my_study.QAImagesAdapter;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.contract.QuestionAnswerContract;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.presenter.my_study.qa.QuestionAnswerPresenter;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.GlideImageLoader;
import cn.com.telnevan.i.utils.KeyboardUtils;
import cn.com.telnevan.i.utils.RxJavaHelper;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.ScreenUtils;
import cn.com.telnevan.i.utils.StringUtils;
import cn.com.telnevan.i.view.JudgeSlideScrollView;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.MultiStatusLayout;
import cn.com.telnevan.i.view.my_study.qa.AudioView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public abstract class QuestionBaseFragment extends BaseBackFragment implements QuestionAnswerContract.View, AudioView.AudioViewCallback, TextWatcher {
  /**
   * Key passed to setRxSubscription in onCreate.
   */
  public static final String RXBUS_EVENT_TYPE = "QuestionBaseFragment";

  @BindView(R.id.toolbar)
  protected Toolbar mToolbar;

  @BindView(R.id.layout_parent)
  protected LinearLayout layout_parent;

  @BindView(R.id.scroll)
  protected JudgeSlideScrollView scrollView;

  @BindView(R.id.text_add)
  protected EditText editText;

  /**
   * Taken from the toolbar menu's action view in initClickEvent rather than bound by ButterKnife;
   * closeLoading re-enables it.
   */
  protected MenuTextView icon_submit;

  /**
   * Upper bound on the trimmed question length, and the starting value of text_count, which
   * afterTextChanged counts down from.
   */
  protected int maxNum = 200;

  /**
   * Looked up with findViewById in onCreateView.
   */
  protected MenuTextView add_image, add_voice, add_video;

  @BindView(R.id.text_count)
  protected TextView text_count;

  @BindView(R.id.list_img)
  protected LoadMoreRecyclerView recycle_images;

  protected String roomId;

  protected String questionId;

  private Unbinder unbinder;

  protected QuestionAnswerContract.Presenter mPresenter;

  protected QAImagesAdapter imagesAdapter;

  /**
   * Guards the submit handler against re-entry while one validation and submitData call is
   * running.
   */
  protected boolean is_submit = false;

  protected boolean isTeacher;

  protected int userType;

  protected ArrayList<String> tempFileNameList;

  protected boolean isAdmin;

  protected String voicePath;

  protected String videoPath;

  protected AudioView mAudioView;

  /**
   * Number of columns in the image grid and divisor of the tile side; onCreate replaces this
   * default with 4 or 7.
   */
  protected int mLinesPictureCount = 3;

  protected InputMethodManager input;

  /**
   * Lets addImages reach a Context for the compressor, and stop if the fragment has been
   * collected.
   */
  public WeakReference<QuestionBaseFragment> wf;

  /**
   * Selection limit handed to the image picker; only a value other than 1 turns on multi-select.
   */
  protected int imagesNum = 1;

  @BindView(R.id.relative_layout)
  protected RelativeLayout voiceRelativeLayout;

  @BindView(R.id.image)
  protected ImageView attachFile;

  @BindView(R.id.audio_text)
  protected TextView mAudioText;
  @BindView(R.id.audio_image)
  protected ImageView mAudioImage;

  @BindView(R.id.img_blank_space)
  protected ImageView mImgBlankSpace;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRxSubscription(RXBUS_EVENT_TYPE, null);
    new QuestionAnswerPresenter(this);
    wf=new WeakReference<>(this);
    // getArguments() must be non-null here, so the fragment has to be created with an arguments
    // bundle.
    roomId = getArguments().getString(AddQuestionActivity.KEY_CLASS_ID);
    isAdmin = getArguments().getBoolean(AddQuestionActivity.KEY_ADMIN, false);
    isTeacher = getArguments().getBoolean(AddQuestionActivity.KEY_ISTEACHER, false);
    questionId = getArguments().getString(AddQuestionActivity.KEY_QUESTIONID);
    userType = getArguments().getInt(AddQuestionActivity.KEY_USERTYPE, -1);


    // Portrait gets 4 grid columns, landscape 7; onCreateView uses the same divisor for tile size
    // and column count.
    Configuration config = getResources().getConfiguration();
    if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
      // 竖屏
      mLinesPictureCount = 4;

    } else { // 横屏

      mLinesPictureCount = 7;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_add_question, container, false);
    unbinder = ButterKnife.bind(this, view);
    add_image = (MenuTextView) view.findViewById(R.id.add_image);
    add_voice = (MenuTextView) view.findViewById(R.id.add_voice);
    add_video = (MenuTextView) view.findViewById(R.id.add_video);
    initToolbarNav(mToolbar);
    mToolbar.inflateMenu(R.menu.menu_submit_question);
    // Example: a 1080x1920 screen with 24 px padding gives 1080 - 48 = 1032, so each portrait tile
    // is 1032 / 4 = 258 px square.
    int width = acquireWidth(getContext());
    attachFile.setLayoutParams(new RelativeLayout.LayoutParams(width / mLinesPictureCount, width / mLinesPictureCount));
    voiceRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(width / mLinesPictureCount, width / mLinesPictureCount));
    editText.addTextChangedListener(this);
    editText.requestFocus();
    // Shows the full allowance before any text is typed.
    text_count.setText("" + maxNum);
    GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), mLinesPictureCount);
    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
    recycle_images.setLayoutManager(layoutManager);
    imagesAdapter = new QAImagesAdapter(getContext(), width / mLinesPictureCount);
    recycle_images.setAdapter(imagesAdapter);
    // Must run after ButterKnife binding and the menu inflation, because it reads bound views and
    // the submit menu item.
    initClickEvent();

    return view;
  }


  @OnClick(R.id.img_blank_space)
  public void onClickBlankSpace() {
    KeyboardUtils.showSoftInput(editText, getActivity());
  }

  protected void initClickEvent() {
    // Hides the keyboard while the user drags. Returning false leaves the event to the scroll
    // view, so scrolling still works.
    scrollView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
          KeyboardUtils.hideSoftInput(editText, getActivity());
        }
        return false;
      }
    });
    icon_submit = (MenuTextView) mToolbar.getMenu().findItem(R.id.sibmit).getActionView();
    icon_submit.setMenuTextView(getString(R.string.icon_submit), new MenuTextView.MenuTextViewListener() {
      @Override
      public void onClickAnim(View v) {
        // The button is disabled on every tap and re-enabled after five seconds on the main
        // thread, whatever the result of the validation below.
        icon_submit.setEnabled(false);
        Observable.timer(5, TimeUnit.SECONDS).compose(RxJavaHelper.io_main
        ()).subscribe(new RxJavaHelper() {
          @Override
          public void _onNext(Object s) {
            if (icon_submit != null)
              icon_submit.setEnabled(true);
          }

          @Override
          public void _onError(Throwable e) {

          }
        });
        // Validation runs on trimmed text. For example, "  a " trims to "a", length 1, which fails
        // the two-character minimum.
        if (!is_submit) {
          is_submit = true;
          String text = editText.getText().toString().trim();
          if (TextUtils.isEmpty(text)) {
            showToast(R.string.input_empty);
            is_submit = false;
          } else if (text.length() < 2) {
            showToast("问题标题长度不少于2");
            is_submit = false;
          } else if (text.length() > maxNum) {
            showToast(R.string.input_over);
            is_submit = false;
          } else {
            submitData(text);
            // The flag is reset as soon as submitData returns, so it only blocks re-entry during
            // that call.
            is_submit = false;
          }
        }
      }
    });

    add_image.setOnClickAnim(new MenuTextView.MenuTextViewListener() {
      @Override
      public void onClickAnim(View v) {
        // The picker is a shared singleton, so it is configured again on each tap; the result
        // returns under request code 101.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setMultiMode(imagesNum != 1);                  //选择模式
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(imagesNum);    //选中数量限制
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(intent, 101);
      }
    });
    add_voice.setOnClickAnim(new MenuTextView.MenuTextViewListener() {
      @Override
      public void onClickAnim(View v) {
        // requestEach emits one result for the permission. Granted opens the recorder with request
        // code 56. If the rationale flag is set, nothing happens. Otherwise a toast reports that
        // recording is blocked.
        RxPermissions.getInstance(getActivity()).requestEach(Manifest.permission.RECORD_AUDIO).subscribe(permission -> {
          if (permission.granted) {
            // `permission.name` is granted !

            Intent intent = new Intent(getActivity(), RecordAudioActivity.class);
            startActivityForResult(intent, 56);
          } else if (permission.shouldShowRequestPermissionRationale) {
            // Denied permission without ask never again
          } else {
            // Denied permission with ask never again
            // Need to go to the settings
            showToast("权限被禁止，无法进行录音");
          }
        });
      }
    });
    add_video.setOnClickAnim(new MenuTextView.MenuTextViewListener() {
      @Override
      public void onClickAnim(View v) {
        // Same flow as the voice button, but for the camera permission and video capture with
        // request code 57.
        RxPermissions.getInstance(getActivity()).requestEach(Manifest.permission.CAMERA).subscribe(permission -> {
          if (permission.granted) {
            // `permission.name` is granted !

            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (Environment.getExternalStorageState() != null) {
              // On Android N and later a FileProvider content URI is used with a read grant; older
              // versions get a plain file URI. The chosen URI is kept in mVideoPath so addVideo
              // can fall back to it.
              File outputFile = AppUtils.getOutputMediaFileByQa(3);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mVideoPath = FileProvider.getUriForFile(getContext(), "cn.com.telnevan.jyykt.fileProvider"
                    , outputFile);
              } else {
                mVideoPath = Uri.fromFile(outputFile);
              }
              intent.putExtra(MediaStore.EXTRA_OUTPUT, mVideoPath);
            } else {
              // With no external storage state there is no output URI, and addVideo later resolves
              // the path from the returned intent instead.
              mVideoPath = null;
            }
            // Quality 0 asks for low quality. Recording is limited to 10 seconds and 4,000,000
            // bytes.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 4000000L);
            startActivityForResult(intent, 57);
          } else if (permission.shouldShowRequestPermissionRationale) {
            // Denied permission without ask never again
          } else {
            // Denied permission with ask never again
            // Need to go to the settings
            showToast("权限被禁止，无法录制视频");
          }
        });
      }
    });


    imagesAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position, View v, RecyclerView.ViewHolder vh) {
        // Decodes the tapped image's full file into a bitmap for the popup.
        AppUtils.pushSingleImagePopupWindow(getContext(), null, BitmapFactory.decodeFile(imagesAdapter.getItemData(position)));
      }
    });

    attachFile.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Plays the current video attachment.
        AppUtils.openMp4(view.getContext(), videoPath);
      }
    });

    mAudioImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Playback is delegated to the AudioView, which exists only after a voice clip has been
        // shown.
        if (mAudioView != null)
          mAudioView.onClick();
      }
    });
  }

  /**
   * Chooses which preview to show: voice takes precedence over video, and video over images. With
   * neither path set, only the image grid stays visible.
   */
  private void initAccessory() {
    if (!StringUtils.isEmpty(voicePath)) {
      voiceRelativeLayout.setVisibility(View.VISIBLE);
      attachFile.setVisibility(View.GONE); // 录音替换掉之前选的视频
      if (mAudioView == null)
        mAudioView = new AudioView(this);
      mAudioView.startMediaPlayer(voicePath);
    } else if (!StringUtils.isEmpty(videoPath)) {
      attachFile.setVisibility(View.VISIBLE);
      recycle_images.setVisibility(View.GONE);
      voiceRelativeLayout.setVisibility(View.GONE);
      // Builds a micro-size thumbnail from the video file; onDestroy recycles this bitmap.
      attachFile.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND));
    }else {
      attachFile.setVisibility(View.GONE);
      voiceRelativeLayout.setVisibility(View.GONE);
      recycle_images.setVisibility(View.VISIBLE);
    }

  }

  /**
   * AudioView callback; the null check covers calls that arrive after the views are unbound.
   */
  @Override
  public void setAudioText(String c) {
    if (mAudioText != null)
      mAudioText.setText(c);
  }

  @Override
  public void setAudioImage(int id) {
    if (mAudioImage != null)
      mAudioImage.setImageResource(id);
  }

  /**
   * Uses the shorter screen side so tiles keep the same size in either orientation, minus the 8 dp
   * padding on both sides.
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

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Results without data are ignored, except video capture, because addVideo can fall back to
    // the URI saved before launch.
    if (intent == null && requestCode != 57) return;
    switch (requestCode) {
      case 56:
        if (resultCode == Activity.RESULT_OK) {
          // A new voice clip drops any video and images.
          addVoice(intent);
          videoPath = null;
          imagesAdapter.clear();
        }
        break;
      case 101:
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
          // New images replace the grid and drop both voice and video.
          addImages(intent);
          voicePath = null;
          videoPath=null;
        }
        break;
      case 57:
        if (resultCode == Activity.RESULT_OK) {
          // A new video drops any voice clip and images.
          addVideo(intent);
          voicePath = null;
          imagesAdapter.clear();
        }
        break;
    }
    // Runs for every request that passed the null check, including cancelled ones, so the visible
    // preview always matches the stored paths.
    initAccessory();
  }


  /**
   * 保存录像文件地址
   */
  private Uri mVideoPath;

  /**
   * The path comes from the returned URI when it contains the "_QA.mp4" marker, otherwise from the
   * URI saved at launch. Without external storage state it is resolved through AppUtils from the
   * intent data.
   */
  protected void addVideo(Intent intent) {
    if (Environment.getExternalStorageState() != null) {
      if (intent != null && intent.getData() != null && intent.getData().getPath().contains("_QA.mp4")) {
        videoPath = intent.getData().getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // On Android N and later, the first ten characters of the URI path are dropped and the
          // rest is appended to a fixed external-storage root.
          videoPath = "/storage/emulated/0/" + videoPath.substring(10, videoPath.length());
        }
      } else if (mVideoPath != null) {
        videoPath = mVideoPath.getPath();
      }
    } else {
      videoPath = AppUtils.getVideoRealPathFromURI(intent.getData());
    }
  }

  protected void addVoice(Intent intent) {
    // The recorder returns the saved file path under this extra key.
    voicePath = intent.getStringExtra(AddQuestionActivity.KEY_VOICE_RECORD_PATH);
  }

  /**
   * Shows the loading dialog and clears the grid before refilling it from the picker result. An
   * item with an empty path ends the loop early.
   */
  private void addImages(Intent intent) {
    showLoading();
    ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
    int count = images.size();
    imagesAdapter.clear();
    for (int i = 0; i < count; ++i) {
      ImageItem item = images.get(i);
      if (StringUtils.isEmpty(item.path))
        break;
      // Files already under the app's "qa" directory are added as-is, without compressing them
      // again.
      if (item.path.startsWith(SDCardUtils.SDPath(getContext(), "qa"))) {
        recycle_images.setVisibility(View.VISIBLE);

        imagesAdapter.addItem(item.path);
        closeLoading();

      } else {
        // If the weak reference is cleared, the remaining items are skipped.
        if (wf.get()==null)
          return;
        // Other images are compressed into the "qa" directory under a timestamped name that keeps
        // the original extension.
        Luban.get(wf.get().getContext())
            .load(new File(item.path))                     //传人要压缩的图片
            .putGear(Luban.THIRD_GEAR)      //设定压缩档次

            .setFilename(SDCardUtils.SDPath(getContext(), "qa") + System.currentTimeMillis() + "." + FileUtils.getFilenameExtension(item.path))
            .setCompressListener(new OnCompressListener() { //设置回调
              @Override
              public void onStart() {
              }

              @Override
              public void onSuccess(File file) {
                try {
                  recycle_images.setVisibility(View.VISIBLE);
                  imagesAdapter.addItem(file.getCanonicalPath());
                  closeLoading();
                } catch (IOException e) {
                  e.printStackTrace();
                  recycle_images.setVisibility(View.VISIBLE);
                  imagesAdapter.addItem(item.path);
                }
              }

              @Override
              public void onError(Throwable e) {
                showToast("图片压缩失败,使用原图");
                recycle_images.setVisibility(View.VISIBLE);
                imagesAdapter.addItem(item.path);
                closeLoading();
              }
            }).launch();
      }
    }
  }


  /**
   * Room id read from the arguments in onCreate, exposed to the presenter through the contract.
   */
  @Override
  public String getRoomId() {
    return roomId;
  }

  /**
   * Question id from the same arguments; it may be null if the caller did not supply one.
   */
  @Override
  public String getQuestionId() {
    return questionId;
  }

  @Override
  public void onDestroyView() {
    KeyboardUtils.hideSoftInput(editText, getContext());
    closeLoading();
    if (editText != null)
      editText.removeTextChangedListener(this);
    super.onDestroyView();
    if (unbinder != null)
      unbinder.unbind();
    if (mPresenter != null)
      mPresenter.onDestroy();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // attachFile may already be cleared by unbind; otherwise the video thumbnail bitmap is
    // recycled to free its memory.
    if (attachFile != null) {
      Drawable drawable = attachFile.getDrawable();
      if (drawable != null && drawable instanceof BitmapDrawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
    }
  }

  @Override
  public void setPresenter(QuestionAnswerContract.Presenter presenter) {
    // The only place mPresenter is assigned.
    mPresenter = presenter;
  }


  @Override
  public void showLoading() {
    DialogUtils.showLoadingDialog(getContext());
  }

  @Override
  public void closeLoading() {
    DialogUtils.disMissLoadingDialog();
    icon_submit.setEnabled(true);
  }

  @Override
  public void networkError(NetworkErrorEvent e, MultiStatusLayout multi_status_layout) {
    showToast("提交失败");
    closeLoading();
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Forwards each edit to the subclass hook.
    onQATextChanged(s, start, before, count);
  }

  protected abstract void onQATextChanged(CharSequence s, int start, int before, int count);

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Counts the untrimmed length and can go negative: 205 characters shows -5, while submit
    // checks the trimmed text against the same limit.
    int number = maxNum - s.length();
    text_count.setText("" + number);
  }

  /**
   * Receives trimmed text already checked to be between 2 and maxNum characters.
   */
  protected abstract void submitData(String text);

  /**
   * INVISIBLE rather than GONE keeps the buttons' layout space, so the rest of the screen does not
   * shift.
   */
  protected void hiddenAddAccessory() {
    add_image.setVisibility(View.INVISIBLE);
    add_voice.setVisibility(View.INVISIBLE);
    add_video.setVisibility(View.INVISIBLE);
  }

}
