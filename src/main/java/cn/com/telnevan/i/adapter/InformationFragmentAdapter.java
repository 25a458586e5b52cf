/*
 * Supplies one InformationPageFragment per channel in a ViewPager, reading the channel list live
 * from the host callback on every call. Each fragment gets this adapter as its callback and its
 * own position, so it can ask back for its channel URL through getUrl. The pos field lets the host
 * force pages to be rebuilt: while pos is 0 or more, getItemPosition reports every page as
 * POSITION_NONE, so notifyDataSetChanged recreates them. The flag stays set until resetSelectPos
 * puts it back to -1.
 */
package cn.com.telnevan.i.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.telnevan.i.bean.ChannelEntity;
import cn.com.telnevan.i.fragment.information.InformationPageFragment;

import java.util.List;

public class InformationFragmentAdapter extends FragmentPagerAdapter implements InformationPageFragment.InformationPageFragmentCallback {
    /**
     * -1 means no page needs rebuilding; any value of 0 or more turns on forced recreation in
     * getItemPosition.
     */
    private int pos = -1; //需要改变的位置
    private InformationFragmentAdapterCallback mCallback;

    public InformationFragmentAdapter(FragmentManager fm, InformationFragmentAdapterCallback callback) {
        super(fm);
        //从目录中获取你所需要配合tablayout展示的标题
        mCallback = callback;
    }


    /**
     * 绘制每个页面
     */
    @Override
    public Fragment getItem(final int position) {
        //在这里构建fragment并传入必要的参数

        InformationPageFragment fragment = InformationPageFragment.newInstance();
        // The fragment keeps a reference to this adapter so it can call getUrl, getSelectPos and
        // resetSelectPos later.
        fragment.setCallback(InformationFragmentAdapter.this);
        fragment.setPosition(position);
        return fragment;
    }


    @Override
    public int getCount() {
        // Counted from the callback on every call, so the host's list must be non-null before the
        // pager asks for a count.
        return mCallback.getData().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        //生成适配器时需要显示的title list
        return mCallback.getData().get(position).name;
    }

    @Override
    public String getUrl(int position) {
        // Out-of-range positions give an empty string instead of throwing; with 3 channels, -1 or
        // 3 returns "" while 2 returns the third channel's url.
        return position < 0 || position >= mCallback.getData().size() ? "" : mCallback.getData().get(position).url;
    }

    @Override
    public int getSelectPos() {

        return pos;
    }

    public void setSelectPos(int pos) {
        this.pos = pos;
    }

    @Override
    public void resetSelectPos() {
        pos = -1;
    }

    @Override
    public int getItemPosition(Object object) {

        // While a position is set, every page, not only the one at pos, is reported as changed.
        if (pos >= 0)
            return POSITION_NONE;   //强制不一样

        return super.getItemPosition(object);
    }


    public interface InformationFragmentAdapterCallback {

        List<ChannelEntity> getData();
    }

}
