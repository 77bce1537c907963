/*
 * Lists subjective questions for one category, course card or question package, and lets the user
 * open, answer, review or export them. onCreate reads its state from Intent extras: a first page
 * of questions as JSON, the category, the page size and a screen type code. It then builds the
 * title bar, optional first-level category tabs with a second-level filter saved in MMKV, and a
 * SwipeRecyclerView whose SubjectiveAdapter draws each row. Paging, tab changes and returns from
 * the answer screen all go through getSecTabList. That method may first fetch the second-level
 * list and cache it in the static mSecTabBeanMap before it calls getSubjectiveList. Rows whose
 * answers are being graded start a countdown each and a once-a-second poll, which asks the server
 * for grading status on every fifth tick and updates subjectiveList in place. Each Retrofit call
 * is held in a field, and any earlier call in that field is cancelled before a new one is sent.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.study.PracticeHistoryActivity;
import com.sellatia.fakao.dialog.BuyVipHintDialog;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.StopicPackageBean;
import com.sellatia.fakao.entry.SubCategoryBean;
import com.sellatia.fakao.entry.SubCategorySecendBean;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EnhanceTabLayout;
import com.sellatia.fakao.widget.MyImgSpan;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主观题列表
 */
@Route(path = AppRouterMap.SUBJECTIVE_LIST_ACT_MAP)
public class SubjectiveListActivity extends BaseActivity {
    String TAG = "SubjectiveListActivity";

    /**
     * Static cache of the second-level entries that getSecTabList fetches, keyed by first-level
     * category id. getCateSecendBean, getTitleByCardId and the picker click read it. Because it is
     * static, every instance of this screen shares it until some instance's onDestroy clears the
     * whole map.
     */
    public static HashMap<Integer, ArrayList<SubCategorySecendBean>> mSecTabBeanMap = new HashMap<>(0);


    /**
     * Row that holds the second-level filter label. onCreate hides it, and updateSecTabShowing
     * shows or hides it for each tab from that tab's isShowCate flag.
     */
    RelativeLayout mSecTabLayout;


    ImageView categoryMore;
    RelativeLayout categoryLayout;
    /**
     * Overlay that holds the expanded category grid. The "more" button shows it; the close button
     * or a chip tap hides it.
     */
    View categoryExpandView;
    View categoryExpandLayout;
    ImageView categoryExpandClose;
    RecyclerView categoryExpandRecycler;
    EnhanceTabLayout tabLayout;
    CategoryAdapter categoryAdapter;
    /**
     * Shown or hidden by SubjectiveAdapter.getItemCount, depending on whether subjectiveList is
     * empty.
     */
    EmptyView emptyView;

    /**
     * Shows the title of the saved second-level choice for the selected tab. Tapping it opens the
     * picker screen with request code 1901, which onActivityResult handles.
     */
    TextView mSecTabTv;

    /**
     * Return-to-chapter button. It is shown only on typeMockResolve screens whose category id
     * equals Category.categoryTypeCard, and it finishes with RESULT_OK and an isFinish extra.
     */
    View backCourse;

    SubjectiveAdapter adapter;
    SwipeRecyclerView listView;
    TitleView titleView;
    /**
     * Builds the right swipe menu for each row; it is created and set only in typeSpCard mode.
     */
    SwipeMenuCreator creator;
    /**
     * Starts at 2 because the "data" extra already holds the first page, so the first load
     * triggered by scrolling asks for page 2. changeSubType and onActivityResult reset it to 1,
     * which makes getSubjectiveList clear the list before adding rows. Each full page then moves
     * it on by one.
     */
    int pageNum = 2;
    /**
     * Page size from the "pageRow" extra, default 20. A page with any other item count, the
     * initial one included, sets isOver, and scrolling then stops asking for more.
     */
    int pageRow;
    /**
     * Values for SubjectiveAdapter.type. In typeN, row taps open questions and the grading notices
     * react. In typeP, check boxes let the user pick up to five questions to export. The export
     * icon switches to typeP, and onBackPressed switches back to typeN.
     */
    int typeN = 1;
    int typeP = 2;

    /**
     * Screen type codes passed in the "type" extra and stored in type. typeNote and typeP share
     * the value 2, but they are compared against different fields (the activity's type and the
     * adapter's type), so they never meet.
     */
    public static int typeCollection = 3;
    public static int typeNote = 2;
    public static int typePractice = 1;
    public static int typeMockResolve = 4;
    public static int typeSpCard = 5;

    public static int typeTopic = 6;

    /**
     * From the "mType" extra, -1 when absent. getSubjectiveList sends it as "mtype" only when it
     * is not -1, while getSecTabList always sends it. onCreate appends the matching mtype name to
     * the title unless it is 0.
     */
    private int mType = -1;

    /**
     * Screen type read from the "type" extra, with typePractice as default. It picks the list
     * endpoint, the row-tap path and the status badge. SubjectiveAdapter has its own field with
     * this name for the typeN/typeP mode, so adapter code reaches this one as
     * SubjectiveListActivity.this.type.
     */
    private int type;

    LinearLayoutManager manager;
    /**
     * Set when a page comes back shorter than pageRow or empty; cleared by changeSubType and
     * onActivityResult. While it is true, the scroll listener loads nothing.
     */
    boolean isOver;

    /**
     * Backing list for SubjectiveAdapter, indexed by adapter position. Paging appends to it and a
     * page-1 load clears it. getSubExamStatus edits items in place by stored position, and
     * getSubjectiveListByString replaces the whole list object.
     */
    List<Subjective> subjectiveList;
    /**
     * True from just before a list request is enqueued until its response or failure arrives. This
     * keeps the scroll listener from stacking a second page request.
     */
    boolean isLoading;
    Category category;
    Course course;
    /**
     * Current course card and its sibling cards, set only in course-card mode. The load, unlock
     * and next-card calls all use card's id.
     */
    Card card;
    List<Card> cardList;
    /**
     * The card after card in cardList, found in onCreate. It stays null when card is last, or when
     * the search stops early at an earlier unfinished card for a user who passes userIsOneVip. It
     * decides which label the second right button gets.
     */
    Card nextCard;
    /**
     * True when card is not yet done and every other card of the same course is done, so that
     * finishing this card finishes the course. In that case checkCanNext asks the server through
     * checkFinishStage before it moves on.
     */
    boolean isRealLast;
    /**
     * Created on first use in getNextCardInfo.
     */
    CardInfoGet cardInfoGet;
    AutoCreateNet autoCreateNet;
    /**
     * First-level tabs parsed from the "extraData" extra. It is filled only for app type 2 with
     * non-empty extraData and stays null otherwise, so code that indexes it is meant for that
     * mode.
     */
    List<SubCategoryBean> categoryList;


    /**
     * Applies selPosition: it takes that tab's id as subType, restarts paging at page 1 with
     * isOver cleared, and reloads through getSecTabList. It does nothing when categoryList is null
     * or when selPosition is -1 or past the end, so a stale index cannot start a load.
     */
    private void changeSubType() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:changeSubType");
        MonitorTime.start();
        if (categoryList != null && categoryList.size() > selPosition && selPosition != -1) {
            subType = categoryList.get(selPosition).getId();
            pageNum = 1;
            isOver = false;
            getSecTabList();
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:changeSubType");
    }

    /**
     * Adds one tab per category; onCreate calls this only after parsing non-empty extraData. It
     * picks the first category's id as subType and wires the tab listener, the "more" expander and
     * a flex grid that lists every category. The grid and the tab strip share selPosition, so
     * either one can change the selection and both stay in step.
     */
    private void generateTab() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:generateTab");
        MonitorTime.start();
        for (SubCategoryBean bean : categoryList) {
            tabLayout.addTab(bean.getName());
        }

        if (categoryList != null && categoryList.size() > 0) {
            subType = categoryList.get(0).getId();
            // Four tabs fit the strip; with five or more, the "more" button opens the expanded
            // grid. For example, 5 categories show it and 4 hide it.
            if (categoryList.size() <= 4) {
                categoryMore.setVisibility(View.GONE);
            } else {
                categoryMore.setVisibility(View.VISIBLE);
            }
        }

        // Every selection refreshes the second-level row and its label, but a reload happens only
        // when the position differs from selPosition. The grid's click handler sets selPosition
        // before it selects the tab, so that path reaches here with equal positions and does not
        // load twice.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateSecTabShowing(categoryList.get(tab.getPosition()).isShowCate());
                updateSecTabStr(getTitleByCardId(categoryList.get(tab.getPosition()).getId()));

