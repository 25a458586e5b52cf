/*
 * Binds one cart product row in an expandable list. It shows the price, the struck-through old
 * price, the name, an optional gift list, and either a course count or the room type name.
 * Selection state is not kept in this class. The callback supplies it on each update and receives
 * every toggle through calculatePriceCount, keyed by the cart id. onBindViews must run before
 * onUpdateViews, because the latter writes to the views the former finds. The click handlers read
 * mTrolleyClass, so they rely on onUpdateViews having set it. When the callback is null, the
 * checkbox is hidden and no selection is reported.
 */
package cn.com.telnevan.i.bean.my_account.trolley;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.TrolleyGiftAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;
import cn.com.telnevan.i.view.expandable_recyclerview.viewholder.AbstractExpandableAdapterItem;

import com.rey.material.widget.CheckBox;

public class TrolleyClassItem extends AbstractExpandableAdapterItem {
    private ProductShoppingCar mTrolleyClass;

    private TextView mClassName;
    private TextView mPrice;
    private TextView mPriceOld;
    private TextView mClassInfo;
    private ImageView mArrow;
    private CheckBox mCheckBox;
    private RecyclerView recyclerView;
    private TrolleyClassItemCallback mCallback;

    public TrolleyClassItem(@NonNull TrolleyClassItemCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onExpansionToggled(boolean expaned) {
        // Rotation 0 is the expanded look and 180 the collapsed one, matching onUpdateViews. When
        // expaned is true the arrow animates from 180 to 0, ending where a rebind of an expanded
        // item would put it.
        float fromValue = 0f;
        float toValue = 180f;
        if (expaned) {
            fromValue = 180f;
            toValue = 0f;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mArrow, View.ROTATION, fromValue, toValue);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_trolley_class_item;
    }

    @Override
    public void onBindViews(View root) {
        mClassName = (TextView) root.findViewById(R.id.text_view_trolley_class);
        mPrice = (TextView) root.findViewById(R.id.text_view_class_price);
        mPriceOld = (TextView) root.findViewById(R.id.text_view_class_price_old);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mClassInfo = (TextView) root.findViewById(R.id.text_view_class_info);
        mArrow = (ImageView) root.findViewById(R.id.image_expandable);
        mCheckBox = (CheckBox) root.findViewById(R.id.check_box_trolley);
        // With no callback there is nothing to report selection to, so the checkbox is taken out
        // of the layout.
        if (mCallback == null) {
            mCheckBox.setVisibility(View.GONE);
        }
        // Only the arrow expands or collapses the row; the row click below is reserved for
        // selection.
        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExpandOrUnexpand();
            }
        });
        // isEdit is read once, at bind time, so whether a row tap selects depends on the mode when
        // the views were bound.
        if (mCallback != null && mCallback.isEdit()) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the box by hand, then reports the new state with the item's cart id.
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                    mCallback.calculatePriceCount(mTrolleyClass.OrderCartId, mCheckBox.isChecked());
                }
            });
        }
        // A direct tap has already toggled the box, so this handler only reports the new state;
        // the null check matches the hidden box when there is no callback.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null)
                    mCallback.calculatePriceCount(mTrolleyClass.OrderCartId, mCheckBox.isChecked());
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // Calls the base version first, then casts the model; a model that is not a
        // ProductShoppingCar throws ClassCastException.
        super.onUpdateViews(model, position);
        mTrolleyClass = (ProductShoppingCar) model;
        mPrice.setText(mTrolleyClass.PriceName);
        mPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceOld.setText(mTrolleyClass.OldPriceName);
        mClassName.setText(mTrolleyClass.ClassName);
        // The gift list is shown only when it is non-null and non-empty. A fresh adapter and
        // layout manager are set on each update, so a recycled row does not keep the previous
        // product's gifts.
        if (mTrolleyClass.GiftProductsList != null && mTrolleyClass.GiftProductsList.size()
                != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            TrolleyGiftAdapter giftAdapter = new TrolleyGiftAdapter
                    (mTrolleyClass.GiftProductsList);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(giftAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // With courses, the arrow appears and the info line shows the course count; for example,
        // three courses put 3 in the text. Without courses, the arrow is hidden and the info line
        // shows roomTypeName instead.
        if (mTrolleyClass.lstCourse != null && mTrolleyClass.lstCourse.size() != 0) {
            mArrow.setVisibility(View.VISIBLE);
            mClassInfo.setVisibility(View.VISIBLE);
            mClassInfo.setText("包含" + mTrolleyClass.lstCourse.size() + "门课程");
        } else {
            mArrow.setVisibility(View.GONE);
            mClassInfo.setVisibility(View.VISIBLE);
            mClassInfo.setText(mTrolleyClass.roomTypeName);
        }
        // Sets the rotation without animation to match the stored expanded state, since a recycled
        // view may carry another item's rotation.
        if (mTrolleyClass.isExpanded()) {
            mArrow.setRotation(0);
        } else {
            mArrow.setRotation(180);
        }
        // The checked state is read from the callback by cart id, not from the model, so the
        // callback's owner decides what stays selected across rebinding.
        if (mCallback != null)
            mCheckBox.setCheckedImmediately(mCallback.getProductChecked(mTrolleyClass.OrderCartId));
    }

    /**
     * calculatePriceCount receives each selection change, getProductChecked supplies the current
     * state by cart id, and isEdit decides whether a row tap selects; getActivity is not called in
     * this class.
     */
    public interface TrolleyClassItemCallback {
        void calculatePriceCount(String itemID, boolean isSelect);

        BaseActivity getActivity();

        boolean isEdit();

        boolean getProductChecked(String itemID);
    }
}
