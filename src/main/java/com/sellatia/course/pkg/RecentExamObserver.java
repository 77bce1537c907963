/*
 * Decides what follows when the server reports the user's last attempt at one paper in a package:
 * open the paper directly, offer a choice between a new attempt and the old record, or only show a
 * toast. The package id comes from the activity's coursePkgDetail, and the object id, type and
 * shell name come from packageMapper, so both must be set before the request is subscribed. The
 * route to a fresh attempt is built the same way on the no-record path, in the retry choice and on
 * error, so a change to the type mapping must be made in all three places.
 */
package com.sellatia.course.pkg;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.course.bean.PaperExam;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.dialog.DialogHint;

/**
 * Handles the lookup of a prior paper attempt; every outcome except an existing record ends by
 * opening the paper for a fresh try.
 */
class RecentExamObserver extends ApiObserver<BaseResponse<PaperExam>> {
    /**
     * Both fields are read only inside the callbacks, so the routes use their values as they stand
     * when the response arrives.
     */
    final PackageActivity activity;
    final CoursePackageDetailResp.PackageMapper packageMapper;

    RecentExamObserver(PackageActivity activity, CoursePackageDetailResp.PackageMapper packageMapper) {
        this.activity = activity;
        this.packageMapper = packageMapper;
    }

    @Override
    public void apiSuc(BaseResponse<PaperExam> response) {
        // The response can arrive after the activity is closing; showing a dialog or starting a
        // screen then would use a dead context.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // A non-null id means an earlier attempt exists, so the user chooses between retrying and
        // viewing that record.
        if (response.getData() != null && response.getData().getId() != null) {
            // Status 1 blocks both choices; only a toast is shown and nothing is opened.
            if (packageMapper.getExamRecord() != null && packageMapper.getExamRecord().getStatus() == 1) {
                ToastUtils.showShort("正在批改中");
                return;
            }
            DialogHint.showDialog(activity, "提示", "你已作答过该题目，你可以选再做一次或者查看上次记录",  "再做一次", "查看上次结果", () -> {
                // Type 4 is sent as 6 with sub type 12; every other type passes through unchanged
                // with sub type 13.
                CoursePackageDetailResp.SmallCourse course = new CoursePackageDetailResp.SmallCourse(packageMapper.getObjectId(),
                        null, activity.coursePkgDetail.getId(), packageMapper.getType() == 4 ? 6 : packageMapper.getType(), packageMapper.getShellName());
                course.setSubType(packageMapper.getType() == 4 ? 12 : 13);
                AppRouterService.goCoursePaper(activity, course);
            }, () -> {
                // Opens the earlier record by the id returned in this response.
                AppRouterService.getHybridRecord(activity , ""  , response.getData().getId() , false);
            });
            return;
        }
        // Reached when data or its id is null; for example, a mapper of type 2 opens the paper as
        // type 2 with sub type 13 and no dialog.
        CoursePackageDetailResp.SmallCourse course = new CoursePackageDetailResp.SmallCourse(packageMapper.getObjectId(),
                null, activity.coursePkgDetail.getId(), packageMapper.getType() == 4 ? 6 : packageMapper.getType(), packageMapper.getShellName());
        course.setSubType(packageMapper.getType() == 4 ? 12 : 13);
        AppRouterService.goCoursePaper(activity, course);
    }

    @Override
    public void apiError(BaseResponse<Object> response) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A failed lookup still opens the paper, so an error never blocks the user from starting.
        CoursePackageDetailResp.SmallCourse course = new CoursePackageDetailResp.SmallCourse(packageMapper.getObjectId(),
                null, activity.coursePkgDetail.getId(), packageMapper.getType() == 4 ? 6 : packageMapper.getType(), packageMapper.getShellName());
        course.setSubType(packageMapper.getType() == 4 ? 12 : 13);
        AppRouterService.goCoursePaper(activity, course);
    }
}
