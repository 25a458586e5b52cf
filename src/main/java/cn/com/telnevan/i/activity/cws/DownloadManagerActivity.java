/*
 * Shows a two-page pager, one page for downloads in progress and one for finished ones, along with
 * a line of free and used external storage. Both fragments get the class_id extra from the intent.
 * Each CwDownloadEvent from RxBus is delivered on the main thread and turned into notifyRefresh,
 * which calls every registered OnRefreshListener. The subscription and the view bindings last from
 * onCreate to onDestroy.
 */
package cn.com.telnevan.i.activity.cws;

import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.base.BaseFragmentPagerAdapter;
import cn.com.telnevan.i.event.cws.CwDownloadEvent;
import cn.com.telnevan.i.fragment.my_study.child.cws.DownloadedFragment;
import cn.com.telnevan.i.fragment.my_study.child.cws.DownloadingFragment;
import cn.com.telnevan.i.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DownloadManagerActivity extends BaseActivity {
	
	/**
	 * Public, static and non-final, so any code can change the title used by later instances.
	 */
	public static String TOOLBAR_TITLE = "离线缓存";

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.txt_sd)
	TextView txtSd;

	@BindView(R.id.tablayout)
	TabLayout tabLayout;

	@BindView(R.id.viewpager)
	ViewPager viewPager;

	private Unbinder unbinder;
	private Subscription subscription;

	private String classId;

	/**
	 * Page titles given to the adapter in the same order as the fragments added in initView.
	 */
	private String[] tabs = new String[] { "正在下载", "下载完成" };
	private List<BaseFragment> viewPagerFragments = new ArrayList<>();

	/**
	 * Starts empty and is never set to null here, so the null checks below always pass.
	 */
	private List<OnRefreshListener> refreshListeners = new ArrayList<>();

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Adds listeners without checking for duplicates; one added twice gets called twice for each
	 * refresh.
	 */
	public void addRefreshListener(OnRefreshListener listener) {
		if (refreshListeners != null) {
			refreshListeners.add(listener);
		}
	}

	/**
	 * Calls listeners in the order they were added and skips null entries.
	 */
	public void notifyRefresh() {
		if (refreshListeners != null) {
			for (OnRefreshListener refreshListener : refreshListeners) {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_viewpager);
		// Views must be bound, and classId read, before initView uses them to build the fragments
		// and the storage label.
		unbinder = ButterKnife.bind(this);
		initIntent();
		initView();
		initRxBus();
	}

	private void initIntent() {
		classId = getIntent().getStringExtra("class_id");
	}

	private void initRxBus() {
		// observeOn moves delivery to the main thread, so listeners can touch views.
		subscription = RxBus.getDefault().toObserverable(CwDownloadEvent.class).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<CwDownloadEvent>() {
					@Override
					public void call(CwDownloadEvent cwDownloadEvent) {
						notifyRefresh();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Unsubscribes before unbinding so no late event refreshes views that have been cleared.
		subscription.unsubscribe();
		unbinder.unbind();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		setTitleAndBackspace(TOOLBAR_TITLE);
		viewPagerFragments.add(DownloadingFragment.newInstance(classId));
		viewPagerFragments.add(DownloadedFragment.newInstance(classId));
		viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), tabs, viewPagerFragments));
		tabLayout.addTab(tabLayout.newTab());
		tabLayout.addTab(tabLayout.newTab());
		tabLayout.setupWithViewPager(viewPager);
		// Reads the storage figures only once, at creation, so the label does not change while the
		// screen is open.
		String sdSize = String.format("可用：%s | 已使用：%s", getSDAvailableSize(), getSDUsedSize());
		txtSd.setText(sdSize);
	}

	private String getSDAvailableSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are the block size times the available blocks, for example 4096 × 250000 =
		// 1,024,000,000 bytes, which the formatter shows as a readable size.
		return Formatter.formatFileSize(this, blockSize * availableBlocks);
	}

	private String getSDUsedSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// Used bytes are (total blocks − available blocks) × block size, for example (500000 −
		// 250000) × 4096 = 1,024,000,000 bytes.
		return Formatter.formatFileSize(this, (totalBlocks - availableBlocks) * blockSize);
	}

}
