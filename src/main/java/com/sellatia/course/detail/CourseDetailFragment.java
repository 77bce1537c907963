/*
 * Shows one tab of a course detail screen: the expandable chapter-card list when the "position"
 * argument is 0, or the lecture PDF list otherwise. A presenter made in onCreateView is asked for
 * sub-course versions, teacher info, version saving and course reloads, and its results come back
 * through getCourseDetail, subCourseList, saveSubCourseSuc and teacherDetailResult.
 * getCourseDetail groups the course's flat cards into chapters and hands them to setChapterList,
 * which builds the list, finds the card to select and asks the host DetailActivity to load it. The
 * fields chapterList, curGroupPosition, curChildPosition, auth and isChangeSubCourse carry
 * selection, permission and version-switch state between these callbacks and the click handlers.
 */
package com.sellatia.course.detail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.base.LazyFragment;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.bean.CoursePdf;
import com.sellatia.course.R;
import com.sellatia.course.bean.Card;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.bean.SubCourseInfo;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.course.dialog.TeacherDetailDialog;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.netdisk.NetDiskCourseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.DownloadRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BottomChooseCommonDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 课程详情Fragment
 */
public class CourseDetailFragment extends LazyFragment implements DetailFragmentContract.View {

    // 根布局
    View containerView;
    // Fragment标记 0为章节 1为讲义
    int position = 0;
    // 章节列表
    ExpandableListView courseListView;
    // 讲义列表
    RecyclerView mLectureRecycler;
    // 适配器
    CourseChapterAdapter chapterAdapter;
    // 章节列表数据源
    List<ChapterBean> chapterList = new ArrayList<>();
    // 讲义列表数据源
    List<CoursePdf> lectureList = new ArrayList<>();
    // Fragment加载显示页面
    EmptyView emptyView;
    // 是否第一次加载
    private boolean isFirstLoad;
    // 选中的版本位置
    int selVersionPosition = 0;
    /**
     * Permission level read from the host activity. The code treats 0 as "not owned" (purchase
     * dialog for locked items), 1 as "not unlocked" (every card click shows a hint), and 2 as full
     * access: cards are marked isLock 2 and version selection is requested. Hosts other than
     * DetailActivity get 2 in setLectureList.
     */
    Integer auth = 0;
    // 版本选择layout
    LinearLayout versionLayout;
    // 版本名字
    TextView versionSelTv;
    // 查看讲义适配器
    BaseQuickAdapter<CoursePdf, BaseViewHolder> mLectureAdapter;
    // 查看章节选中卡片id
    int curCardId = 0;
    // 版本选择弹框
    BottomChooseCommonDialog chooseCommonDialog;

    /**
     * Created in initPresenter and destroyed in onDestroyView. Every call on it assumes
     * onCreateView has already run.
     */
    private DetailFragmentContract.Presenter mPresenter;

    /**
     * Taken from the host activity in initView, then replaced by getCourseDetail and
     * setChapterList. Its course-info id keys every presenter request made here.
     */
    CourseCard course;

    /**
     * Version choices. subCourseList rebuilds it with the "完整版" entry (id 0) at index 0, followed
     * by the server's versions. selVersionPosition indexes into it.
     */
    List<SubCourseInfo> subCourseInfoList = new ArrayList<>();
    // 老师详情查看Dialog
    TeacherDetailDialog teacherDetailDialog;
    // 老师介绍layout
    View footView;
    // 当前选中布局分组
    int curGroupPosition = 0;
    // 当前选中布局分组子项
    int curChildPosition = 0;
    // 是否切换过版本
    boolean isChangeSubCourse = false;

