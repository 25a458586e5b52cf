/*
 * Binds each Answer to a row with badges for good and admin answers, the author, the time and
 * plain-text content, plus two nested lists built from its attachments. convert fills the text
 * fields, then loadImage and loadFile each put a new adapter on their own nested RecyclerView and
 * split the same File list between them. Paths that FileUtils.isImgUrl accepts go to a four-column
 * image grid, and the rest go to a vertical file list. Tapping an image opens ImagePreviewActivity
 * with the whole image list and the tapped index. File rows receive the callback given to the
 * constructor.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.qa.Answer;
import cn.com.telnevan.i.bean.my_study.qa.AttachedFile;
import cn.com.telnevan.i.imgpreview.ImagePreviewActivity;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.ScreenUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.my_study.qa.QuestionTitleView;

import java.util.ArrayList;

public class AnswerAdpater extends CommonAdapter<Answer> {

    /**
     * This adapter never calls the callback itself; it hands it unchanged to each row's
     * QAFilesAdapter.
     */
    private QuestionTitleView.QuestionTitleViewCallback mCallback;

    public AnswerAdpater(Context context, QuestionTitleView.QuestionTitleViewCallback callback) {
        super(context, R.layout.view_question_list_item);
        mCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, Answer item, int position) {

        ImageView goodAnswerView = holder.getView(R.id.img_good_answer);
        if (item.IsGoodAnswer) {
            goodAnswerView.setVisibility(View.VISIBLE);
            goodAnswerView.setImageResource(R.mipmap.ic_good);
        } else {
            goodAnswerView.setVisibility(View.GONE);
        }
        ImageView adminView = holder.getView(R.id.img_admin);
        // An answerType of 1 or 2 shows the admin badge, and any other value hides it.
        if (item.answerType == 1 || item.answerType == 2) {
            adminView.setVisibility(View.VISIBLE);
            adminView.setImageResource(R.mipmap.ic_admin);
        } else {
            adminView.setVisibility(View.GONE);
        }
        holder.setText(R.id.account, item.UserName)
                .setText(R.id.create_time, item.CreateTime)
                .setText(R.id.content, Html.fromHtml(item.Content.trim()).toString().trim());
        loadImage(holder, item);
        loadFile(holder, item);
    }

    private void loadImage(BaseViewHolder holder, Answer mAnswer) {
        LoadMoreRecyclerView recycle_images = holder.getView(R.id.recycle_images);
        // The grid is made visible first because a recycled row may have hidden it; it is hidden
        // again below if no image path is found.
        recycle_images.setVisibility(View.VISIBLE);
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycle_images.setLayoutManager(layoutManager);
        final QAImagesAdapter imagesAdapter = new QAImagesAdapter(mContext,
                acquireWidth(mContext) / 4);
        recycle_images.setAdapter(imagesAdapter);
        if (mAnswer.File == null || mAnswer.File.size() <= 0) {
        } else {
            for (AttachedFile attachedFile : mAnswer.File) {
                if (FileUtils.isImgUrl(attachedFile.Path)) {
                    imagesAdapter.addItem(attachedFile.Path);
                }
            }
        }

        // The preview click listener is set only when at least one image was added.
        if (imagesAdapter.getDatas() == null || imagesAdapter.getDatas().size() == 0){
            recycle_images.setVisibility(View.GONE);
        }else {
            imagesAdapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                    // putExtra stores a list extra only as an ArrayList, so the cast relies on
                    // getDatas returning that type.
                    ArrayList<String> list = (ArrayList<String>) imagesAdapter.getDatas();
                    Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                    intent.putExtra("imagelist_url", list);
                    intent.putExtra("image_position", position);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void loadFile(BaseViewHolder holder, Answer mAnswer) {
        LoadMoreRecyclerView recycle_files = holder.getView(R.id.recycle_files);
        recycle_files.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_files.setLayoutManager(layoutManager);
        QAFilesAdapter filesAdapter = new QAFilesAdapter(mContext, mCallback);
        recycle_files.setAdapter(filesAdapter);
        if (mAnswer.File == null || mAnswer.File.size() <= 0) {
        } else {
            for (AttachedFile attachedFile : mAnswer.File) {
                if (!FileUtils.isImgUrl(attachedFile.Path)) {
                    filesAdapter.addItem(attachedFile);
                }
            }
        }

        if (filesAdapter.getDatas() == null || filesAdapter.getDatas().size() == 0){
            recycle_files.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the shorter screen side, so landscape gives the same width as portrait. It then
     * subtracts padding_8_dp on each side; for example, 1920×1080 yields 1080 minus twice that
     * padding.
     */
    private int acquireWidth(Context content){
        int widthPixels = ScreenUtils.getScreenWidth(content);
        int temp_height = ScreenUtils.getScreenHeight(content);
        if(widthPixels > temp_height) {
            widthPixels = temp_height;
        }
        int padding =  (int) content.getResources().getDimension(R.dimen.padding_8_dp);
        return widthPixels - (padding * 2);
    }
}
