/*
 * Lists finished courseware downloads, showing each one's name, item title and file size, with
 * play and delete buttons on every row. It builds on the multi-select base adapter. A long press
 * asks the host to show action mode, and after that row taps toggle selection while the row
 * buttons are disabled. Play converts the task's stored info into a Courseware and hands it to the
 * play helper, along with the class id given at construction. Bulk removal goes through
 * deleteItems, which deletes each task's data before dropping it from the list.
 */
package cn.com.telnevan.i.adapter.multi_adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.MultiSelectAdapter;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;
import cn.com.telnevan.i.courseware.CoursewarePlayHelper;
import cn.com.telnevan.i.courseware.download.CwDownloadTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAdapter extends MultiSelectAdapter<CwDownloadTask> {

    private Context context;
    /**
     * Class id forwarded unchanged to every play request started from this list.
     */
    private String classId;

    public DownloadedAdapter(Context context, String classId) {
        super(context, R.layout.layout_downloaded_item);
        this.context = context;
        this.classId = classId;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CwDownloadTask item, final int position) {
        boolean checked = true;

        holder.setText(R.id.courseware_name, item.getCwInfo().getCoursewareName());
        holder.setText(R.id.item_name, item.getCwInfo().getItemTitle());

        long total = item.getCwInfo().getTotalBytes();
        // The byte count becomes a locale-aware, human-readable size string for display.
        String totalString = Formatter.formatFileSize(context, total);
        holder.setText(R.id.file_size, totalString);

        final Button btnPlay = (Button) holder.getView(R.id.btn_play);
        final Button btnDelete = (Button) holder.getView(R.id.btn_delete);

        // 删除
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the task's stored data first, then drops it from the backing list and
                // rebinds every row, because all later positions shift by one.
                item.delete();
                getDatas().remove(item);
                notifyDataSetChanged();
            }
        });

        // 播放课件
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Courseware courseware = new Courseware();
                // The download info holds these ids as long, but the Courseware fields take int,
                // so they are narrowed by a cast.
                courseware.tenantCoursewareId = (int) item.getCwInfo().getCoursewareId();
                courseware.moduleUserId = (int) item.getCwInfo().getModuleUserId();
                courseware.coursewareType = item.getCwInfo().getCoursewareType();
                courseware.tenantCoursewareName = item.getCwInfo().getCoursewareName();

                String itemId = item.getCwInfo().getItemId();
                String itemName = item.getCwInfo().getItemTitle();
                CoursewarePlayHelper.toPlay(context, classId, courseware, itemId, itemName,
                        -1, -1L, null);
            }
        });

        // In action mode the row buttons are disabled and the checkbox shows whether this position
        // is selected. Outside action mode the checkbox is removed from layout and the buttons are
        // re-enabled. Both branches run on every bind because holders are recycled.
        if (getIsActionModeShow()) {
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            checked = isSelected(position);
            checkBox.setChecked(checked);
            btnPlay.setEnabled(false);
            btnDelete.setEnabled(false);
        } else {
            holder.getView(R.id.checkbox).setVisibility(View.GONE);
            btnPlay.setEnabled(true);
            btnDelete.setEnabled(true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIsActionModeShow()) {
                    // Uses the holder's current adapter position rather than the captured
                    // position, which can be stale after rows were removed.
                    onSelected(view, holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (getIsActionModeShow()) {
                    onSelected(view, holder.getAdapterPosition());
                } else {
                    // Outside action mode a long press only asks the host to enter it, and the
                    // full rebind afterwards lets every row show its checkbox. Returning true
                    // consumes the press, so no click follows it.
                    if (getOnActionModeCallBack() != null) {
                        getOnActionModeCallBack().showActionMode();
                    }
                }
                notifyDataSetChanged();
                return true;
            }
        });
    }

    public void onSelected(View view, int pos) {
        // Toggles only while selection is enabled and action mode is showing; otherwise a tap does
        // nothing. Only the touched row is rebound.
        if (isSelectedEnable && getIsActionModeShow()) {
            if (isSelected(pos)) {
                removeSelectPosition(pos);
                Log.i("CheckBox", "移除" + pos);
            } else {
                addSelectPosition(pos);
                Log.i("CheckBox", "添加" + pos);
            }
            notifyItemChanged(pos);
        }
    }

    public void deleteItems(Integer[] positions) {
        if (positions == null || positions.length == 0) {
            return;
        }
        // Tasks are collected first and removed together at the end, so every index in positions
        // still refers to the list as it was before this call. For example, positions {1, 3}
        // delete the items at 1 and 3, even though removing item 1 first would otherwise shift the
        // old item 3 to index 2.
        List<CwDownloadTask> toBeRemove = new ArrayList<>();
        for (int i = 0; i < positions.length; i++) {
            int index = positions[i];
            removeSelectPosition(index);
            CwDownloadTask task = getItemData(index);
            task.delete();
            toBeRemove.add(task);
        }
        getDatas().removeAll(toBeRemove);
        notifyDataSetChanged();
    }
}