    // 获取下载文件缓存路径
    private String checkCachePath(int productType, String id, String url) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:checkCachePath");
        MonitorTime.start();
        // The download module maps a product type and card id to a cached file path.
        // getCourseDetail passes 0 for a card's audio URL and 1 for its video URL and stores the
        // results as the card's local URLs.
        String path = DownloadRouterService.getFilePathById(productType, id, url);
        return path;
    }

    /**
     * Ties Rx request streams to this fragment's DESTROY event, so subscriptions end when the
     * fragment is destroyed. The argument only fixes the type T; its value is not read.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:getSelfLifeCycle");
        MonitorTime.start();

        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:initPresenter");
        MonitorTime.start();

        // Recreated on every onCreateView, after onDestroyView destroyed the previous one. It must
        // exist before setChapterList runs, because that method calls it.
        mPresenter = new DetailFragmentPresenter(this);
        mPresenter.init();

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:initView");
        MonitorTime.start();

        mLectureRecycler = containerView.findViewById(R.id.data_recycler);
        courseListView = containerView.findViewById(R.id.course_list_view);

        versionSelTv = containerView.findViewById(R.id.version_sel_tv);
        versionLayout = containerView.findViewById(R.id.version_layout);
        emptyView = containerView.findViewById(R.id.empty_layout);

        // Only these two hosts provide a course. Under any other host, course stays null until
        // getCourseDetail or setChapterList supplies one.
        if (getActivity() instanceof DetailActivity) {
            course = ((DetailActivity) getActivity()).getCourse();
        } else if (getActivity() instanceof NetDiskCourseActivity) {
            course = ((NetDiskCourseActivity) getActivity()).getCourse();
        }
        // The empty view is shown on both tabs until setChapterList or setLectureList finds data
        // and hides it.
        emptyView.setEmpty();
        if (position == 0) {
            courseListView.setVisibility(View.VISIBLE);
            mLectureRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Drops ExpandableListView's default group arrow and all group and child dividers.
            courseListView.setGroupIndicator(null);
            courseListView.setChildDivider(null);
            courseListView.setDividerHeight(0);
            courseListView.setDivider(null);
        } else {
            courseListView.setVisibility(View.GONE);
            mLectureRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            // The lecture tab never shows the version selector.
            versionLayout.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:initView");
    }

    @Override
    protected void lazyLoad() {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lazyLoad");
        MonitorTime.start();

        // Renders only after onCreateView has prepared the view, while the tab is visible, and
        // before any render has cleared isFirstLoad. A later re-show of the tab therefore does not
        // rebuild the lists.
        if (!mIsPrepared || !mIsVisible || !isFirstLoad) {
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lazyLoad");
            return;
        }
        // Renders whatever data the fields already hold. Activities can push data through
        // setChapterList or setLectureList before the view exists, and those methods store it and
        // return early.
        if (position == 0) {
            setChapterList(chapterList, course);
        } else if (position == 1) {
            setLectureList(lectureList);
        }

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lazyLoad");
    }

    /**
     * The tab index travels in the arguments bundle, so Android can restore it when it recreates
     * the fragment. 0 means chapters; any other value is treated as lectures by initView.
     */
    public static CourseDetailFragment newInstance(int position) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:newInstance");
        MonitorTime.start();

        CourseDetailFragment courseDetailFragment = new CourseDetailFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("position", position);
        courseDetailFragment.setArguments(mBundle);

        return courseDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:onCreateView");
        MonitorTime.start();

        containerView = inflater.inflate(R.layout.fragment_course_detail, container, false);
        ButterKnife.bind(this, containerView);
        // Read before initView, which branches on it. getArguments() is expected to be non-null,
        // as newInstance guarantees.
        position = getArguments().getInt("position", 0);
        // Arms lazyLoad: both flags must be set before the tab becomes visible for the first
        // render to run.
        isFirstLoad = true;
        mIsPrepared = true;
        initPresenter();
        initView();

        return containerView;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:onDestroyView");
        MonitorTime.start();

        super.onDestroyView();
        // The presenter lives only as long as the view that created it.
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:onDestroyView");
    }

    /**
     * 初始化章节列表
     *
     * @param list
     */
    public void setChapterList(List<ChapterBean> list, CourseCard course) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:setChapterList");
        MonitorTime.start();

        // A null list returns without touching the stored chapters or course.
        if (list == null || list.size() < 0) {
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setChapterList");
            return;
        }
        // The adapter and clickCard both read chapterList, so incoming chapters are copied into it
        // before any further checks. That way data pushed early, with no course or no view yet, is
        // still there for lazyLoad.
        chapterList.clear();
        chapterList.addAll(list);
        if (course == null) {
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setChapterList");
            return;
        }
        this.course = course;
        if (containerView == null) {
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setChapterList");
            return;
        }

        courseListView = containerView.findViewById(R.id.course_list_view);
        emptyView = containerView.findViewById(R.id.empty_layout);
        // An empty chapter list shows the empty view and stops here. isFirstLoad stays true, so
        // lazyLoad may try again later.
        if (list == null || list.size() <= 0) {
            if (courseListView != null) {
                courseListView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setChapterList");
            return;
        } else {
            if (courseListView != null) {
                courseListView.setVisibility(View.VISIBLE);
            } else {
                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setChapterList");
                return;
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            } else {
                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setChapterList");
                return;
            }
        }
        // Marks the chapters as rendered so lazyLoad will not rebuild them.
        isFirstLoad = false;

        // Finds the card to select. With curCardId 0 or less, it picks the first card in group
        // order whose type is 1 and whose isLearn is not 1; otherwise it picks the card with that
        // id. Example: groups [[A type 2, B type 1 learned], [C type 1 unlearned]] with curCardId
        // 0 gives curCardId = C's id, group 1, child 0. If nothing matches, the previous positions
        // stay (0, 0 at first).
        if (getActivity() instanceof DetailActivity) {
            // 获取权限和当前选中cardId
            auth = ((DetailActivity) getActivity()).getAuth();
            curCardId = ((DetailActivity) getActivity()).getCardId();
            // 定位当前选中分组和子项
            boolean isSel = false;
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).getCardsBeanList().size(); j++) {
                    if (curCardId <= 0 && list.get(i).getCardsBeanList().get(j).getCardType() == 1
                            && list.get(i).getCardsBeanList().get(j).getIsLearn() != 1) {
                        curCardId = list.get(i).getCardsBeanList().get(j).getId();
                        curGroupPosition = i;
                        curChildPosition = j;
                        isSel = true;
                        break;
                    } else if (curCardId > 0 && curCardId == list.get(i).getCardsBeanList().get(j).getId()) {
                        curGroupPosition = i;
                        curChildPosition = j;
                        isSel = true;
                        break;
                    }
                }
                // The inner break leaves only the card loop, so this flag ends the group loop too.
                if (isSel) {
                    break;
                }
            }
        }

        // 权限为2时才展示版本选择
        if (auth == 2) {
            // Only full access fetches versions. The answer arrives in subCourseList, which
            // decides whether versionLayout becomes visible.
            mPresenter.getSubCourseByCourseId(course.getCourseInfo().getId());
        } else {
            versionLayout.setVisibility(View.GONE);
        }

        // Each render builds a fresh adapter over chapterList. setCardSelPosition below depends on
        // this instance.
        chapterAdapter = new CourseChapterAdapter(getContext(), chapterList, courseListView);

        // The teacher footer is inflated once per fragment instance, and teacher info is requested
        // only at that moment. teacherDetailResult then attaches the footer or removes it.
        if (footView == null) {
            footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_teacher_desc, null);
            mPresenter.getTeacherDetailByCourseId(course.getCourseInfo().getId());
        }
        courseListView.setAdapter(chapterAdapter);
        chapterAdapter.notifyDataSetChanged();

        // Child clicks go through clickCard. Returning false reports the click to
        // ExpandableListView as not handled.
        courseListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$setChapterList$1");
            MonitorTime.start();

            clickCard(childPosition, groupPosition);

            return false;
        });

        // 如果不是切换版本则初始选中flag
        if (!isChangeSubCourse) {
            // 定位并获取选中章节正课或试听
            ChapterCardsBean cardsBean = null;
            // Skipped after a version switch. The bounds checks matter because the positions may
            // come from a previous, longer list. The located card's group is expanded and scrolled
            // into view. The card is then loaded in the host and highlighted, unless the early
            // return below fires.
            if (curGroupPosition >= 0 && curGroupPosition < list.size() && list.get(curGroupPosition).getCardsBeanList() != null) {
                if (curChildPosition >= 0 && curChildPosition < list.get(curGroupPosition).getCardsBeanList().size()) {
                    cardsBean = list.get(curGroupPosition).getCardsBeanList().get(curChildPosition);
                    courseListView.expandGroup(curGroupPosition);
                    scroll(curGroupPosition, curChildPosition);
                    // If the host reports checkAlreadyAppraise as true, the method returns here.
                    // The card stays expanded and scrolled to, but it is neither loaded nor
                    // highlighted.
                    if (getActivity() instanceof DetailActivity && ((DetailActivity) getActivity()).checkAlreadyAppraise()) {
                        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setChapterList");
                        return;
                    }
                    // Only type-1 cards are loaded automatically, and only when open. isLock 2
                    // (auth 2) qualifies; isLock 1 qualifies only with ableAudition 1. Example:
                    // auth 0 and ableAudition 0 means the card is highlighted but not loaded.
                    if (getActivity() instanceof DetailActivity && cardsBean.getCardType() == 1
                            && (cardsBean.getIsLock() != 1 || cardsBean.getAbleAudition() == 1)) {
                        ((DetailActivity) getActivity()).getCardInfo(cardsBean, curChildPosition, curGroupPosition);
                    }
                    if (chapterAdapter != null) {
                        chapterAdapter.setCardSelPosition(cardsBean.getId(), curChildPosition, curGroupPosition);
                    }
                }
            }
        }

        // 如果切换版本做出的操作
        if (isChangeSubCourse) {
            ((DetailActivity) getActivity()).changeSubCourseResetPosition();
            // saveSubCourseSuc sets this flag right before reloading. Clearing it here means only
            // the reload that follows a version change skips the initial selection above and has
            // the host reset its position instead.
            isChangeSubCourse = false;
        }

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setChapterList");
    }

    /**
     * 选择讲义操作获取选中讲义数据结果回调
     *
     * @param coursePdf
     */
    public void refreshLectureListItem(CoursePdf coursePdf, int position) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:refreshLectureListItem");
        MonitorTime.start();

        // The fetched PDF URL is written back to the cached list item only for an in-range index.
        // The download-and-open call runs whatever the index is.
        if (position >= 0 && position < lectureList.size()) {
            lectureList.get(position).setCoursePdfUrl(coursePdf.getCoursePdfUrl());
        }
        DownloadRouterService.downloadFileAndOpen(coursePdf, true);

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:refreshLectureListItem");
    }

    /**
     * 初始化讲义列表
     *
     * @param lectureList
     */
    public void setLectureList(List<CoursePdf> lectureList) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:setLectureList");
        MonitorTime.start();

        // Keeps a reference to the caller's list rather than copying it; the adapter and click
        // handler read it directly.
        this.lectureList = lectureList;
        if (containerView == null) {
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setLectureList");
            return;
        }

        // Unlike setChapterList, this clears isFirstLoad even when the list is empty, so lazyLoad
        // will not retry the lecture tab.
        isFirstLoad = false;
        mLectureRecycler = containerView.findViewById(R.id.data_recycler);
        emptyView = containerView.findViewById(R.id.empty_layout);
        if (lectureList == null || lectureList.size() <= 0) {
            if (mLectureRecycler != null) {
                mLectureRecycler.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLectureRecycler != null) {
                mLectureRecycler.setVisibility(View.VISIBLE);
            } else {
                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setLectureList");
                return;
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            } else {
                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setLectureList");
                return;
            }
            // Read here for the click handler below, which checks auth when an item is tapped.
            if (getActivity() instanceof DetailActivity) {
                auth = ((DetailActivity) getActivity()).getAuth();
            } else {
                // 非DetailActivity时权限默认为2
                auth = 2;
            }
            // Each row shows the PDF name, and the free badge appears only when isFree is 1.
            mLectureAdapter = new BaseQuickAdapter<CoursePdf, BaseViewHolder>(R.layout.item_course_lecture, lectureList) {
                @Override
                protected void convert(BaseViewHolder helper, CoursePdf item) {
                    helper.setText(R.id.name_tv, item.getName());
                    if (item.getIsFree() == 1) {
                        helper.getView(R.id.free_iv).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.free_iv).setVisibility(View.GONE);
                    }
                }
            };

            List<Integer> list = new ArrayList<>();
            for (CoursePdf coursePdf : lectureList) {
                list.add(coursePdf.getId());
            }
            mLectureRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            mLectureRecycler.setAdapter(mLectureAdapter);
            mLectureAdapter.notifyDataSetChanged();
            // A paid lecture (isFree not 1) is blocked only when auth is 0; auth 1 still opens it
            // here, unlike clickCard. Otherwise the host activity is asked for the PDF detail with
            // the tapped item and its index.
            mLectureAdapter.setOnItemClickListener((adapter, view, position) -> {
                LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$setLectureList$8");
                MonitorTime.start();

                // 如果讲义列表下载文件不是免费的，判断权限是否够
                if (lectureList.get(position).getIsFree() != 1 && auth == 0) {
                    // Hosts other than DetailActivity have auth set to 2 above, so this dialog,
                    // and the cast in its "前往解锁" action, only runs under a DetailActivity. The
                    // "稍后解锁" action does nothing beyond timing.
                    DialogHint.showDialog(getActivity(), "您还未拥有该课程的讲义权限", "购买此学习包可解锁此学习包内课程的讲义内容",
                            "稍后解锁", "前往解锁", () -> {
                                LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$null$6");
                                MonitorTime.start();

                                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$null$6");
                            }, () -> {
                                LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$null$7");
                                MonitorTime.start();

                                ((DetailActivity) getActivity()).toGoodsDetail();

                                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$null$7");
                            });

                    MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$setLectureList$8");
                    return;
                }

                if (getActivity() instanceof DetailActivity) {
                    ((DetailActivity) getActivity()).getPdfDetail(lectureList.get(position), position);
                } else if (getActivity() instanceof NetDiskCourseActivity) {
                    ((NetDiskCourseActivity) getActivity()).getPdfDetail(lectureList.get(position), position);
                }

                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$setLectureList$8");
            });
        }

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:setLectureList");
    }

    @Override
    public void getCourseDetail(CourseCard course) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:getCourseDetail");
        MonitorTime.start();

        // The course is stored even when it has no chapter cards; in that case nothing is
        // rendered.
        this.course = course;
        if (course == null || course.getChapterCards() == null) {
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:getCourseDetail");
            return;
        }

        // 获取权限
        if (getActivity() instanceof DetailActivity) {
            // Permission must be known before grouping, because it decides each card's isLock
            // value below.
            auth = ((DetailActivity) getActivity()).getAuth();
        }

        // One group per distinct chapter id, in order of first appearance. Example: cards with
        // chapter ids 3, 3, 5, 3 give groups [3, 5]. Group 3 then gets cards 1, 2 and 4 in their
        // original order.
        List<ChapterBean> chapterBeans = new ArrayList<>();
        Set<Integer> set = new HashSet<>();
        for (ChapterCardsBean chapterCardsBean : course.getChapterCards()) {
            if (set.add(chapterCardsBean.getChapterId())) {
                ChapterBean chapterBean = new ChapterBean(chapterCardsBean.getChapterId().intValue(), chapterCardsBean.getChapterName());
                chapterBeans.add(chapterBean);
            }
        }

        // Every card gets isLock 2 under auth 2 and 1 otherwise, whatever the server sent. Each
        // card is appended to the group with its chapter id, and its cached audio and video paths
        // are looked up at that point.
        for (ChapterCardsBean cards : course.getChapterCards()) {
            for (ChapterBean bean : chapterBeans) {
                if (auth == 2) {
                    cards.setIsLock(2);
                } else {
                    cards.setIsLock(1);
                }
                if (cards.getChapterId().intValue() == bean.getChapterId()) {
                    cards.setLocalAudioUrl(checkCachePath(0, String.valueOf(cards.getId()), cards.getAudioUrl()));
                    cards.setLocalVideoUrl(checkCachePath(1, String.valueOf(cards.getId()), cards.getVideoUrl()));
                    bean.getCardsBeanList().add(cards);
                }
            }
        }
        if (getActivity() instanceof DetailActivity) {
            // If the host has no card selected yet, it is seeded with the course's last-learned
            // card (0 when absent). setChapterList then selects that card, or with 0 the first
            // unlearned type-1 card.
            if (((DetailActivity) getActivity()).getCardId() <= 0) {
                ((DetailActivity) getActivity())
                        .setCardId(course.getLastLearnCardId() != null ? course.getLastLearnCardId().intValue() : 0);
            }
            ((DetailActivity) getActivity()).setChapterList(chapterBeans, true);
        }
        // The host receives the groups first; then this tab renders them and picks the selection.
        setChapterList(chapterBeans, course);

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:getCourseDetail");
    }

    @Override
    public void subCourseList(List<SubCourseInfo> subCourseInfoList) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:subCourseList");
        MonitorTime.start();

        // 默认添加完整版
        this.subCourseInfoList.clear();
        // The full version, with id 0, is always offered first.
        this.subCourseInfoList.add(new SubCourseInfo(0, "完整版"));
        if (subCourseInfoList != null) {
            this.subCourseInfoList.addAll(subCourseInfoList);
        }

        // Picks the last version whose id equals the course's current sub-course id. Example: [完整版
        // 0, A 12, B 15] with sub-course id 15 gives 2. When no id matches, the previous selection
        // index is kept. A null sub-course id resets it to 0.
        if (this.subCourseInfoList.size() > 0 && course.getCourseInfo().getSubCourseId() != null) {
            for (int i = 0; i < this.subCourseInfoList.size(); i++) {
                if (course.getCourseInfo().getSubCourseId().equals(this.subCourseInfoList.get(i).getId())) {
                    selVersionPosition = i;
                }
            }
        } else {
            selVersionPosition = 0;
        }

        // The selector appears only when the server returns at least one version besides the full
        // one. This method never hides it.
        if (this.subCourseInfoList.size() > 1) {
            versionLayout.setVisibility(View.VISIBLE);
            versionSelTv.setText(this.subCourseInfoList.get(selVersionPosition).getName());
            // The names are rebuilt on each tap, so the dialog reflects the current version list
            // and selection.
            versionSelTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$subCourseList$10");
                MonitorTime.start();

                List<String> list = new ArrayList<>();
                for (SubCourseInfo item : this.subCourseInfoList) {
                    list.add(item.getName());
                }
                openChooseCommonDialog(list, selVersionPosition);

                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$subCourseList$10");
            });
        }

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:subCourseList");
    }

    public void openChooseCommonDialog(List<String> datas, int position) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:openChooseCommonDialog");
        MonitorTime.start();

        // Only one chooser exists at a time; an open one is dismissed first.
        if (chooseCommonDialog != null) {
            chooseCommonDialog.dismiss();
            chooseCommonDialog = null;
        }

        // The lambda parameter shadows the field, so "this." is what stores the choice. The label
        // changes right away, before the save is confirmed. saveSubCourseSuc handles the reload
        // once the save is reported.
        chooseCommonDialog = new BottomChooseCommonDialog(getActivity(), datas, position, selVersionPosition -> {
            LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$openChooseCommonDialog$0");
            MonitorTime.start();

            this.selVersionPosition = selVersionPosition;
            versionSelTv.setText(datas.get(selVersionPosition));

            mPresenter.saveSubCourse(course.getCourseInfo().getId(), subCourseInfoList.get(selVersionPosition).getId());

            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$openChooseCommonDialog$0");
        });
        chooseCommonDialog.show();

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:openChooseCommonDialog");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:onResume");
        MonitorTime.start();

        super.onResume();

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:onResume");
    }

    @Override
    public void saveSubCourseSuc() {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:saveSubCourseSuc");
        MonitorTime.start();

        // The explanatory hint is shown only for a real version (id not 0) that has non-empty hint
        // text.
        ToastUtils.showShort("修改成功");
        // 说明展示
        if (subCourseInfoList.get(selVersionPosition).getId() != 0 && !TextUtils.isEmpty(subCourseInfoList.get(selVersionPosition).getSubHint())) {
            DialogHint.showDialog(getContext(), "说明", subCourseInfoList.get(selVersionPosition).getSubHint(),
                    null, "知道了", null, null);
        }

        // 获取学习包id
        int coursePkgId = 0;
        // Hosts other than DetailActivity send course package id 0.
        if (getActivity() instanceof DetailActivity) {
            DetailActivity activity = (DetailActivity) this.getActivity();
            coursePkgId = activity.getCoursePkgId();
        }

        // Must be set before the reload, so the resulting setChapterList skips the initial card
        // selection and has the host reset its position. The shared playback chapter list is
        // cleared so the reload can repopulate it through getCourseDetail.
        isChangeSubCourse = true;
        CoursePlayManager.getInstance().getCoursePlayInfo().getChapterList().clear();
        mPresenter.getCourseDetailById(course.getCourseInfo().getId(), coursePkgId);

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:saveSubCourseSuc");
    }

    public void scroll(int groupPosition, int childPosition) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:scroll");
        MonitorTime.start();

        // Deferred 200 ms, after the expandGroup call that precedes each use. The flat row index
        // counts one header per earlier group, the children of each expanded earlier group, the
        // target header, then the child offset. Example: group 0 expanded with 3 children, group 1
        // collapsed, target group 2 child 1: 1+3, +1, +1, +1 = 7. That is the row after group 2's
        // header at 5 and child 0 at 6.
        new Handler().postDelayed(() -> {
            LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$scroll$5");
            MonitorTime.start();

            int index = 0;
            for (int i = 0; i < groupPosition; i++) {
                index++;
                if (courseListView.isGroupExpanded(i)) {
                    index += chapterAdapter.getChildrenCount(i);
                }
            }
            index++;
            courseListView.smoothScrollToPosition(index + childPosition);

            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$scroll$5");
        }, 200);

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:scroll");
    }

    /**
     * Any card tap first stops auto-play of the next lesson in a DetailActivity host, even if the
     * tap is then rejected.
     */
    public void clickCard(int childPosition, int groupPosition) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:clickCard");
        MonitorTime.start();

        // 关闭自动播放下一课
        if (getActivity() != null && getActivity() instanceof DetailActivity) {
            ((DetailActivity) getActivity()).stopAutoPlayNext();
        }

        // Rejects stale or out-of-range positions before any card is read.
        if (groupPosition < 0 || childPosition < 0 || chapterList == null
                || chapterList.size() <= groupPosition
                || chapterList.get(groupPosition) == null) {
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:clickCard");
            return;
        }
        if (chapterList.get(groupPosition).getCardsBeanList() == null
                || childPosition >= chapterList.get(groupPosition).getCardsBeanList().size()
                || chapterList.get(groupPosition).getCardsBeanList().get(childPosition) == null) {
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:clickCard");
            return;
        }
        ChapterCardsBean cardsBean = chapterList.get(groupPosition).getCardsBeanList().get(childPosition);
        if (cardsBean == null) {
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:clickCard");
            return;
        }

        // Purchase prompt for a locked, non-audition card when auth is 0. Type-2 cards are worded
        // as lectures (讲义), all others as listening (听课).
        if (cardsBean.getIsLock() == 1 && cardsBean.getAbleAudition() != 1 && auth == 0) {
            String title = String.format("您还未拥有该课程的%s权限", cardsBean.getCardType() == 2 ? "讲义" : "听课");
            String hint = String.format("购买此学习包可解锁此学习包内课程的%s",
                    cardsBean.getCardType() == 2 ? "讲义内容" : "听课权限");
            DialogHint.showDialog(getActivity(), title, hint, "稍后解锁", "前往解锁", () -> {
                LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$clickCard$2");
                MonitorTime.start();

                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$clickCard$2");
            }, () -> {
                LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$clickCard$3");
                MonitorTime.start();

                if (getActivity() != null) {
                    ((DetailActivity) getActivity()).toGoodsDetail();
                }

                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$clickCard$3");
            });

            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:clickCard");
            return;
        }

        // 如果未解锁
        if (auth == 1) {
            // 弹框上锁窗口
            DialogHint.showDialog(getActivity(), "提示", "此卡片未解锁",
                    null, "知道了", null, null);

            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:clickCard");
            return;
        }

        // 将上一个选中卡片标记为已学习并刷新
        if (curGroupPosition >= 0 && curGroupPosition >= 0 && chapterList != null
                && chapterList.size() > curGroupPosition
                && chapterList.get(curGroupPosition) != null
                && chapterList.get(curGroupPosition).getCardsBeanList().size() > curChildPosition) {
            // Copies are needed because the fields are overwritten with the new selection before
            // the delayed task runs.
            final int groupId = curGroupPosition;
            final int childId = curChildPosition;
            new Handler().postDelayed(() -> {
                LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$clickCard$4");
                MonitorTime.start();

                ChapterCardsBean chapterCardsBean = chapterList.get(groupId).getCardsBeanList().get(childId);
                // The card is marked learned locally before the server refresh. The request is
                // bound to this fragment's destroy event, and its response goes to
                // CardInfoRefreshObserver with this fragment and the card. courseInfoId stays 0
                // when the course info is missing or its id is not positive.
                chapterCardsBean.setIsLearn(1);

                int courseInfoId = 0;
                if (course != null && course.getCourseInfo() != null && course.getCourseInfo().getId() > 0) {
                    courseInfoId = course.getCourseInfo().getId();
                }

                CourseHttp.getCardInfoRefresh(getSelfLifeCycle(new Card()), UserRouterService.getUserId(),
                        chapterCardsBean.getId(), courseInfoId)
                        .subscribe(new CardInfoRefreshObserver(this, chapterCardsBean));

                MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$clickCard$4");
            }, 500);
        }

        // 初始化点击项
        curChildPosition = childPosition;
        // The new selection is stored before expanding, scrolling, loading in the host and
        // highlighting, so the next tap treats this card as the previous one.
        curGroupPosition = groupPosition;

        courseListView.expandGroup(groupPosition);
        scroll(groupPosition, childPosition);
        if (getActivity() != null && getActivity() instanceof DetailActivity) {
            ((DetailActivity) getActivity()).getCardInfo(cardsBean, childPosition, groupPosition);
        }
        if (chapterAdapter != null) {
            chapterAdapter.setCardSelPosition(cardsBean.getId(), childPosition, groupPosition);
        }

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:clickCard");
    }

    @Override
    public void teacherDetailResult(TeacherInfo teacherInfo) {
        LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:teacherDetailResult");
        MonitorTime.start();

        // No teacher (null info or null id) detaches the footer. A teacher attaches it and fills
        // avatar, name and description.
        if (teacherInfo == null || teacherInfo.getId() == null) {
            courseListView.removeFooterView(footView);
            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:teacherDetailResult");
            return;
        }
        TeacherInfo finalTeacherInfo = teacherInfo;
        courseListView.addFooterView(footView);
        ImageView avatarIv = footView.findViewById(R.id.teacher_avatar_iv);
        TextView nameTv = footView.findViewById(R.id.teacher_name_tv);
        TextView descTv = footView.findViewById(R.id.teacher_desc_tv);
        ImageLoad.loadCircle(getContext(), finalTeacherInfo.getAvatar(), avatarIv);
        nameTv.setText(finalTeacherInfo.getTeacherName());
        descTv.setText(finalTeacherInfo.getDescribe());
        footView.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/CourseDetailFragment", "method:lambda$teacherDetailResult$9");
            MonitorTime.start();

            // The dialog is created once and reused. On later taps the open instance is dismissed,
            // refilled with the same teacher and shown again.
            if (teacherDetailDialog == null) {
                teacherDetailDialog = new TeacherDetailDialog(getContext(), finalTeacherInfo);
            } else {
                teacherDetailDialog.dismiss();
            }

            teacherDetailDialog.setData(finalTeacherInfo);
            teacherDetailDialog.show();

            MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:lambda$teacherDetailResult$9");
        });

        MonitorTime.end("com/sellatia/course/detail/CourseDetailFragment", "method:teacherDetailResult");
    }
}
