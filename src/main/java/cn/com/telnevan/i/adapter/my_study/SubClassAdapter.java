/*
 * Inherits all binding from ClassAdapter and adds only a constructor taking a context.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;

/**
 * 项目班级下的子班级列表，条目同班级列表
 */
public class SubClassAdapter extends ClassAdapter {

    public SubClassAdapter(Context context) {
        super(context);
    }
}