                if (selPosition != tab.getPosition()) {
                    SubjectiveListActivity.this.selPosition = tab.getPosition();
                    // Redraws the expanded grid so its highlight follows the tab strip.
                    categoryAdapter.notifyDataSetChanged();
                    changeSubType();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //init
        if (categoryList != null && categoryList.size() > 0) {
            // The listener is attached after the tabs are added, so the first tab's second-level
            // row and label are set up here directly.
            updateSecTabShowing(categoryList.get(0).isShowCate());
            updateSecTabStr(getTitleByCardId(categoryList.get(0).getId()));
        }

        categoryMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the overlay grid. onCreate gives the overlay a click listener that does
                // nothing, so taps on it do not reach the list underneath.
                categoryExpandView.setVisibility(View.VISIBLE);
            }
        });

        categoryExpandClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryExpandView.setVisibility(View.GONE);
            }
        });

        // Row direction with wrapping lets category chips of different widths flow onto as many
        // lines as they need.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        categoryExpandRecycler.setLayoutManager(manager);
        categoryAdapter = new CategoryAdapter(categoryList);
        categoryExpandRecycler.setAdapter(categoryAdapter);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:generateTab");
    }

    /**
     * Finds the cached second-level entry with the given id under the selected tab. It returns
     * null when that tab's list is not cached yet or has no entry with that id.
     */
    private SubCategorySecendBean getCateSecendBean(int typeId) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getCateSecendBean");
        MonitorTime.start();
        SubCategoryBean categoryBean = getCurSubCate();

        ArrayList<SubCategorySecendBean> beans = mSecTabBeanMap.get(categoryBean.getId());
        if (beans != null) {
            for (SubCategorySecendBean bean : beans) {
                if (bean.getId() == typeId) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Maps the tab strip's selected position to its category. It relies on a tab being selected,
     * since TabLayout reports -1 when none is, and on categoryList matching the tabs one to one,
     * as generateTab built them.
     */
    private SubCategoryBean getCurSubCate() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getCurSubCate");
        MonitorTime.start();
        return categoryList.get(tabLayout.getTabLayout().getSelectedTabPosition());
    }

    /**
     * Linear search of categoryList by id; returns null when no category has that id.
     */
    private SubCategoryBean getCurSubCate(int cateId) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getCurSubCate");
        MonitorTime.start();
        for (SubCategoryBean bean : categoryList) {
            if (bean.getId() == cateId) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Holder for one chip in the expanded category grid; only the title text view is bound.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView title;

        public CategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * Grid adapter over the same list object as the tab strip. It reads the activity's selPosition
     * to highlight the current chip, so callers must notify it whenever selPosition changes.
     */
    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<SubCategoryBean> categoryList;

        public CategoryAdapter(List<SubCategoryBean> categoryList) {
            this.categoryList = categoryList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(SubjectiveListActivity.this).inflate(R.layout.item_sub_category, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            CategoryHolder myHolder = (CategoryHolder) holder;
            myHolder.title.setText(categoryList.get(position).getName());

            if (position == selPosition) {
                myHolder.title.setBackground(ContextCompat.getDrawable(SubjectiveListActivity.this, R.drawable.dn_shape_round5_bluebf5_d2e));
                myHolder.title.setTextColor(ContextCompat.getColor(SubjectiveListActivity.this, R.color.dn_bluef6_bluec9));
            } else {
                myHolder.title.setBackground(ContextCompat.getDrawable(SubjectiveListActivity.this, R.drawable.dn_shape_round5_white_d1a));
                myHolder.title.setTextColor(ContextCompat.getColor(SubjectiveListActivity.this, R.color.gray999999));
            }

            myHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters here. selPosition is set before the tab is selected, so the
                    // tab listener sees no change and skips its reload; changeSubType then loads
                    // once and the overlay closes. Tapping the current chip does nothing and
                    // leaves the overlay open.
                    if (position != selPosition) {
                        selPosition = position;
                        notifyDataSetChanged();
                        tabLayout.getTabLayout().getTabAt(position).select();
                        changeSubType();
                        categoryExpandView.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return categoryList != null ? categoryList.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives each position its own type, so
            // RecyclerView never rebinds a chip holder at a different position.
            return position;
        }
    }

    /**
     * Draft answers saved locally for this category, keyed by subjective id. A non-empty entry
     * switches that row's badge to the in-progress state. It is loaded in onCreate and reloaded in
     * every onResume when category is set.
     */
    Map<Integer, String> answers;

    /**
     * Id of the selected first-level category, -1 until generateTab runs. It is sent as "type"
     * only for app type 2 and only when it is not -1.
     */
    int subType = -1;
    /**
     * Index into categoryList of the selected tab, shared by the tab listener, CategoryAdapter and
     * changeSubType.
     */
    int selPosition = 0;

    /**
     * Reads all state from the Intent extras, then builds the screen in dependency order. Views
     * are looked up before generateTab uses them, and the adapter exists before the title buttons
     * and listeners refer to it. It ends by creating autoCreateNet and starting the one-second
     * stay timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_list);
        ARouter.getInstance().inject(this);
        setStatusBar(getResources().getColor(R.color.dn_bar_subjectlist_act));

        listView = findViewById(R.id.list_view);
        titleView = findViewById(R.id.title_view);
        mSecTabLayout = findViewById(R.id.secend_tab_layout);
        mSecTabTv = findViewById(R.id.cur_sec_tab_tv);
        mSecTabLayout.setVisibility(View.GONE);
        // Opens the picker only when the current tab's second-level list is cached, passing the
        // list as JSON and the saved choice. The picked id comes back under "chooseCardId" with
        // request code 1901.
        mSecTabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SubCategorySecendBean> secendBeans = mSecTabBeanMap.get(getCurSubCate().getId());
                if (secendBeans != null) {
                    ARouter.getInstance().build("/APP/SUBJECTIVE_CHOOSE_CARD_ACT_MAP")
                            .withString("cardListJson", GsonUtils.toJson(secendBeans))
                            .withInt("chooseCardId", getUpdateSecTabStr(categoryList.get(tabLayout.getTabLayout().getSelectedTabPosition()).getId()))
                            .navigation(SubjectiveListActivity.this, 1901);
                }
            }
        });
        categoryLayout = findViewById(R.id.category_layout);
        categoryExpandView = findViewById(R.id.category_expand_view);
        //拦截展开层的点击
        categoryExpandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        categoryExpandLayout = findViewById(R.id.category_expand_layout);
        tabLayout = findViewById(R.id.tab_layout);
        categoryMore = findViewById(R.id.category_more);
        categoryExpandClose = findViewById(R.id.category_expand_close);
        categoryExpandRecycler = findViewById(R.id.category_expand_recycler);
        emptyView = findViewById(R.id.empty_view);
        backCourse = findViewById(R.id.back_course);

        // The first page arrives as JSON in the "data" extra. A missing extra leaves null here,
        // which is replaced by an empty list further down.
        subjectiveList = JSON.parseArray(getIntent().getStringExtra("data"), Subjective.class);

        // Category tabs exist only for app type 2 with non-empty extraData. Otherwise the tab area
        // is hidden and categoryList stays null.
        if (Config.getCurrentAppType() == 2 && !TextUtils.isEmpty(getIntent().getStringExtra("extraData"))) {
            categoryLayout.setVisibility(View.VISIBLE);
            categoryList = JSON.parseArray(getIntent().getStringExtra("extraData"), SubCategoryBean.class);
            generateTab();
        } else {
            categoryLayout.setVisibility(View.GONE);
        }

        category = JSON.parseObject(getIntent().getStringExtra("category"), Category.class);

        // packageId and requestStr come only from the package overload of startInstanceActivity. A
        // non-empty packageId routes loads to the package endpoint, shows row numbers and changes
        // the practice tap rules. A non-empty requestStr makes every later onResume reload with
        // that exact request body.
        packageId = getIntent().getStringExtra("packageId");
        requestStr = getIntent().getStringExtra("requestStr");


        pageRow = getIntent().getIntExtra("pageRow", 20);
        type = getIntent().getIntExtra("type", typePractice);

        mType = getIntent().getIntExtra("mType", -1);

        // Course-card mode. course, card and cardList arrive as Serializable extras, and the
        // course takes the card's course id as both its courseId and its id.
        if (type == typeSpCard) {
            course = (Course) getIntent().getSerializableExtra("course");
            card = (Card) getIntent().getSerializableExtra("card");
            cardList = (List<Card>) getIntent().getSerializableExtra("cardList");

            course.setCourseId(card.getCourseId());
            course.setId(card.getCourseId());

            if (card != null && cardList != null) {
                // Scans up to the second-to-last card, looking for card. Example: with cards A, B,
                // C and card = B, nextCard becomes C. If A's status is below 3 for a user who
                // passes userIsOneVip, the scan stops at A and nextCard stays null. With card = C
                // the loop ends before reaching it, so nextCard is also null.
                for (int i = 0; i < cardList.size() - 1; i++) {
                    if (card.getId() == cardList.get(i).getId()) {
                        nextCard = cardList.get(i + 1);
                        break;
                    } else {
                        // 开通的用户需要顺序通过，不能跳过
                        if (UserRouterService.userIsOneVip() && cardList.get(i).getStatus() < 3) {
                            break;
                        }
                    }
                }

                isRealLast = true;
                //判断当前的card是否是最后的了
                Map<Integer, List<Card>> cardListMap = new HashMap<>();
                for (Card card : cardList) {
                    List<Card> cards = cardListMap.get(card.getCourseId());
                    if (cards == null) {
                        cards = new ArrayList<>();
                    }
                    cards.add(card);
                    cardListMap.put(card.getCourseId(), cards);
                }

                List<Card> curCardList = cardListMap.get(card.getCourseId());
                if (curCardList != null) {
                    for (Card card1 : curCardList) {
                        // The empty branch keeps isRealLast true only while card is undone and
                        // each card1 is either card itself or done. Example: course cards X done,
                        // Y = card undone, Z done gives true. If Z were undone, or if Y were
                        // already done, the flag turns false at the first card that fails.
                        if (card.getStatus() != Card.doneStudy && (card.getId() == card1.getId() || card1.getStatus() == Card.doneStudy)) {

                        } else {
                            isRealLast = false;
                            break;
                        }
                    }
                }
            }

            // Equal 64dp padding on both sides keeps the title centred while leaving room at each
            // edge in this mode.
            int px = DeviceUtil.dp2px(this, 64);
            titleView.title.setPadding(px, 0, px, 0);
        }

        if (subjectiveList == null) {
            subjectiveList = new ArrayList<>();
        }
        // A first page that is not exactly pageRow long is treated as the whole list. For example,
        // 13 questions with pageRow 20 set isOver, and so does an empty list.
        if (subjectiveList.size() != pageRow) {
            isOver = true;
        }

        if (category != null) {
            answers = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, category.getId(), SubjectiveCache.typePractice);
        }
        manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);

        adapter = new SubjectiveAdapter();
        // The title starts as the category name, with "-" and the name of each mtype whose id
        // equals mType appended; name N and a matching mtype M give "N-M". A non-empty category
        // content then replaces that whole title, and a typeMockResolve screen replaces it again
        // below. Without a category the fixed default title is used.
        if (category != null) {
            if (!TextUtils.isEmpty(category.getName())) {
                String title = category.getName();

                if (category.getSubjectiveMTypeList() != null && mType != 0) {
                    for (Category.SubjectiveMType type : category.getSubjectiveMTypeList()) {
                        if (type.getMtype() == mType) {
                            title = title + "-" + type.getMtypeName();
                        }
                    }
                }

                titleView.setTitle(title);
            }

            if (!TextUtils.isEmpty(category.getContent())) {
                titleView.setTitle(category.getContent());
            }
        } else {
            titleView.setTitle("主观题");
        }
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        emptyView.setEmpty();

        if (type == typeMockResolve) {//如果是试卷解析页面，显示试卷解析标题
            titleView.setTitle("试卷解析");
        }

        if (type == typeMockResolve && category != null && category.getId() == Category.categoryTypeCard) {//如果是章节测试完成后的试卷解析，需要添加返回章节的按钮
            backCourse.setVisibility(View.VISIBLE);
            backCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubjectiveListActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra("isFinish", true));
                    finish();
                }
            });
        }

        // Only these four screen types offer export. Tapping the export icon hides it, shows the
        // export text button, switches the adapter to typeP and turns off swipe menus so a swipe
        // cannot fire while selecting. onBackPressed undoes all four steps.
        if (type == typePractice || type == typeMockResolve || type == typeCollection || type == typeSpCard) {
            titleView.setRight1(R.drawable.dn_export, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    titleView.rightText1.setVisibility(View.VISIBLE);
                    adapter.setType(typeP);
                    listView.setSwipeItemMenuEnabled(false);
                }
            });
            titleView.rightText1.setText("导出");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refuses to export with nothing checked. Otherwise it passes the stored
                    // export mode plus one to downloadPdf as topicNumCoun; a stored mode of 0
                    // sends 1.
                    if (adapter.checkMap.size() == 0) {
                        MyApplication.getMyApplication().toast("请选择导出题目", Toast.LENGTH_SHORT);
                    } else {
                        int pdfType = SharedPreferencesUtil.getTopicExportMode(SubjectiveListActivity.this);
                        downloadPdf(pdfType + 1);
                    }

                }
            });

            // The second right button reads "下一节" when there is a next card and "完成" otherwise.
            // Both go through checkCanNext, and refreshSpCardDoneAll shows the button once every
            // question here is done.
            if (type == typeSpCard) {
                titleView.rightText2.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                if (nextCard != null) {
                    titleView.rightText2.setText("下一节");
                    titleView.rightText2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkCanNext(true);
                        }
                    });
                } else {
                    titleView.rightText2.setText("完成");
                    titleView.rightText2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkCanNext(false);
                        }
                    });
                }
                refreshSpCardDoneAll();

                creator = new SwipeMenuCreator() {
                    @Override
                    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                        // Each row gets one right swipe item, a quarter of the screen wide. Its
                        // text depends on the row's isDone when the menu is created, matching the
                        // two branches of the menu click handler below.
                        SwipeMenuItem chengji = new SwipeMenuItem(getApplicationContext());
                        chengji.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 菜单的高，MATCH_PARENT就是与item一样高
                        chengji.setWidth(DeviceUtil.getScreenWidth(SubjectiveListActivity.this) / 4); // 菜单的宽，单位px
                        chengji.setTextColorResource(R.color.dn_dark333_d80);
                        if (subjectiveList.get(position).getIsDone() != 1) {
                            chengji.setText("我已完成  ");
                        } else {
                            chengji.setText("查看解析  ");
                        }

                        rightMenu.addMenuItem(chengji);
                    }
                };
                listView.setSwipeMenuCreator(creator);
            }
        }


        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when scrolling settles with one of the last two items visible (with
                // 20 rows, once position 18 shows), unless a load is running or the list is
                // complete. Mock-resolve and course-card lists arrive whole, so they never page.
                if ((manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) && !isLoading && !isOver &&
                        (type != typeMockResolve) && (type != typeSpCard)) {
                    getSecTabList();//加载更多也调用获取secTab的列表
                }
            }
        });

        listView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // An undone row is marked done on the server by unlockSubjectiveForSp. A done row
                // opens its analysis, by exam id when that is positive and by question id
                // otherwise.
                menuBridge.closeMenu();

                Subjective subjective = subjectiveList.get(adapterPosition);

                if (subjective.getIsDone() != 1) {//未作过标记为已学习
                    unlockSubjectiveForSp(subjective);
                } else {//看解析
                    if (subjective.getExamId() > 0) {
                        autoCreateNet.getSubByExamId(SubjectiveListActivity.this, subjective.getExamId(), false, false);
                    } else {
                        autoCreateNet.getSubResolveBySubId(SubjectiveListActivity.this, subjective.getId(), SubjectiveResolveActivity.typeResolve);
                    }
                }
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int adapterPosition) {
                // Row taps are checked in order. In browse mode, a row still being graded only
                // shows a notice, and a just-graded row opens its result; otherwise the screen
                // type decides. In check mode both early cases are skipped.
                final Subjective subjective = subjectiveList.get(adapterPosition);

                if (subjective.getExamStatus() == 1 && adapter.getType() == typeN) {
                    BaseHintDialog dialog = new BaseHintDialog(SubjectiveListActivity.this).setNightMode(true);
                    dialog.setTitleVisible(false)
                            .setMessage("此题正在批改中，请等待批改完成")
                            .setMsgGravity(Gravity.CENTER_VERTICAL)
                            .setYesColor(R.color.dn_bluef6_bluec9);
                    dialog.setHideNoButton(true);
                    dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    return;
                }

                if (subjective.getRecentComplete() == 1 && adapter.getType() == typeN) {//如果是刚刚批改完成的，进入解析页面解析列表
                    if (subjective.getExamId() > 0) {
                        autoCreateNet.getSubByExamId(SubjectiveListActivity.this, subjective.getExamId(), false, false);
                    } else {
                        PracticeHistoryActivity.startInstanceActivity(SubjectiveListActivity.this, 1);
                    }
                    return;
                }

                if (type == typePractice) {
                    // App type 1 with a VIP-flagged question in a package. In browse mode, a
                    // question that is neither bought nor covered by the subjective VIP flag
                    // starts the purchase lookup, a done one offers the last result or a retry,
                    // and any other opens for answering. In check mode, the row toggles only if
                    // the user may export it.
                    if (Config.getCurrentAppType() == 1 && subjective.getIsVip() == 2 && !TextUtils.isEmpty(packageId)) {
                        if (adapter.getType() == typeN) {
                            if (subjective.getIsPay() != 1 && UserRouterService.getIsSubjectiveVip() != 1) {
                                getListTopicPackageByStopicId(subjective.getId());
                            } else if ((subjective.getIsDone() == 1)) {//做过了，询问查看解析
                                BaseHintDialog dialog = new BaseHintDialog(SubjectiveListActivity.this).setNightMode(true);
                                dialog.setTitleVisible(false)
                                        .setMessage("你已经做过该题目，前往个人中心-做题 记录可查看做题结果。或者你可以选择...")
                                        .setMsgGravity(Gravity.CENTER_VERTICAL)
                                        .setYesColor(R.color.dn_bluef6_bluec9);
                                dialog.setYesBold(false);
                                dialog.setYesOnclickListener("查看上次结果", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        if (subjective.getExamId() > 0) {
                                            autoCreateNet.getSubByExamId(SubjectiveListActivity.this, subjective.getExamId(), false, false);
                                        } else {
                                            PracticeHistoryActivity.startInstanceActivity(SubjectiveListActivity.this, 1);
                                        }

                                        dialog.dismiss();
                                    }
                                });

                                dialog.setNoOnclickListener("再做一次", new BaseHintDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        getSubjective(subjective);
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            } else {//没有做过
                                getSubjective(subjective);
                            }
                        } else {
                            if (UserRouterService.hasSubVip() || subjective.getIsPay() == 1 || subjective.getIsVip() != 2) {
                                adapter.checkPosition(adapterPosition);
                            }
                        }
                    } else {
                        // All other practice taps. For app type 2, non-members tapping VIP-flagged
                        // questions are refused in either mode. Elsewhere, an unbought VIP
                        // question tapped by a non-member starts the purchase lookup.
                        if (subjective.getIsVip() == 2 && !isVIP() && Config.getCurrentAppType() == 2) {
                            MyApplication.getMyApplication().toast("您没有相关权限", Toast.LENGTH_SHORT);
                        } else {
                            if (adapter.getType() == typeN) {
                                if ((subjective.getIsVip() == 2 && subjective.getIsPay() != 1) && !isVIP()) {
                                    //没有购买的 弹窗提示购买
                                    getListTopicPackageByStopicId(subjective.getId());
                                } else if ((subjective.getIsDone() == 1)) {//做过了，询问查看解析
                                    BaseHintDialog dialog = new BaseHintDialog(SubjectiveListActivity.this).setNightMode(true);
                                    dialog.setTitleVisible(false)
                                            .setMessage("你已经做过该题目，前往个人中心-做题 记录可查看做题结果。或者你可以选择...")
                                            .setMsgGravity(Gravity.CENTER_VERTICAL)
                                            .setYesColor(R.color.dn_bluef6_bluec9);
                                    dialog.setYesBold(false);
                                    dialog.setYesOnclickListener("查看上次结果", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            if (subjective.getExamId() > 0) {
                                                autoCreateNet.getSubByExamId(SubjectiveListActivity.this, subjective.getExamId(), false, false);
                                            } else {
                                                PracticeHistoryActivity.startInstanceActivity(SubjectiveListActivity.this, 1);
                                            }

                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.setNoOnclickListener("再做一次", new BaseHintDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            getSubjective(subjective);
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();
                                } else {//没有做过
                                    getSubjective(subjective);
                                }
                            } else {
                                if (UserRouterService.hasSubVip() || subjective.getIsPay() == 1 || subjective.getIsVip() != 2) {
                                    adapter.checkPosition(adapterPosition);
                                }
                            }

                        }
                    }
                } else if (type == typeCollection) {
                    // Collection screens open the stored analysis in collection mode rather than a
                    // new attempt.
                    if (adapter.getType() == typeN) {
                        autoCreateNet.getSubResolveBySubId(SubjectiveListActivity.this, subjective.getId(), SubjectiveResolveActivity.typeCollection);
                    } else {
                        if (UserRouterService.hasSubVip() || subjective.getIsPay() == 1 || subjective.getIsVip() != 2) {
                            adapter.checkPosition(adapterPosition);
                        }
                    }

                } else if (type == typeNote) {
                    // Note screens open the analysis in note mode on every tap; with no export
                    // button here, the adapter stays in browse mode.
                    autoCreateNet.getSubResolveBySubId(SubjectiveListActivity.this, subjective.getId(), SubjectiveResolveActivity.typeNote);
                } else if (type == typeMockResolve) {
                    if (adapter.getType() == typeN) {
                        // A positive record id opens that answer record; otherwise the question's
                        // general analysis opens.
                        if (subjective.getRecordId() > 0) {
                            autoCreateNet.getSubByRecordId(SubjectiveListActivity.this, subjective.getRecordId(), 0, false);
                        } else {
                            autoCreateNet.getSubResolveBySubId(SubjectiveListActivity.this, subjective.getId(), SubjectiveResolveActivity.typeResolve);
                        }
                    } else {
                        if (UserRouterService.hasSubVip() || subjective.getIsPay() == 1 || subjective.getIsVip() != 2) {
                            adapter.checkPosition(adapterPosition);
                        }
                    }
                } else if (type == typeSpCard) {
                    if (adapter.getType() == typeN) {
                        // Course-card taps open the question for answering, together with course
                        // and card.
                        getSubjective(subjective);
                    } else {
                        if (UserRouterService.hasSubVip() || subjective.getIsPay() == 1 || subjective.getIsVip() != 2) {
                            adapter.checkPosition(adapterPosition);
                        }
                    }
                }
            }
        });
        listView.setAdapter(adapter);

        // Lets the first onResume, which directly follows this onCreate, skip the requestStr
        // reload.
        isFirst = true;

        // Created last; every use is in a click handler or callback that can run only after
        // onCreate returns.
        autoCreateNet = new AutoCreateNet(null);
        handler.postDelayed(timeRunnable, 1000);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:onCreate");
    }

    /**
     * 页面停留计时
     */
    Handler handler = new Handler();
    /**
     * Adds one to inActivityTime each second and posts itself again. It stops once the activity is
     * finishing or destroyed, and onDestroy also removes any pending post.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            inActivityTime++;
            handler.postDelayed(timeRunnable, 1000);
        }
    };
    int inActivityTime;

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:onPause");
        MonitorTime.start();
        super.onPause();

        // Stops all grading countdowns and the status poll while the screen is hidden. The poll
        // starts again only when a row still being graded is bound while timerHandler is null.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:onPause");
    }

    boolean isFirst = true;

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();

        // With a category, drafts are reloaded on each resume. After the first resume, a non-empty
        // requestStr refetches the whole list with that body; otherwise the rows are only redrawn
        // so their draft badges update.
        if (adapter != null && category != null) {
            answers = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, category.getId(), SubjectiveCache.typePractice);
            if (!TextUtils.isEmpty(requestStr) && !isFirst) {
                getSubjectiveListByString();
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        isFirst = false;
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:onResume");
    }


    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:onBackPressed");
        MonitorTime.start();
        // In check mode, back first leaves that mode: it clears the selection and restores the
        // export icon and swipe menus. A back press in browse mode leaves the screen.
        if (adapter.getType() == typeP) {
            titleView.rightText1.setVisibility(View.GONE);
            titleView.right1.setVisibility(View.VISIBLE);
            adapter.setType(typeN);
            adapter.clearCheckMap();
            listView.setSwipeItemMenuEnabled(true);
        } else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:onBackPressed");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancels the pending list, second-level, question, export and unlock calls. Their failure
        // handlers check isCanceled and return before showing a network toast.
        if (getSubjectiveList != null)
            getSubjectiveList.cancel();

        if (getSubjectiveSecTabList != null)
            getSubjectiveSecTabList.cancel();

        if (getSubjective != null)
            getSubjective.cancel();

        if (downloadPdf != null)
            downloadPdf.cancel();

        if (unlockSubjective != null)
            unlockSubjective.cancel();

        if (unlockCard != null)
            unlockCard.cancel();

        if (handler != null)
            handler.removeCallbacks(timeRunnable);

        // Clears the static second-level cache, so the next screen fetches fresh lists.
        mSecTabBeanMap.clear();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        /*接收返回*/
        if (requestCode == SubjectiveTestActivity.codeAnswer && (resultCode == RESULT_OK || type == typeSpCard)) {
            // Back from the answer screen with RESULT_OK, or with any result in course-card mode.
            // The list restarts at page 1, and backSubId keeps the returned id so
            // getSubjectiveList marks that row done when it arrives. The reload waits 500 ms and
            // is skipped for mock-resolve screens, while the done check and redraw run at once on
            // the current list.
            int backSubId = data.getIntExtra("subjectiveId", 0);
            pageNum = 1;
            this.backSubId = backSubId;
            isAnswerBack = true;
            isOver = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (type != typeMockResolve) {
                        getSecTabList();
                    }
                }
            }, 500);
            refreshSpCardDoneAll();
            adapter.notifyDataSetChanged();
        }

        if (resultCode == RESULT_OK && requestCode == 1901) {
            // Picker result. The stored choice for the current tab is compared with the returned
            // one, which defaults to the stored one when the extra is missing. Only a real change
            // is saved, relabelled and reloaded.
            int curSelId = getUpdateSecTabStr(categoryList.get(tabLayout.getTabLayout().getSelectedTabPosition()).getId());
            int selId = data.getIntExtra("chooseCardId", curSelId);
            if (curSelId != selId) {
                saveSecTabStr(selId, categoryList.get(tabLayout.getTabLayout().getSelectedTabPosition()).getId());
                updateSecTabStr(getTitleByCardId(getCurSubCate().getId()));
                categoryAdapter.notifyDataSetChanged();
                changeSubType();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:onActivityResult");
    }

    /**
     * Rows being polled for grading, one single-entry map per exam id, from the id as a string to
     * the row position at first bind. onBindViewHolder adds entries, getSubExamStatus removes
     * finished exams, and a page-1 load clears the list.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();


    /**
     * Draws subjectiveList and holds the selection state. type is the typeN/typeP mode, and
     * checkMap holds the checked question ids, each mapped to 1, at most five at a time.
     */
    class SubjectiveAdapter extends RecyclerView.Adapter<Holder> {
        int type = typeN;
        private Map<Integer, Integer> checkMap = new HashMap<>();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subjective, parent, false));
        }

        /**
         * One countdown per holder, keyed by the hash code of that holder's timer text view, so
         * rebinding a holder replaces its entry. cancelAllTimers walks this map.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Subjective subjective = subjectiveList.get(position);
            holder.timer_layout.setVisibility(View.VISIBLE);

            if (subjective.getExamStatus() == 1) {//批改中
                // Seconds until the grading deadline, with both times in milliseconds; a deadline
                // 125000 ms after curTime gives 125. At zero or below, the row shows the querying
                // text without a countdown.
                long comTime = (subjective.getComputeDeadlineTime() - subjective.getCurTime()) / 1000;

                if (comTime <= 0) {//超时后，只作显示用处理
                    holder.timeIcon1.setImageDrawable(ContextCompat.getDrawable(SubjectiveListActivity.this, R.drawable.dn_item_sub_revising_1));
                    holder.timeIcon2.setImageDrawable(ContextCompat.getDrawable(SubjectiveListActivity.this, R.drawable.dn_item_sub_revising_2));
                    holder.timer.setTextColor(getResources().getColor(R.color.dn_orange2e_brown1d));
                    holder.timer.setText("正在查询批改结果");
                } else {
                    holder.timeIcon1.setImageDrawable(ContextCompat.getDrawable(SubjectiveListActivity.this, R.drawable.dn_item_sub_revising_1));
                    holder.timeIcon2.setImageDrawable(ContextCompat.getDrawable(SubjectiveListActivity.this, R.drawable.dn_item_sub_revising_2));

                    // Holders are reused, so the old countdown must stop before a new one takes
                    // over the same text view.
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }

                    // A countdown shorter than 5 s is stretched to 5 s; for example, 3 becomes 5.
                    comTime = comTime < 5 ? 5 : comTime;

                    holder.countDownTimer = new CountDownTimer(comTime * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            holder.timer.setTextColor(getResources().getColor(R.color.dn_orange2e_brown1d));
                            holder.timer.setText("预计" + DateUtil.sec2String((int) millisUntilFinished / 1000) + "改完");
                        }

                        @Override
                        public void onFinish() {
                            holder.timer.setTextColor(getResources().getColor(R.color.dn_orange2e_brown1d));
                            holder.timer.setText("正在查询批改结果");
                        }
                    }.start();

                    countDownMap.put(holder.timer.hashCode(), holder.countDownTimer);
                }

                // A null timerHandler means the poll is not running, so the first grading row
                // bound starts it.
                if (timerHandler == null) {
                    timerHandler = new Handler();
                    timerHandler.post(timerRunnable);
                }

                // Registers the exam for polling only once; the stored position is the one from
                // the first bind.
                boolean isConSame = false;
                for (Map<String, Integer> map : examDataList) {
                    if (map.containsKey(subjective.getExamId() + "")) {
                        isConSame = true;
                    }
                }

                if (!isConSame) {
                    Map<String, Integer> examMap = new HashMap<>();
                    examMap.put(subjective.getExamId() + "", position);
                    examDataList.add(examMap);
                }
            } else if (subjective.getExamStatus() == 2 && subjective.getRecentComplete() == 1) {//批改完成
                // A finished grading that is flagged as recently complete shows the done label;
                // any other status hides the timer row.
                holder.timer.setText("批改已完成");
                holder.timer.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                holder.timeIcon1.setImageDrawable(ContextCompat.getDrawable(SubjectiveListActivity.this, R.drawable.dn_item_sub_revise_1));
                holder.timeIcon2.setImageDrawable(ContextCompat.getDrawable(SubjectiveListActivity.this, R.drawable.dn_item_sub_revise_2));
            } else {
                holder.timer_layout.setVisibility(View.GONE);
            }

            /*判断跟多题, 处理序号*/
            if (!TextUtils.isEmpty(packageId)) {
                // Row numbers count from 1 and appear only in package mode, where a non-empty
                // topic intro is also shown as a hint.
                holder.index.setVisibility(View.VISIBLE);
                holder.index.setText("" + (position + 1));
                if (!TextUtils.isEmpty(subjective.getTopicIntro())) {
                    holder.hint.setVisibility(View.VISIBLE);
                    holder.hint.setText(subjective.getTopicIntro());
                }
            } else {
                holder.index.setVisibility(View.GONE);
            }

            // Cleared first because the app type 2 branch appends instead of setting.
            holder.content.setText("");
            if (Config.getCurrentAppType() == 2) {
                holder.lawLabel.setVisibility(View.VISIBLE);
                // The law label's text comes from getIsLawString; the orange colour is used only
                // for the exact value "非法学".
                if (subjectiveList.get(position).getIsLawString().equals("非法学")) {
                    holder.lawLabel.setTextColor(getResources().getColor(R.color.orange2e));
                } else {
                    holder.lawLabel.setTextColor(getResources().getColor(R.color.theme_color));
                }

                holder.lawLabel.setText(subjectiveList.get(position).getIsLawString());

                if (subjective.getIsVip() == 2) {
                    // The two placeholder characters at 1..3 inside " 图片 " are replaced by the VIP
                    // image, leaving a space on each side before the content.
                    SpannableString text = new SpannableString(" 图片 " + subjective.getContent());
                    int vipHeight1 = getResources().getDrawable(R.drawable.dn_vip).getIntrinsicHeight();
                    Drawable vip1 = getResources().getDrawable(R.drawable.dn_vip);
                    vip1.setBounds(0, 0, vip1.getIntrinsicWidth(), vipHeight1);
                    MyImgSpan span1 = new MyImgSpan(vip1);
                    text.setSpan(span1, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.content.append(text);
                } else {
                    holder.content.append(subjective.getContent());
                }
            } else {
                holder.lawLabel.setVisibility(View.GONE);
                // App type 1. A bought VIP question outside a package gets two icons: the pay
                // image over characters 0..2 and the VIP image over 3..5 of "图片 图片 ", each
                // followed by a space. A VIP question that is not bought gets only the VIP image
                // over 0..2.
                if (subjective.getIsPay() == 1 && subjective.getIsVip() == 2 && TextUtils.isEmpty(packageId)) {
                    SpannableString text = new SpannableString("图片 图片 " + subjective.getContent());
                    int payHeight = getResources().getDrawable(R.drawable.dn_icon_pay).getIntrinsicHeight();
                    Drawable pay = getResources().getDrawable(R.drawable.dn_icon_pay);
                    pay.setBounds(0, 0, pay.getIntrinsicWidth(), payHeight);
                    MyImgSpan payS = new MyImgSpan(pay);
                    text.setSpan(payS, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    int vipHeight = getResources().getDrawable(R.drawable.dn_vip).getIntrinsicHeight();
                    Drawable vip = getResources().getDrawable(R.drawable.dn_vip);
                    vip.setBounds(0, 0, vip.getIntrinsicWidth(), vipHeight);
                    MyImgSpan spanVip = new MyImgSpan(vip);
                    text.setSpan(spanVip, 3, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.content.setText(text);
                } else if (subjective.getIsVip() == 2) {
                    SpannableString text = new SpannableString("图片 " + subjective.getContent());
                    int height = getResources().getDrawable(R.drawable.dn_vip).getIntrinsicHeight();
                    Drawable vip = getResources().getDrawable(R.drawable.dn_vip);
                    vip.setBounds(0, 0, vip.getIntrinsicWidth(), height);
                    MyImgSpan span1 = new MyImgSpan(vip);
                    text.setSpan(span1, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.content.setText(text);
                } else {
                    holder.content.setText(subjective.getContent());
                }
            }

            holder.year.setText(String.format("%s年·%s", subjective.getYear(), subjective.getStatusString()));
            if (TextUtils.isEmpty(holder.year.getText())) {
                holder.typeName.setText(subjective.getTypeName());
            } else {
                holder.typeName.setText(String.format(" · %s", subjective.getTypeName()));
            }

            // Badge rules for app type 1, where later steps win. First comes the done or undone
            // text, then an in-progress draft overrides it. Finally, note and collection screens
            // hide the badge and mock-resolve screens show score over total.
            if (AppRouterService.getCurAppType() == 1) {
                if (SubjectiveListActivity.this.type == typeSpCard) {
                    if (subjective.getIsDone() == 1) {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText("已作答");
                        holder.status.setTextColor(getResources().getColor(R.color.dn_white_bluec9));
                        holder.status.setBackgroundResource(R.drawable.dn_shape_round2_bluef6_d2e);
                    } else {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText("未作答");
                        holder.status.setTextColor(getResources().getColor(R.color.dn_gray999_d80));
                        holder.status.setBackgroundResource(R.drawable.dn_shape_round2_grayeee_d2e);
                    }
                } else {
                    if (subjective.getIsDone() == 1) {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText(String.format("已做过%s次", subjective.getDoneTimes()));
                        holder.status.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                    } else {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText("未做过此题");
                        holder.status.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                    }
                }

                if (answers != null && !TextUtils.isEmpty(answers.get(subjective.getId()))) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("作答中");
                    holder.status.setTextColor(getResources().getColor(R.color.dn_white_brown1d));
                    holder.status.setBackgroundResource(R.drawable.dn_shape_round2_orange2e_d2e);
                } else {
                    // Without a draft the background is cleared, so in this branch only draft and
                    // score badges keep a coloured background.
                    holder.status.setBackgroundColor(ContextCompat.getColor(SubjectiveListActivity.this, android.R.color.transparent));
                }

                if (SubjectiveListActivity.this.type == typeNote || SubjectiveListActivity.this.type == typeCollection) {
                    holder.status.setVisibility(View.GONE);
                } else if (SubjectiveListActivity.this.type == typeMockResolve) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(String.format("得分%s/%s", DeviceUtil.getFloatString(subjective.getScore(), 1, 0), DeviceUtil.getFloatString(subjective.getTotalCore(), 1, 0)));
                    holder.status.setTextColor(getResources().getColor(R.color.dn_white_brown1d));
                    holder.status.setBackgroundResource(R.drawable.dn_shape_round2_orange2e_d2e);
                }

                if (SubjectiveListActivity.this.type != typePractice) {
                    // Every screen type other than practice gives the row a white rounded card
                    // background.
                    holder.contentLayout.setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
                }

            } else {
                // The other app type follows the same order of steps with its own colours, and
                // here a missing draft does not clear the background.
                if (SubjectiveListActivity.this.type == typeSpCard) {
                    if (subjective.getIsDone() == 1) {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText("已作答");
                        holder.status.setTextColor(getResources().getColor(R.color.dn_text_1a8ff6_4974c9));
                        holder.status.setBackgroundResource(R.drawable.dn_shape_round2_5_1a8ff6_4974c9);
                    } else {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText("未作答");
                        holder.status.setTextColor(getResources().getColor(R.color.dn_text_1a8ff6_4974c9));
                        holder.status.setBackgroundResource(R.drawable.dn_shape_round2_5_1a8ff6_4974c9);
                    }
                } else {
                    if (subjective.getIsDone() == 1) {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText(String.format("已做过%s次", subjective.getDoneTimes()));
                        holder.status.setTextColor(getResources().getColor(R.color.dn_text_1a8ff6_4974c9));
                        holder.status.setBackgroundResource(R.drawable.dn_shape_round2_5_1a8ff6_4974c9);
                    } else {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText("未做过此题");
                        holder.status.setTextColor(getResources().getColor(R.color.dn_text_1a8ff6_4974c9));
                        holder.status.setBackgroundResource(R.drawable.dn_shape_round2_5_1a8ff6_4974c9);
                    }
                }

                if (answers != null && !TextUtils.isEmpty(answers.get(subjective.getId()))) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("作答中");
                    holder.status.setTextColor(getResources().getColor(R.color.dn_text_f0722e_99471d));
                    holder.status.setBackgroundResource(R.drawable.dn_shape_round2_5_f0722e_99471d);

                }

                if (SubjectiveListActivity.this.type == typeNote || SubjectiveListActivity.this.type == typeCollection) {
                    holder.status.setVisibility(View.GONE);
                } else if (SubjectiveListActivity.this.type == typeMockResolve) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(String.format("得分%s/%s", DeviceUtil.getFloatString(subjective.getScore(), 1, 0), DeviceUtil.getFloatString(subjective.getTotalCore(), 1, 0)));
                    holder.status.setTextColor(getResources().getColor(R.color.dn_text_f0722e_99471d));
                    holder.status.setBackgroundResource(R.drawable.dn_shape_round2_5_f0722e_99471d);
                }

                if (SubjectiveListActivity.this.type != typePractice) {
                    holder.contentLayout.setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
                }


            }


            // Check boxes show only in typeP, and only for questions the user may export. A
            // VIP-flagged, unbought question stays hidden for users without hasSubVip, the same
            // rule the row tap applies.
            if (type == typeN) {
                holder.check.setVisibility(View.GONE);
            } else {//勾选模式
                if (!UserRouterService.hasSubVip() && subjective.getIsPay() != 1 && subjective.getIsVip() == 2) {
                    holder.check.setVisibility(View.GONE);
                } else {
                    holder.check.setVisibility(View.VISIBLE);
                }
            }

            if (checkMap.get(subjective.getId()) != null) {
                holder.check.setImageResource(R.drawable.dn_check_ic_p);
            } else {
                holder.check.setImageResource(R.drawable.dn_check_ic_n);
            }

            // Sets the status bar colour on every bind, replacing the colour set in onCreate once
            // rows are drawn.
            setStatusBar(getResources().getColor(R.color.dn_white_d11));
        }

        /**
         * Switching mode redraws all rows to show or hide the check boxes.
         */
        public void setType(int type) {
            this.type = type;
            notifyDataSetChanged();
        }

        public void clearCheckMap() {
            checkMap.clear();
            notifyDataSetChanged();
        }

        public int getType() {
            return type;
        }

        /**
         * Toggles the question at position by its id. Unchecking a checked question removes it.
         * Checking a sixth question while five are checked shows a toast and changes nothing.
         */
        public void checkPosition(int position) {
            if (checkMap.get(subjectiveList.get(position).getId()) != null) {
                checkMap.remove(subjectiveList.get(position).getId());
            } else {
                if (checkMap.size() >= 5) {
                    MyApplication.getMyApplication().toast("一次最多只能导出5个题目", Toast.LENGTH_SHORT);
                } else {
                    checkMap.put(subjectiveList.get(position).getId(), 1);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Shows the empty view whenever the list is empty, as a side effect of RecyclerView
            // asking for the count.
            if (subjectiveList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            return subjectiveList.size();
        }

        /**
         * Stops the status poll, nulling timerHandler so the next grading bind starts it again,
         * and cancels every stored countdown. The entries stay in the map, and cancelling a
         * finished timer again has no effect.
         */
        public void cancelAllTimers() {
            if (countDownMap == null) {
                return;
            }

            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }
            SparseArray<CountDownTimer> mCountDownTimer = countDownMap;
            int size = mCountDownTimer.size();
            for (int i = 0; i < size; i++) {
                CountDownTimer myCountDownTimer = mCountDownTimer.get(mCountDownTimer.keyAt(i));
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Views of one question row; countDownTimer is the holder's running grading countdown,
     * replaced on rebind.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView index;
        TextView status;
        TextView content;
        TextView typeName;
        TextView hint;
        TextView timer;
        View timer_layout;
        ImageView timeIcon1;
        ImageView timeIcon2;
        ImageView check;
        ImageView vip;
        ImageView pay;
        TextView year;
        TextView lawLabel;
        public CountDownTimer countDownTimer;
        View contentLayout;

        public Holder(View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.sub_index_tv);
            timer_layout = itemView.findViewById(R.id.timer_layout);
            timer = itemView.findViewById(R.id.timer_tv);
            timeIcon1 = itemView.findViewById(R.id.timer_icon_1);
            timeIcon2 = itemView.findViewById(R.id.timer_icon_2);
            content = itemView.findViewById(R.id.content);
            typeName = itemView.findViewById(R.id.type_name);
            hint = itemView.findViewById(R.id.hint);
            status = itemView.findViewById(R.id.status);
            check = itemView.findViewById(R.id.check);
            year = itemView.findViewById(R.id.year);
            lawLabel = itemView.findViewById(R.id.law_label);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

    /**
     * Set in onActivityResult. getSubjectiveList marks the question with id backSubId done, and
     * clears isAnswerBack only when that id appears in a page, so the flag carries across pages
     * until then.
     */
    boolean isAnswerBack;
    int backSubId = 0;

    /**
     * Shared by getSubjectiveList and getSubjectiveListByString, so each one cancels a pending
     * request from the other.
     */
    private Call<BaseResponse> getSubjectiveList;

    /**
     * 切换为法学模式
     */
    public static void changeModeIsLaw() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:changeModeIsLaw");
        MonitorTime.start();
        // Clears every saved second-level choice, so getUpdateSecTabStr returns its default of 0
        // for every category afterwards and each tab shows 全部.
        MMKV secTabFile = MMKV.mmkvWithID("subjective_list_file");
        secTabFile.clearAll();

        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:changeModeIsLaw");
    }

    int timerCount = 0;
    Handler timerHandler;
    /**
     * Ticks once a second while timerHandler is set, posting the next tick first. Every fifth tick
     * (5, 10, 15) asks for grading status. timerCount is never reset, so after a restart the first
     * poll comes when the count next reaches a multiple of five.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerHandler != null) {
                timerHandler.postDelayed(timerRunnable, 1000);
                timerCount++;

                if (timerCount % 5 == 0) {
                    getSubExamStatus();
                    MyLog.e("Wren", "轮询计时.... " + timerCount);
                }
            }
        }
    };

    private Call<BaseResponse> getSubExamStatus;


    /**
     * Sends every tracked exam id with the user id and applies the changes to subjectiveList by
     * stored position. It returns early when nothing is tracked, and it cancels a pending poll
     * first so answers do not overlap.
     */
    private void getSubExamStatus() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getSubExamStatus");
        MonitorTime.start();

        if (getSubExamStatus != null) {
            getSubExamStatus.cancel();
        }

        if (examDataList == null || examDataList.size() == 0) {
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:getSubExamStatus");
            return;
        }

        List<Integer> examIdList = new ArrayList<>();
        for (Map<String, Integer> map : examDataList) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                // The keys are exam ids that onBindViewHolder wrote as strings; parseInt turns
                // them back into numbers.
                examIdList.add(Integer.parseInt(key));
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("examIdList", examIdList);
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(body);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();

                    if (result != null) {
                        if (result.getCode() == 0) {
                            // The data is a JSON object keyed by exam id; each value is parsed
                            // into ExamData, and values that parse to null are skipped.
                            Map<String, Object> examChange = JSONObject.parseObject(result.getData(), Map.class);
                            if(examChange == null){
                                return;
                            }

                            Set<String> examIds = examChange.keySet();

                            for (String examId : examIds) {
                                ExamData examData = JSONObject.parseObject(JSONObject.toJSONString(examChange.get(examId)), ExamData.class);
                                if (examData == null) {
                                    continue;
                                }

                                // Removals go to a copy so examDataList is not changed while it is
                                // being iterated; the copy replaces it after each exam id.
                                List<Map<String, Integer>> tmpListCache = new ArrayList<>();
                                tmpListCache.addAll(examDataList);
                                for (Map<String, Integer> map : examDataList) {
                                    if (map == null || map.get(examId) == null) {
                                        continue;
                                    }
                                    int position = map.get(examId);

                                    // A position past the end of the list ends the whole response
                                    // handling, including exam ids not yet processed.
                                    if (position > subjectiveList.size() - 1) {
                                        return;
                                    }

                                    // Copies the new exam status. The stored deadline then moves
                                    // 5000 ms earlier, one poll period, so a later rebind shows
                                    // less time left.
                                    subjectiveList.get(position).setExamStatus(examData.getExamStatus());

                                    //刷新结果时间
                                    subjectiveList.get(position).setComputeDeadlineTime(subjectiveList.get(position).getComputeDeadlineTime() - 5 * 1000);

                                    // recentComplete is copied, and the row redrawn, only when the
                                    // server sends a value other than -1.
                                    if (examData.getRecentComplete() != -1) {
                                        subjectiveList.get(position).setRecentComplete(examData.getRecentComplete());

                                        adapter.notifyItemChanged(position);
                                    }

                                    //如果一轮询到批改完成，则在轮询列表中移除该题目
                                    if (examData.getExamStatus() == 2) {
                                        // Status 2 removes the exam from tracking.
                                        tmpListCache.remove(map);
                                    }

                                }

                                examDataList.clear();
                                examDataList.addAll(tmpListCache);

                                //没有需要在评改的题目中取消timer
                                if (examDataList.size() == 0 && timerHandler != null) {
                                    // With nothing left to track, the poll stops. timerHandler
                                    // stays non-null, so a new grading row restarts polling only
                                    // after cancelAllTimers has cleared it.
                                    timerHandler.removeCallbacks(timerRunnable);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getSubExamStatus result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubExamStatus", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();

                // A cancelled poll, replaced by a newer one, ends silently; any other failure
                // shows the network toast.
                if (call.isCanceled()) return;

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:getSubExamStatus");
    }

    private Call<BaseResponse> getSubjectiveSecTabList;
    private Call<BaseResponse> getSubjective;

    /**
     * Entry point for every list load after onCreate; app type 1 loads directly. Otherwise, if the
     * selected tab has a second-level filter whose list is not cached, it first fetches that list
     * (page 1, 20 rows, the tab id as type), caches it under the tab id and then loads. With a
     * cached list or no filter it loads at once, and a successful fetch with empty data loads
     * nothing.
     */
    private void getSecTabList() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getSecTabList");
        MonitorTime.start();
        if (AppRouterService.getCurAppType() == 1) {
            getSubjectiveList();
        } else {
            SubCategoryBean categoryBean = getCurSubCate();
            ArrayList<SubCategorySecendBean> secendBeans = mSecTabBeanMap.get(categoryBean.getId());
            if (categoryBean.isShowCate() && (secendBeans == null || secendBeans.isEmpty())) {//获取
                addLoading();
                if (getSubjectiveSecTabList != null) {
                    getSubjectiveSecTabList.cancel();
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ruserId", UserRouterService.getUserId());
                jsonObject.put("subject", category.getId());
                jsonObject.put("pageRow", 20);
                jsonObject.put("mtype", mType);
                jsonObject.put("type", getCurSubCate().getId());
                jsonObject.put("pageNum", 1);

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
                getSubjectiveSecTabList = RestClient.getNewStudyApi().getSubjectiveCategoryNum(body);
                getSubjectiveSecTabList.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();

                            if (result != null) {
                                if (result.getCode() == 0) {
                                    if (!TextUtils.isEmpty(result.getData())) {
                                        List<SubCategorySecendBean> secTabBeanList = GsonUtils.fromJson(result.getData(), new TypeToken<List<SubCategorySecendBean>>() {
                                        }.getType());
                                        mSecTabBeanMap.put(getCurSubCate().getId(), (ArrayList<SubCategorySecendBean>) secTabBeanList);
                                        getSubjectiveList();

                                        LogUtils.d(result.getData());
                                    }
                                    removeLoading();
                                } else {
                                    ResponseDeal.dealResponse(result);
                                    removeLoading();
                                    return;
                                }
                            } else {
                                removeLoading();
                            }
                        } else {
                            removeLoading();
                            ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        t.printStackTrace();

                        removeLoading();
                        // Loading is removed before the cancel check, so a cancelled fetch still
                        // clears the indicator.
                        if (call.isCanceled()) return;

                        MyApplication.getMyApplication().toastNetFailure();
                    }
                });
            } else {
                getSubjectiveList();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:getSecTabList");
    }

    /**
     * Loads one page into subjectiveList. Course-card mode sends only the user and card id, so its
     * single response holds the whole list. Other modes send subject, pageRow and pageNum, plus
     * mtype unless it is -1, the tab id for app type 2 when set, and packageId when present.
     */
    private void getSubjectiveList() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getSubjectiveList");
        MonitorTime.start();
        addLoading();
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        LogUtils.d("mType = " + mType);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        if (type == typeSpCard) {
            jsonObject.put("ruserId", UserRouterService.getUserId());
            jsonObject.put("cardId", card.getId());
        } else {
            jsonObject.put("subject", category.getId());
            jsonObject.put("pageRow", pageRow);
            jsonObject.put("pageNum", pageNum);
            if (mType != -1) {
                jsonObject.put("mtype", mType);
            }

            if (Config.getCurrentAppType() == 2) {
                if (subType != -1) {
                    jsonObject.put("type", subType);
                }
            }

            if (!TextUtils.isEmpty(packageId)) {
                jsonObject.put("packageId", packageId);
            }
        }

        if (AppRouterService.getCurAppType() == 2) {
            // For app type 2, the saved second-level id narrows the query; 0 means all, so then
            // nothing is sent.
            int isById = getUpdateSecTabStr(getCurSubCate().getId());
            if (isById > 0) {
                jsonObject.put("categoryId", isById);
            }
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        // Endpoint choice: any package id uses the shop package endpoint. Otherwise practice picks
        // one of two endpoints by app type, collection and course-card each have their own, and
        // any other screen type uses the note endpoint.
        if (!TextUtils.isEmpty(packageId)) {//针对更多题的接口
            getSubjectiveList = RestClient.getShopApi().getSubjectListByPackageId(body);
        } else {
            if (type == typePractice) {
                if (Config.getCurrentAppType() == 2) {
                    getSubjectiveList = RestClient.getNewStudyApi().getSubjectiveByCategory(body);
                } else {
                    getSubjectiveList = RestClient.getNewStudyApi().getSubjectListByCategoryId(body);
                }

            } else if (type == typeCollection) {
                getSubjectiveList = RestClient.getNewStudyApi().getSubCollCategoryTopic(body);
            } else if (type == typeSpCard) {
                getSubjectiveList = RestClient.getCourseApi().getSubjectiveExam(body);
            } else {
                getSubjectiveList = RestClient.getNewStudyApi().getSubNoteCategoryTopic(body);
            }
        }

        isLoading = true;

        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                removeLoading();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();

                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                JSONArray subJsonObject = null;

                                // Course-card responses carry the questions under
                                // "subjectiveList"; all others use "list".
                                if (type == typeSpCard) {
                                    subJsonObject = jsonObject.getJSONArray("subjectiveList");
                                } else {
                                    subJsonObject = jsonObject.getJSONArray("list");
                                }

                                // Page 1 means a fresh list, so the old rows and their polling
                                // entries are dropped before adding.
                                if (pageNum == 1) {
                                    examDataList.clear();
                                    subjectiveList.clear();
                                }

                                if (subJsonObject != null && subJsonObject.size() > 0) {
                                    List<Subjective> list = JSON.parseArray(subJsonObject.toString(), Subjective.class);
                                    if (list != null) {
                                        subjectiveList.addAll(list);

                                        // A full page (20 of pageRow 20) moves on to the next
                                        // page; a shorter one ends paging.
                                        if (list.size() == pageRow) {
                                            pageNum++;
                                        } else {
                                            isOver = true;
                                        }
                                    }

                                    // The question just answered is set to done in this page,
                                    // whatever done state the server sent for it.
                                    if (isAnswerBack) {
                                        for (Subjective s : list) {
                                            if (backSubId != 0 && backSubId == s.getId()) {
                                                s.setIsDone(1);
                                                isAnswerBack = false;
                                            }
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } else {
                                    isOver = true;
                                }

                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                t.printStackTrace();
                removeLoading();
                if (call.isCanceled()) return;

                MyApplication.getMyApplication().toastNetFailure();

            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:getSubjectiveList");
    }

    /**
     * Fetches the full question by id before answering. The first array element is used: it takes
     * the list row's style and opens in practice or course-card mode, and other screen types open
     * nothing. An empty result shows a not-found toast.
     */
    private void getSubjective(Subjective subjective) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getSubjective");
        MonitorTime.start();
        addLoading();

        if (getSubjective != null)
            getSubjective.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", subjective.getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getSubjective = RestClient.getNewStudyApi().getSubjectListById(body);
        getSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();

                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                JSONArray array = JSON.parseArray(result.getData());

                                if (array != null && array.size() > 0) {
                                    Subjective s = JSON.parseObject(array.getJSONObject(0).toString(), Subjective.class);
                                    s.setStyle(subjective.getStyle());

                                    if (type == typePractice) {
                                        SubjectiveTestActivity.startInstanceActivity(SubjectiveListActivity.this, s, category, SubjectiveTestActivity.typePractice);
                                    } else if (type == typeSpCard) {
                                        SubjectiveTestActivity.startInstanceActivity(SubjectiveListActivity.this, s, category, course, card);
                                    }

                                    return;
                                }
                            }

                            // Reached when the data or the array is empty.
                            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "getSubjective result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjective onFailure");
                t.printStackTrace();
                removeLoading();

                if (call.isCanceled()) return;

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:getSubjective");
    }

    private Call<BaseResponse> downloadPdf;

    /**
     * Asks the server to build a PDF of the checked questions. The ids become a bracketed list:
     * checked 12 and 40 give "(12,40," after the loop, then "(12,40" once the last character is
     * cut, then "(12,40)". The order follows HashMap iteration, and the export button calls this
     * only with at least one check.
     */
    public void downloadPdf(int topicNumCoun) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:downloadPdf");
        MonitorTime.start();
        addLoading();
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }

        String questionIds = "(";
        for (int id : adapter.checkMap.keySet()) {
            if (adapter.checkMap.get(id) == 1) {
                questionIds = String.format("%s%s,", questionIds, id);
            }
        }

        questionIds = questionIds.substring(0, questionIds.length() - 1);
        questionIds = questionIds + ")";

        downloadPdf = RestClient.getFileApi().subjectiveToPdf("主观题", questionIds, topicNumCoun);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();

                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            String path = result.getData();
                            // On success it leaves check mode, which onBackPressed does without
                            // closing the screen while in typeP, then shows the dialog with the
                            // returned path.
                            if (adapter.getType() == typeP) {
                                onBackPressed();
                            }

                            ToPDFHintDialog dialog = new ToPDFHintDialog(SubjectiveListActivity.this, category, path, true);
                            dialog.show();

                        } else {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "downloadMemoryPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadMemoryPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;

                removeLoading();
                MyLog.e(TAG, "downloadMemoryPdf onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:downloadPdf");
    }

    String requestStr = "";
    String packageId;

    private Call<BaseResponse> getListTopicPackageByStopicId;

    /**
     * Looks up the packages that contain the question. With at least one, a dialog offers to open
     * the first package's goods page; with none, only a no-permission toast appears.
     */
    private void getListTopicPackageByStopicId(int stopicId) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getListTopicPackageByStopicId");
        MonitorTime.start();
        addLoading();
        if (getListTopicPackageByStopicId != null) {
            getListTopicPackageByStopicId.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stopicId", stopicId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getListTopicPackageByStopicId = RestClient.getShopApi().getListTopicPackageByStopicId(body);
        getListTopicPackageByStopicId.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();

                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                List<StopicPackageBean> stopicPackageBeanList = JSON.parseArray(result.getData(), StopicPackageBean.class);

                                if (stopicPackageBeanList != null && stopicPackageBeanList.size() > 0) {
                                    new NormalDialog.Builder(SubjectiveListActivity.this)
                                            .setContent("你暂未拥有此题权限，购买题库包后解锁做题和批改权限")
                                            .setCancelText("取消")
                                            .setOkText("前往购买")
                                            .setOkColor(getResources().getColor(R.color.theme_color))
                                            .setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AppRouterService.goodsGetItemDetail(SubjectiveListActivity.this, "", stopicPackageBeanList.get(0).getGoodsId(), null, null);
                                                }
                                            })
                                            .build()
                                            .show();
                                    return;
                                }
                            }
                            MyApplication.getMyApplication().toast("你暂未拥有此题权限", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "getListTopicPackageByStopicId result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getListTopicPackageByStopicId", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getListTopicPackageByStopicId onFailure");
                t.printStackTrace();
                removeLoading();

                if (call.isCanceled()) return;

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:getListTopicPackageByStopicId");
    }

    /**
     * Requires login, else shows the login dialog. It sends the stored requestStr unchanged to the
     * package endpoint and replaces subjectiveList with the returned "list", leaving pageNum and
     * isOver as they are. The adapter reads the field on each bind, so it sees the new list
     * object.
     */
    private void getSubjectiveListByString() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getSubjectiveListByString");
        MonitorTime.start();
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(this);
        } else {

            addLoading();
            if (getSubjectiveList != null) {
                getSubjectiveList.cancel();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
            getSubjectiveList = RestClient.getShopApi().getSubjectListByPackageId(body);
            getSubjectiveList.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG, "Status Code = " + response.code());
                    removeLoading();

                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();

                        if (result != null) {
                            if (result.getCode() == 0) {
                                if (!TextUtils.isEmpty(result.getData())) {
                                    JSONObject jsonObject = JSON.parseObject(result.getData());
                                    subjectiveList = JSON.parseArray(jsonObject.getString("list"), Subjective.class);
                                    if (subjectiveList == null || subjectiveList.size() <= 0) {
                                        MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                }
                            } else {
                                ResponseDeal.dealResponse(result);
                                return;
                            }
                        } else {
                            MyLog.d(TAG, "getSubjectiveList result == null");
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    MyLog.e(TAG, "getSubjectiveList onFailure");
                    t.printStackTrace();
                    removeLoading();

                    if (call.isCanceled()) return;

                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:getSubjectiveListByString");
    }

    /**
     * Plain launch for a category list, with request code 1 so the caller gets this screen's
     * result.
     */
    public static void startInstanceActivity(Activity activity, String data, String category, int pageRow, int mType, int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveListActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("category", category);
        intent.putExtra("pageRow", pageRow);
        intent.putExtra("type", type);
        intent.putExtra("mType", mType);
        activity.startActivityForResult(intent, 1);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:startInstanceActivity");
    }

    /**
     * Same as the plain launch, plus extraData, the JSON for the first-level tabs used in app type
     * 2.
     */
    public static void startInstanceActivity(Activity activity, String data, String extraData, String category, int pageRow, int mType, int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveListActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("extraData", extraData);
        intent.putExtra("category", category);
        intent.putExtra("pageRow", pageRow);
        intent.putExtra("type", type);
        intent.putExtra("mType", mType);
        activity.startActivityForResult(intent, 1);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:startInstanceActivity");
    }

    /**
     * Package mode: adds packageId and requestStr but no mType, so mType reads as -1.
     */
    public static void startInstanceActivity(Activity activity, String data, String category, int pageRow, int type, String packageId, String requestStr) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveListActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("category", category);
        intent.putExtra("requestStr", requestStr);
        intent.putExtra("pageRow", pageRow);
        intent.putExtra("type", type);
        intent.putExtra("packageId", packageId);
        activity.startActivityForResult(intent, 1);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:startInstanceActivity");
    }

    /**
     * Course-card mode: type is fixed to typeSpCard, pageRow is not passed and defaults to 20, and
     * the card list is sent as Serializable. It starts without a request code, so the caller
     * receives no result.
     */
    public static void startInstanceActivity(Activity activity, String data, String category, Course course, Card card, List<Card> cardList) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveListActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("category", category);
        intent.putExtra("course", course);
        intent.putExtra("card", card);
        intent.putExtra("cardList", (Serializable) cardList);
        intent.putExtra("type", typeSpCard);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:startInstanceActivity");
    }

    /**
     * App type 1 checks the subjective VIP flag and any other app type checks getIsVip2; a value
     * of 1 counts as a member.
     */
    private boolean isVIP() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:isVIP");
        MonitorTime.start();
        if (Config.getCurrentAppType() == 1) {
            if (UserRouterService.getIsSubjectiveVip() == 1) {
                return true;
            }
        } else {
            if (UserRouterService.getIsVip2() == 1) {
                return true;
            }
        }
        return false;
    }


    private Call<BaseResponse> unlockSubjective;

    /**
     * Tells the server this course-card question is done, sending the card, the course and the
     * question's topicId. On success every list row with that question id is marked done, the rows
     * are redrawn and the done-all check runs again.
     */
    private void unlockSubjectiveForSp(Subjective subjective) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:unlockSubjectiveForSp");
        MonitorTime.start();
        addLoading();
        if (unlockSubjective != null) {
            unlockSubjective.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId", card.getId());
        jsonObject.put("courseId", course.getId());
        jsonObject.put("topicId", subjective.getTopicId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        unlockSubjective = RestClient.getNewStudyApi().checkSubjectiveAnswerForSp(body);
        unlockSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();

                    if (result != null) {
                        if (result.getCode() == 0) {
                            for (Subjective s : subjectiveList) {
                                if (s.getId() == subjective.getId()) {
                                    s.setIsDone(1);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            refreshSpCardDoneAll();
                        } else {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("unlockSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "unlockSubjective onFailure");
                t.printStackTrace();
                removeLoading();
                if (call.isCanceled()) return;

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:unlockSubjectiveForSp");
    }

    /**
     * When every question is done in course-card mode, shows the next/finish button and sets card
     * to doneStudy locally; an empty list counts as all done. With 3 questions and 2 done nothing
     * changes, and the third one shows the button. It never hides the button.
     */
    private void refreshSpCardDoneAll() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:refreshSpCardDoneAll");
        MonitorTime.start();
        boolean isDone = true;
        for (Subjective s : subjectiveList) {
            if (s.getIsDone() != 1) {
                isDone = false;
                break;
            }
        }

        if (isDone && type == typeSpCard) {
            titleView.rightText2.setVisibility(View.VISIBLE);
            card.setStatus(Card.doneStudy);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:refreshSpCardDoneAll");
    }

    public void checkCanNext(boolean isNext) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:checkCanNext");
        MonitorTime.start();
        //防止重复点击事件
        titleView.rightText2.setClickable(false);
        // Turns clicks back on after 1000 ms, provided the title view and button still exist.
        titleView.rightText2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titleView != null && titleView.rightText2 != null) {
                    titleView.rightText2.setClickable(true);
                }
            }
        }, 1 * 1000);

        // For the course's last card, the server stage check runs first and the decision waits for
        // its callback; otherwise it decides at once. A next card that needs VIP, for a user
        // failing userIsOneVip, without test access and not a special card, gets the buy dialog.
        // Any other next card goes to getNextCardInfo. Finish calls onBackPressed, which only
        // leaves check mode if that mode is on.
        if (isRealLast) {
            autoCreateNet.checkFinishStage(this, course.getCourseId(), new AutoCreateNet.CallBack() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    if (isNext) {
                        if (nextCard.isNeedVip() && !UserRouterService.userIsOneVip() && nextCard.getCanTest() != 1
                                && !nextCard.isSpCard()) {
                            new BuyVipHintDialog(SubjectiveListActivity.this).show();
                        } else {
                            getNextCardInfo();
                        }
                    } else {
                        onBackPressed();
                    }
                }
            });
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:checkCanNext");
            return;
        }

        if (isNext) {
            if (nextCard.isNeedVip() && !UserRouterService.userIsOneVip() && nextCard.getCanTest() != 1 && !nextCard.isSpCard()) {
                new BuyVipHintDialog(this).show();
            } else {
                getNextCardInfo();
            }
        } else {
            onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:checkCanNext");
    }

    /**
     * Does nothing without a next card. Otherwise it marks the current card done in cardList so
     * the next screen sees that progress. A special next card opens through autoCreateNet; any
     * other has its info fetched, then CardStudyActivity opens and this screen finishes. A failed
     * fetch does nothing.
     */
    public void getNextCardInfo() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getNextCardInfo");
        MonitorTime.start();
        if (nextCard == null) {
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:getNextCardInfo");
            return;
        }
        if (cardInfoGet == null) {
            cardInfoGet = new CardInfoGet();
        }

        for (Card c : cardList) {
            if (c.getId() == card.getId()) {
                c.setStatus(Card.doneStudy);
            }
        }
        if (nextCard.isSpCard()) {
            if (autoCreateNet == null) {
                autoCreateNet = new AutoCreateNet(null);
            }
            autoCreateNet.getSpCardSubjectiveExam(this, nextCard, course, cardList,true);
        } else {
            cardInfoGet.getNextCardInfo(card, nextCard, null, new CardInfoGet.CallBack() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    // The returned JSON becomes a Card that keeps nextCard's special type.
                    Card nextCardNew = JSON.toJavaObject(jsonObject, Card.class);
                    nextCardNew.setSpecialType(nextCard.getSpecialType());

                    if (nextCardNew != null) {
                        CardStudyActivity.startInstanceActivity(SubjectiveListActivity.this, course, nextCardNew, 1, cardList, course.getType());
                        finish();
                    }
                }

                @Override
                public void failed() {

                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:getNextCardInfo");
    }

    private Call<BaseResponse> unlockCard;

    /**
     * Draws text on a rounded coloured box. The width is the text width plus one border on each
     * side; 30 px of text with a 2dp border of 4 px gives 38 px.
     */
    public class RoundBackgroundColorSpan extends ReplacementSpan {

        private int textColor;
        private int bgColor;

        public RoundBackgroundColorSpan(int bgColor, int textColor) {
            this.bgColor = bgColor;
            this.textColor = textColor;
        }

        /**
         * Border in pixels, converted from 2dp when the span is created; it serves as padding and
         * as the corner radius.
         */
        int border = DeviceUtil.dp2px(SubjectiveListActivity.this, 2);

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            //文字宽度加左右边距
            int width = (int) paint.measureText(text, start, end) + 2 * border;
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            //获取原画笔的颜色
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Saves the paint colour so it can be restored after drawing the box and the text.
            int color = paint.getColor();
            //设置画笔颜色
            paint.setColor(bgColor);


            float textHeight = fontMetrics.descent - fontMetrics.ascent;
            //设置圆角背景
            float radioHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics());
            // The box runs from top plus border down to the text top plus half of (text height +
            // 11dp). With ascent -30, a text height of 40 px and 11dp = 33 px, the bottom is y -
            // 30 + 36.5 = y + 6.5. The text is drawn border pixels right of and above the
            // baseline.
            RectF rectF = new RectF(
                    x,
                    top + border,
                    x + (int) paint.measureText(text, start, end) + 2 * border,
                    y + radioHeight + (textHeight - radioHeight) / 2 + fontMetrics.ascent);
            canvas.drawRoundRect(rectF, border, border, paint);

            //恢复画笔颜色
            paint.setColor(textColor);
            //绘制文字
            canvas.drawText(text, start, end, x + border, y - border, paint);
            //恢复画笔颜色
            paint.setColor(color);
        }
    }


    private Call<BaseResponse> getSubjectiveCategory;


    private Call<BaseResponse> getGoodsDetail;

    private void updateSecTabShowing(boolean isShow) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:updateSecTabShowing");
        MonitorTime.start();
        // Shows the second-level row only for tabs whose isShowCate is true.
        mSecTabLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:updateSecTabShowing");
    }

    private void updateSecTabStr(String title) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:updateSecTabStr");
        MonitorTime.start();
        mSecTabTv.setText(title);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:updateSecTabStr");
    }

    /**
     * Saved second-level id for a first-level category, stored under the key "cate_" plus the id
     * in the MMKV file that changeModeIsLaw clears. The default 0 means all; for example, typeId 7
     * reads "cate_7".
     */
    public static int getUpdateSecTabStr(int typeId) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getUpdateSecTabStr");
        MonitorTime.start();
        MMKV secTabFile = MMKV.mmkvWithID("subjective_list_file");
        return secTabFile.getInt("cate_" + typeId, 0);
    }

    /**
     * Stores selId under the same key scheme; saving 0 resets that category to all.
     */
    private void saveSecTabStr(int selId, int typeId) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:saveSecTabStr");
        MonitorTime.start();
        MMKV secTabFile = MMKV.mmkvWithID("subjective_list_file");
        secTabFile.putInt("cate_" + typeId, selId);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveListActivity", "method:saveSecTabStr");
    }

    /**
     * Label for the saved choice: 0 gives 全部, otherwise the content of the cached entry with that
     * id under that category. When no entry matches, including when that category's list is not
     * cached yet, the stored choice is reset to 0 and 全部 is returned.
     */
    private String getTitleByCardId(int typeId) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveListActivity", "method:getTitleByCardId");
        MonitorTime.start();
        final int selCardId = getUpdateSecTabStr(typeId);
        if (selCardId == 0) {//"全部"
            return "全部";
        }

        SubCategoryBean categoryBean = getCurSubCate(typeId);
        ArrayList<SubCategorySecendBean> secendBeans = mSecTabBeanMap.get(categoryBean.getId());

        if (secendBeans != null) {
            for (SubCategorySecendBean sd : secendBeans) {
                if (sd.getId() == selCardId) {
                    return sd.getContent();
                }
            }
        }
        saveSecTabStr(0, typeId);
        return "全部";
    }
}
