/*
 * Shows a product's course periods as an expandable list and plays a period's video in a popup.
 * The fragment needs productNew to be set through newInstance before its view is made, because
 * initView reads productNew.type to pick the loader. Type 1 and type 3 products load through
 * getDKBData; other types load through getZZYData, which needs a course and school id from
 * setCollegesBean or the chooser popup. Both paths end in conversionDataToAdapter, which builds a
 * four-level tree of class items, modules and three levels of video items. That method then
 * expands the tree and collapses all but the first top-level video group. Tapping the play icon
 * fetches a play URL by catalog id and opens it in a video popup.
 */
package cn.com.telnevan.i.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.new_course.VideoListAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.new_course.NewClassBean;
import cn.com.telnevan.i.bean.new_course.NewClassBean_dkb;
import cn.com.telnevan.i.bean.new_course.NewClassBean_xmb;
import cn.com.telnevan.i.bean.new_course.VideoItem_1;
import cn.com.telnevan.i.bean.new_course.VideoItem_2;
import cn.com.telnevan.i.bean.new_course.VideoItem_3;
import cn.com.telnevan.i.bean.products.Colleges;
import cn.com.telnevan.i.bean.products.ProductNew;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.view.popup.PlayVideoPopupView;
import cn.com.telnevan.i.view.popup.VideoListPopupView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VideoListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayout layout_no_data;
    private VideoListAdapter videoListAdapter;
    private ProductNew productNew;
    private VideoListPopupView videoListPopupView;
    /**
     * Passed to the chooser popup and replaced by setCollegesBean.
     */
    Colleges colleges;
    /**
     * Set during the collapse pass once the first type-3 item has been seen, so only later ones
     * are collapsed.
     */
    private boolean expandFirst = false;

    /**
     * Sets the fields directly on the new instance, not through an arguments Bundle.
     */
    public static VideoListFragment newInstance(ProductNew productNew, Colleges colleges) {
        VideoListFragment videoListFragment = new VideoListFragment();
        videoListFragment.productNew = productNew;
        videoListFragment.colleges = colleges;
        return videoListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        initView(view);
        return view;
    }

    public void setCollegesBean(Colleges colleges) {
        this.colleges = colleges;
        // Loads the first course of the first course type, so courseType and its courseList must
        // each hold at least one entry.
        getZZYData(colleges.courseType.get(0).courseList.get(0).courseId,colleges.schoolId);
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // The header's change label depends on the product type: type 2 gets the course wording,
        // type 1 gets an empty label, and every other type keeps this default class wording.
        String changeText = "切换班级";
        if (productNew.type == 2) {
            changeText = "切换课程";
        }
        if (productNew.type == 1) {
            changeText = "";
        }
        // Starts with no data; the list is filled later by setNewData when a load returns.
        videoListAdapter = new VideoListAdapter(null,changeText);

        recyclerView.setAdapter(videoListAdapter);

        getData();

        videoListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The change label opens the class or course chooser. The play icon reads
                // catalogIds from the tapped row, whose class follows its item type: 3, 4 and 5
                // map to VideoItem_1, VideoItem_2 and VideoItem_3.
                if (view.getId() == R.id.tv_change) {
                    showPopup();
                } else if (view.getId() == R.id.iv_st) {
                    String catalogIds = "";
                    if (videoListAdapter.getItem(position).getItemType() == 3) {
                        catalogIds = ((VideoItem_1) videoListAdapter.getItem(position)).catalogIds;
                    } else if (videoListAdapter.getItem(position).getItemType() == 4) {
                        catalogIds = ((VideoItem_2) videoListAdapter.getItem(position)).catalogIds;
                    } else if (videoListAdapter.getItem(position).getItemType() == 5) {
                        catalogIds = ((VideoItem_3) videoListAdapter.getItem(position)).catalogIds;
                    }
                    // For a row of any other type, catalogIds stays empty and is still sent.
                    getStData(catalogIds);
                }
            }
        });
    }

    public void showPopup() {
        // A new popup is built on each tap, carrying the current product and colleges, and the
        // choice is passed on to getSelectData.
        videoListPopupView = new VideoListPopupView(getContext(), productNew, colleges);
        videoListPopupView.setOnSelectListener(new VideoListPopupView.OnSelectListener() {
            @Override
            public void onSelect(ProductNew.ClassGradeItem classGradeItem) {
                getSelectData(classGradeItem);
            }
        });
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(false)
                .isViewMode(true)
                .autoOpenSoftInput(false)
                .asCustom(videoListPopupView)
                .show();
    }

    public void getStData(String catalogId) {
        // The catalog id is sent Base64-encoded from the platform's default charset bytes.
        GetRequest stringGetRequest = OkGo.get("https://api.course-portal.example/App/CourseDetail/GetPlayUrl")
                .params("catalogId", Base64.encodeToString(catalogId.getBytes(), Base64.DEFAULT));
        stringGetRequest.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String videoUrl = "";
                // The play URL sits in Data.videoUrl, with Data itself holding a JSON string that
                // is parsed a second time.
                if (jsonObject.containsKey("Data")) {
                    String body = jsonObject.getString("Data");
                    JSONObject dataObject = JSONObject.parseObject(body);
                    if (dataObject != null && dataObject.containsKey("videoUrl")) {
                        videoUrl = dataObject.getString("videoUrl");
                    }
                }
                // The popup opens even when no URL was found, in which case it gets an empty
                // string.
                showVideoPopup(videoUrl);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    public void showVideoPopup(String video) {
        PlayVideoPopupView playVideoPopupView = new PlayVideoPopupView(getContext(), video);
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(false)
                .isViewMode(true)
                .dismissOnTouchOutside(false)
                .maxWidth((int) ((float) 1 * XPopupUtils.getAppWidth(getContext())))
                .autoOpenSoftInput(false)
                .asCustom(playVideoPopupView)
                .show();
    }

    public void getData() {
        // Types 1 and 3 load directly by class grade. Type 1 uses the product's own classGradeId,
        // and type 3 uses the first entry of classGrade.
        if (productNew.type == 1 || productNew.type == 3) {
            String classGradeId = productNew.classGradeId;
            if (productNew.type == 3) {
                classGradeId = productNew.classGrade.get(0).Id;
            }
            getDKBData(classGradeId);
        } else {
            // Both ids are empty, so getZZYData sends no request and the list stays empty until
            // setCollegesBean or a chooser selection supplies ids.
            getZZYData("","");
        }
    }

    public void getSelectData(ProductNew.ClassGradeItem classGradeItem) {
        // For type 3, the chosen item is a class grade. For other types, its Id is used as a
        // course id together with its SchoolId.
        if (productNew.type == 3) {
            getDKBData(classGradeItem.Id);
        } else {
            getZZYData(classGradeItem.Id,classGradeItem.SchoolId);
        }

    }

    public void getDKBData(String classGradeId) {
        GetRequest newClassBeanGetRequest = OkGo.get("https://api.course-portal.example/APP/CourseDetail/GetCosPeriodInfo")
                .params("classGradeIds", classGradeId)
                .params("type", productNew.type)
                .params("roomTypeId", productNew.roomTypeId);
        // Only the success case is handled, so a failed request leaves the current list as it is.
        newClassBeanGetRequest.execute(new JsonCallback<NewClassBean_dkb>() {
            @Override
            public void onSuccess(NewClassBean_dkb newClassBean_dkb, Call call, Response response) {
                showAdapter(newClassBean_dkb);
            }
        });
    }

    /**
     * Flattens the course periods of every Data entry into one list. Within each entry, items with
     * the same course id and name are merged; items in different entries are not compared.
     */
    private void showAdapter(NewClassBean_dkb newClassBean_dkb) {
        List<NewClassBean.ClassItem> cosPeriod = new ArrayList<>();
        for (NewClassBean newClassBean : newClassBean_dkb.Data) {
            if (newClassBean != null && newClassBean.cosPeriod != null) {
                for (int i = 0; i < newClassBean.cosPeriod.size(); i++) {
                    NewClassBean.ClassItem classItem = newClassBean.cosPeriod.get(i);
                    // Merge later entries of the same course into this one
                    for (int j = i + 1; j < newClassBean.cosPeriod.size(); j++) {
                        NewClassBean.ClassItem classItem1 = newClassBean.cosPeriod.get(j);
                        // Example: for periods [A(course 1), B(course 2), C(course 1, same name as
                        // A)], C's modules are appended to A and C is removed, which gives [A, B].
                        if (classItem1.c_courseId.equals(classItem.c_courseId) && classItem1.courseName.equals(classItem.courseName)) {
                            classItem.modulesInfo.addAll(classItem1.modulesInfo);
                            newClassBean.cosPeriod.remove(j);
                            // Steps back after the removal, because the next item has shifted into
                            // slot j.
                            j--;
                        }
                    }
                    cosPeriod.add(classItem);
                }
            }
        }
        conversionDataToAdapter(cosPeriod);
    }

    public void getZZYData(String courseId, String schoolId) {
        // A request is sent only when both ids are non-empty, and without one nothing on screen
        // changes.
        if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(schoolId)) {
            GetRequest newClassBeanGetRequest = OkGo.get("https://api.course-portal.example/APP/CourseDetail/GetCosPeriodInfoByWhere")
                    .params("courseId", courseId)
                    .params("schoolId", schoolId)
                    .params("classGradeId", productNew.classGradeId);
            newClassBeanGetRequest.execute(new JsonCallback<NewClassBean_xmb>() {
                @Override
                public void onSuccess(NewClassBean_xmb newClassBean_dkb, Call call, Response response) {
                    showZZY(newClassBean_dkb);
                }

                @Override
                public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(call, response, e);
                }
            });
        }
    }

    private void showZZY(NewClassBean_xmb newClassBean_dkb) {
        List<NewClassBean.ClassItem> cosPeriod = new ArrayList<>();
        layout_no_data.setVisibility(View.GONE);
        // The list is passed on as delivered, with no merging of repeated courses.
        conversionDataToAdapter(newClassBean_dkb.Data);
    }

    private void conversionDataToAdapter(List<NewClassBean.ClassItem> list) {
        // Hidden first, and shown again below if any top-level item is null or has no modules.
        layout_no_data.setVisibility(View.GONE);
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (NewClassBean.ClassItem classItem : list) {
            // Builds the tree from the leaves upward. VideoItem_3 goes under VideoItem_2,
            // VideoItem_2 under VideoItem_1, VideoItem_1 under its module, and the module under
            // the class item. Null entries and null lists are skipped at every level.
            if (classItem != null && classItem.modulesInfo != null) {
                for (NewClassBean.ClassItem.VideoData videoData : classItem.modulesInfo) {
                    if (videoData != null) {
                        if (videoData.cosPeriodList != null) {
                            for (VideoItem_1 videoItem_1 : videoData.cosPeriodList) {
                                if (videoItem_1 != null) {
                                    if (videoItem_1.childPeriod != null) {
                                        for (VideoItem_2 videoItem_2 : videoItem_1.childPeriod) {
                                            if (videoItem_2 != null) {
                                                if (videoItem_2.childPeriod != null) {
                                                    for (VideoItem_3 videoItem_3 : videoItem_2.childPeriod) {
                                                        if (videoItem_3 != null) {
                                                            // addSubItem appends to the item's child list, so
                                                            // the same objects pick up their children again each
                                                            // time this method runs on them.
                                                            videoItem_2.addSubItem(videoItem_3);
                                                            videoItem_2.setExpanded(false);
                                                        }
                                                    }
                                                }
                                                videoItem_1.addSubItem(videoItem_2);
                                                videoItem_1.setExpanded(false);
                                            }
                                        }
                                    }
                                    videoData.addSubItem(videoItem_1);
                                }
                            }
                            classItem.addSubItem(videoData);
                        }
                    }
                }

                res.add(classItem);
            } else {
                res.add(classItem);
                layout_no_data.setVisibility(View.VISIBLE);
            }
        }
        // Only class items go in as top-level data; their children become visible rows through
        // expansion.
        videoListAdapter.setNewData(res);
        // Every level is expanded first, so each VideoItem_1 holds a position in the flat data
        // that the collapse pass can reach.
        videoListAdapter.expandAll();
        expandFirst = false;
        // The flag is reset before the walk so that the first type-3 row of this load is the one
        // left open.
        collapse(0);
    }

    // Collapses every item of type 3 except the first one
    private void collapse(int index) {
        // The size is read again at each step, because collapsing removes the collapsed item's
        // children from the flat data and shifts the later rows up. Example: with rows [class,
        // module, V1a, V2a, V1b, V2b], V1a at index 2 stays open. V1b at index 4 collapses, and
        // V2b leaves the data. The walk then stops at the new size of 5.
        if (index < videoListAdapter.getData().size()) {
            MultiItemEntity item = videoListAdapter.getItem(index);
            // Type 3 marks a VideoItem_1 row; rows of other types are passed over.
            if (item.getItemType() == 3) {
                if (expandFirst) {
                    videoListAdapter.collapse(index);
                }
                expandFirst = true;
            }
            collapse(index + 1);
        }
    }
}
