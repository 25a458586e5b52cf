/*
 * Binds a two-level list of finished classes: parent rows carry a FinishClassBean and child rows
 * carry a FinishClassChildBean.ClazzesBean. Each row goes to the delegate whose layout id matches
 * the item's. The adapter does not insert or remove rows itself. The arrow flips the bean's unfold
 * flag and asks the callback to add or drop that class's children, and the host can keep those
 * children on the parent bean through getChildren and setChildren. Tapping a row opens its score
 * through the callback only when the class has a scoring rule; otherwise a fixed toast message is
 * requested.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.ItemViewDelegate;
import cn.com.telnevan.i.adapter.recycle.MultiItemTypeAdapter;
import cn.com.telnevan.i.adapter.recycle.MultiItemTypeItemView;
import cn.com.telnevan.i.bean.my_study.FinishClassBean;
import cn.com.telnevan.i.bean.my_study.FinishClassChildBean;
import cn.com.telnevan.i.utils.MathUtils;

import java.util.List;

public class FinishClassAdapter extends MultiItemTypeAdapter<MultiItemTypeItemView> {
    private FinishClassAdapterCallback mCallback;

    /**
     * View-type keys registered with the base adapter. Each delegate's isForViewType matches by
     * layout id rather than by these numbers.
     */
    private int classCourseType = 10000;
    private int classChildCourseType = 10001;

    /**
     * The callback is stored before the delegates are registered. Every click handler below calls
     * it without a null check, so a non-null callback is a precondition.
     */
    public FinishClassAdapter(Context context, FinishClassAdapterCallback callback) {
        super(context);
        mCallback = callback;
        addItemViewDelegate(classCourseType, new ClassCourseItemView());
        addItemViewDelegate(classChildCourseType, new ClassChildCourseItemView());
    }

    /**
     * Implemented by the host, which owns the list data. loadChildView and removeChildView must
     * add or remove the child rows for the given class id, because the adapter only flips the
     * arrow image and the unfold flag.
     */
    public interface FinishClassAdapterCallback {
        //打开班级成绩
        void openClassScore(int clazzId, String clazzName);

        void loadChildView(int clazzId);

        void removeChildView(int clazzId);

        void showToast(String msg);
    }

    /**
     * Binds a parent class row. The unfold state lives on the bean, not on the holder, so a
     * recycled holder shows the correct arrow after it is rebound.
     */
    private class ClassCourseItemView implements ItemViewDelegate<MultiItemTypeItemView> {
        private int mLayoutId = R.layout.finish_class_item;

        @Override
        public int getItemViewLayoutId() {
            return mLayoutId;
        }

        @Override
        public boolean isForViewType(MultiItemTypeItemView item, int position) {
            return item.getLayoutId() == mLayoutId;
        }

        @Override
        public void convert(BaseViewHolder holder, MultiItemTypeItemView recycleWrapperView, int position) {
            try {
                // Parent rows must wrap a FinishClassBean. Any exception thrown while binding,
                // such as a failed cast or an unparsable score, is caught at the end and printed,
                // and the remaining steps for that row are skipped.
                FinishClassBean finishClassBean = (FinishClassBean) recycleWrapperView.getT();
                holder.setText(R.id.clazz_name, finishClassBean.clazzName);
                holder.setText(R.id.time_end, "结课时间：" + finishClassBean.expireTime);

                // 类型为2的班级可展开/收起子班级
                if (finishClassBean.clazzType == 2) {
                    // Only type 2 classes get an arrow. It is set visible explicitly because a
                    // recycled holder may have been hidden by a row of another type.
                    holder.getView(R.id.allow_image).setVisibility(View.VISIBLE);
                    holder.getView(R.id.allow_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this row's bean. Starting collapsed, a first
                            // tap sets unfold to true and calls loadChildView; a second tap sets
                            // it to false and calls removeChildView with the same clazzId.
                            if (finishClassBean.unfold) {
                                finishClassBean.unfold = false;
                                ((ImageView) holder.getView(R.id.allow_image)).setImageResource(R.mipmap.tg);
                                mCallback.removeChildView(finishClassBean.clazzId);
                            } else {
                                finishClassBean.unfold = true;
                                ((ImageView) holder.getView(R.id.allow_image)).setImageResource(R.mipmap.tl);
                                mCallback.loadChildView(finishClassBean.clazzId);
                            }
                        }
                    });
                    // Reapplies the arrow image from the stored flag on every bind, so the image
                    // stays correct after scrolling.
                    if (finishClassBean.unfold) {
                        ((ImageView) holder.getView(R.id.allow_image)).setImageResource(R.mipmap.tl);
                    } else {
                        ((ImageView) holder.getView(R.id.allow_image)).setImageResource(R.mipmap.tg);
                    }
                } else {
                    holder.getView(R.id.allow_image).setVisibility(View.GONE);
                }
                if (finishClassBean.hasRule) {
                    holder.getView(R.id.clazz_score).setVisibility(View.VISIBLE);
                    // The score string is parsed with Float.valueOf and formatted by MathUtils. It
                    // is then wrapped in a font tag whose color is the integer that getColor
                    // returns for text_org.
                    holder.setText(R.id.clazz_score, Html.fromHtml("得分：" + "<font color='" +
                            holder.itemView.getResources().getColor(R.color.text_org) + "'>" +
                            MathUtils.formatCommaAnd2Point(Float.valueOf(finishClassBean.score)) + "</font>"));
                } else {
                    holder.getView(R.id.clazz_score).setVisibility(View.GONE);
                }
                // The row opens the score only when hasRule is set, the same condition that shows
                // the score line; otherwise only the toast is requested.
                holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finishClassBean.hasRule) {
                            mCallback.openClassScore(finishClassBean.clazzId, finishClassBean.clazzName);
                        } else {
                            mCallback.showToast("该课程下没有计分规则！");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the child rows stored on the parent bean at this position. The item there must wrap a
     * FinishClassBean, or the cast throws ClassCastException.
     */
    public List<MultiItemTypeItemView> getChildren(int position) {
        return ((FinishClassBean) getItemData(position).getT()).children;
    }

    /**
     * Stores child rows on the parent bean at this position, where getChildren reads them back.
     */
    public void setChildren(int position, List<MultiItemTypeItemView> data) {
        ((FinishClassBean) getItemData(position).getT()).children = data;
    }


    /**
     * Binds a child class row. It has no arrow, uses clazzHasRule instead of hasRule, and parses
     * the score with Double.valueOf.
     */
    private class ClassChildCourseItemView implements ItemViewDelegate<MultiItemTypeItemView> {
        private int mLayoutId = R.layout.finish_class_child_item;

        @Override
        public int getItemViewLayoutId() {
            return mLayoutId;
        }

        @Override
        public boolean isForViewType(MultiItemTypeItemView item, int position) {
            return item.getLayoutId() == mLayoutId;
        }

        @Override
        public void convert(BaseViewHolder holder, MultiItemTypeItemView recycleWrapperView, int position) {
            try {
                FinishClassChildBean.ClazzesBean finishClassChildBean = (FinishClassChildBean.ClazzesBean) recycleWrapperView.getT();
                holder.setText(R.id.clazz_name, finishClassChildBean.clazzName);
                holder.setText(R.id.time_end, "结课时间：" + finishClassChildBean.expireTime);
                // Score visibility and the row click both depend on clazzHasRule, so a child class
                // without a rule shows no score and a tap only triggers the toast.
                if (finishClassChildBean.clazzHasRule) {
                    holder.getView(R.id.clazz_score).setVisibility(View.VISIBLE);
                    holder.setText(R.id.clazz_score, Html.fromHtml("得分：" + "<font color='" +
                            holder.itemView.getResources().getColor(R.color.text_org) + "'>" +
                            MathUtils.formatCommaAnd2Point(Double.valueOf(finishClassChildBean.score)) + "</font>"));
                } else {
                    holder.getView(R.id.clazz_score).setVisibility(View.GONE);
                }
                holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finishClassChildBean.clazzHasRule) {
                            mCallback.openClassScore(finishClassChildBean.clazzId, finishClassChildBean.clazzName);
                        } else {
                            mCallback.showToast("该课程下没有计分规则！");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
