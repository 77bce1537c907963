/*
 * Shows the downloaded net-disk courses in a BaiduNetDownLoadView and relays selection,
 * select-all, edit and delete commands to it. The view reports back through its select listener,
 * which feeds update. update stores the all-selected flag and the count, then refreshes the check
 * icon, the delete label and the bottom control bar. The fragment also has its own select-all
 * button and a delete button that asks for confirmation first. mIsEdit, which decides whether that
 * control bar shows, changes only in updateEdit.
 */
package com.sellatia.download.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.widget.BaiduNetDownLoadView;
import com.sellatia.base.BaseFragment;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;

/**
 * 网盘课程
 */
public class NetDiskDownloadFragment extends BaseFragment {


	/**
	 * Bound in onCreateView; every public method uses downloadView, so each one needs the view
	 * created first.
	 */
	@BindView(R2.id.download_view)
	BaiduNetDownLoadView downloadView;
	@BindView(R2.id.course_check_img)
	ImageView mCourseCheckImg;
	@BindView(R2.id.manager_all_layout)
	LinearLayout mManagerAllLayout;
	@BindView(R2.id.manager_delete_tv)
	TextView mManagerDeleteTv;
	@BindView(R2.id.manager_control_layout)
	LinearLayout mManagerControlLayout;


	/**
	 * Edit mode as the fragment sees it; showEditLayout does not change it.
	 */
	private boolean mIsEdit = false;
	/**
	 * These hold the last count and all-selected flag reported by the download view; the delete
	 * and select-all buttons act on them.
	 */
	private int mSelectSize = 0;
	private boolean mSelectAll = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:onCreateView");
		MonitorTime.start();
		View rootView = inflater.inflate(R.layout.fragment_net_disk_download, container, false);
		// Binding must come before initView, which registers the select listener on downloadView.
		ButterKnife.bind(this, rootView);
		initView();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Runs before super.onDestroyView, while downloadView is still the bound view.
		BaiduNetDiskManager.getInstance().unregisterEventListener(downloadView);
		super.onDestroyView();
	}

	private void initView() {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:initView");
		MonitorTime.start();
		// Each selection change in the view arrives here as the all-selected flag plus a count,
		// and is passed to update.
		downloadView.setOnSelectListener((selectAll, selectSize) -> {
			LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:lambda$initView$0");
			MonitorTime.start();
			update(selectAll, selectSize);
			MonitorTime.end("com/sellatia/download/course/NetDiskDownloadFragment", "method:lambda$initView$0");
		});
		MonitorTime.end("com/sellatia/download/course/NetDiskDownloadFragment", "method:initView");
	}


	/**
	 * Builds the fragment with an empty argument bundle; CourseDownloadActivity creates it with
	 * the constructor instead.
	 */
	public static NetDiskDownloadFragment newInstance() {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:newInstance");
		MonitorTime.start();
		NetDiskDownloadFragment fragment = new NetDiskDownloadFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * 删除选中的文件
	 */
	public void delAllSelect() {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:delAllSelect");
		MonitorTime.start();
		// Deletes right away, without the confirmation that onViewClicked shows.
		downloadView.delAllSelectFile();
		MonitorTime.end("com/sellatia/download/course/NetDiskDownloadFragment", "method:delAllSelect");
	}

	/**
	 * 全选
	 */
	public void selectAll(boolean ifSelectAll) {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:selectAll");
		MonitorTime.start();
		// true asks the view to select every file; false asks it to clear the selection.
		downloadView.selectAll(ifSelectAll);
		MonitorTime.end("com/sellatia/download/course/NetDiskDownloadFragment", "method:selectAll");
	}


	public boolean isEdit() {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:isEdit");
		MonitorTime.start();
		return mIsEdit;
	}

	/**
	 * Flips mIsEdit and shows or hides file selection to match. It then reruns update with the
	 * stored selection so the control bar's visibility follows the new mode.
	 */
	public void updateEdit() {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:updateEdit");
		MonitorTime.start();
		mIsEdit = !mIsEdit;
		showEditLayout(mIsEdit);
		update(mSelectAll, mSelectSize);
		MonitorTime.end("com/sellatia/download/course/NetDiskDownloadFragment", "method:updateEdit");
	}


	/**
	 * 显示编辑按钮
	 *
	 * @param isEdit
	 */
	public void showEditLayout(boolean isEdit) {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:showEditLayout");
		MonitorTime.start();
		// Only toggles selection mode in the download view; mIsEdit and the control bar stay as
		// they are.
		downloadView.showSelectFile(isEdit);
		MonitorTime.end("com/sellatia/download/course/NetDiskDownloadFragment", "method:showEditLayout");
	}

	@OnClick({R2.id.manager_all_layout, R2.id.manager_delete_tv})
	public void onViewClicked(View view) {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:onViewClicked");
		MonitorTime.start();
		int id = view.getId();
		// The select-all button requests the opposite of the last reported state: it selects all
		// if mSelectAll is false and clears the selection otherwise.
		if (id == R.id.manager_all_layout) {
			downloadView.selectAll(!mSelectAll);
		} else if (id == R.id.manager_delete_tv) {
			// Delete needs at least one selected item. With a count of 0, a toast asks the user to
			// pick files and nothing is deleted; otherwise files are removed only after the
			// dialog's confirm button is pressed.
			if (mSelectSize > 0) {
				DialogHint.showDialog(getContext(), "是否删除所选课程", "删除后音视频和讲义的缓存的都会删除", "取消",
						"确定", null, new BaseHintDialog.onYesOnclickListener() {
							@Override
							public void onYesClick() {
								downloadView.delAllSelectFile();
							}
						});
			} else {
				ToastUtils.showShort("请选择要删除的文件");
			}
		}
		MonitorTime.end("com/sellatia/download/course/NetDiskDownloadFragment", "method:onViewClicked");
	}


	/**
	 * 更新选中课程
	 *
	 * @param selectAll  是否全选
	 * @param selectSize 已选数量
	 */
	public void update(boolean selectAll, int selectSize) {
		LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment", "method:update");
		MonitorTime.start();
		// The values are stored first so that updateEdit and onViewClicked can reuse them later.
		mSelectAll = selectAll;
		mSelectSize = selectSize;
		if (mIsEdit) {
			mManagerControlLayout.setVisibility(View.VISIBLE);
		} else {
			mManagerControlLayout.setVisibility(View.GONE);
		}
		if (selectAll) {
			mCourseCheckImg.setImageResource(R.mipmap.ic_download_check);
		} else {
			mCourseCheckImg.setImageResource(R.mipmap.ic_download_not_check);
		}
		// For example, a count of 3 gives the label 删除(3).
		mManagerDeleteTv.setText("删除(" + mSelectSize + ")");
		MonitorTime.end("com/sellatia/download/course/NetDiskDownloadFragment", "method:update");
	}
}
