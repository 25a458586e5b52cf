/*
 * Shows the product list held in a TypeProductsList, one card per entry in its Data list. setData
 * only stores the bean, getItemCount guards against a null bean or a null list, and each bind
 * hands the entry to TypeClassViewHolder. A click on the card view is forwarded to the optional
 * OnItemClickListener with the position and the row.
 */
package cn.com.telnevan.i.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.products.TypeProductsList;
import cn.com.telnevan.i.holder.TypeClassViewHolder;
import cn.com.telnevan.i.listener.OnItemClickListener;

/**
 * 产品列表
 */
public class TypeClassAdapter extends RecyclerView.Adapter<TypeClassViewHolder> {


    /**
     * Null until setData is called, and while it is null the list shows no rows.
     */
    private TypeProductsList bean;

    /**
     * Only stores the reference; the caller has to notify the adapter for the list to redraw.
     */
    public void setData(TypeProductsList bean) {
        this.bean = bean;
    }


    @Override
    public TypeClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_class, parent, false);
        return new TypeClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeClassViewHolder holder, final int position) {
        final View itemView = holder.itemView;
        // Safe from null here only because getItemCount returns 0 unless bean and bean.Data are
        // both non-null.
        holder.bindItem(bean.Data.get(position));
        // The row's view is tagged with its product entry so that code holding only the view can
        // read the item back.
        itemView.setTag(bean.Data.get(position));

        // The click is attached to the card_view child rather than the whole row, and position is
        // the value captured when this row was bound.
        itemView.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // receives clicks, and with none set a click does nothing.
                if (mClickListener != null)
                    mClickListener.onItemClick(position, itemView, holder);
            }
        });


    }

    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return bean != null && bean.Data != null ? bean.Data.size() : 0;
    }

}
