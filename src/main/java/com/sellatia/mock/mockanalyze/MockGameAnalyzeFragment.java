/*
 * Shows the analysis of one mock exam paper as a single vertical list: a score summary row, one
 * row per subject and, when the paper has goods attached, one row holding a nested list of goods.
 * Loading starts in onCreateView, which reads the arguments written by getFragment and asks the
 * activity's presenter for the analysis when the user is logged in. Results arrive through
 * updateAnalyze, which applies only those matching this fragment's list type, copies subjects and
 * a goods-row marker into lists shared with the outer Adapter, then refreshes it. examStatus
 * decides how scores are shown, and tapping a goods item sends its id to the same presenter after
 * a login check.
 */
package com.sellatia.mock.mockanalyze;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.http.Goods;
import com.sellatia.mock.http.MockAnalyze;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.BubbleProgressbar;
import com.sellatia.widget.GridDecoration;
import com.sellatia.widget.MyImgSpan;

import java.util.ArrayList;
import java.util.List;

public class MockGameAnalyzeFragment extends BaseFragment {
    /**
     * Created when the first result is applied and reused after that; null until then.
     */
    Adapter adapter;
    /**
     * Latest result accepted by updateAnalyze. The score row and the goods row read it on every
     * bind, and it is assigned before the adapter is first created.
     */
    MockAnalyze mockAnalyze;
    /**
     * The Adapter holds this same list instance, so initData refills it in place and notifies
     * instead of handing over a new list.
     */
    List<MockAnalyze.MockGamePaperAnalysisSubjectDtosBean> dataList = new ArrayList<>();
    /**
     * Holds at most one empty-string entry, which only makes room for the single goods row; the
     * goods themselves come from mockAnalyze.
     */
    List<String> goodsList = new ArrayList<>();
    RecyclerView recycler;

    /**
     * Which analysis this instance shows; updateAnalyze compares the incoming type against it.
     */
    int listType = -1;
    long paperId = -1;
    int mockId = -1;
    /**
     * 3 shows scores, 2 shows the in-correction label, and any other value is treated as not
     * answered.
     */
    int examStatus = 0;
    View emptyLayout;
    private MockAnalyzeContract.Presenter mPresenter;

    /**
     * Stores the ids and status as fragment arguments, which survive re-creation; onCreateView
     * reads them back under the same keys.
     */
    public static MockGameAnalyzeFragment getFragment(int type, int mockId, long paperId, int examStatus, MockAnalyzeContract.Presenter mPresenter) {
        LogSaveManager.getInstance().record(4, "/MockGameAnalyzeFragment", "method:getFragment");
        MonitorTime.start();
        MockGameAnalyzeFragment fragment = new MockGameAnalyzeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("paperId", paperId);
        bundle.putInt("mockId", mockId);
        bundle.putInt("examStatus", examStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MockGameAnalyzeFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_mock_game_analyze, container, false);
        // Missing keys fall back to type 1 and 0 for the others, not to the -1 field defaults.
        listType = getArguments().getInt("type", 1);
        paperId = getArguments().getLong("paperId", 0);
        mockId = getArguments().getInt("mockId", 0);
        examStatus = getArguments().getInt("examStatus", 0);
        emptyLayout = view.findViewById(R.id.empty_layout);
        recycler = view.findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request is made only after the views are found, because updateAnalyze touches
        // emptyLayout and recycler.
        getMockAnalyze();
        return view;
    }

    private void getMockAnalyze() {
        LogSaveManager.getInstance().record(4, "/MockGameAnalyzeFragment", "method:getMockAnalyze");
        MonitorTime.start();
        // Logged-out users get no request, so the list stays as inflated and this path never leads
        // to updateAnalyze.
        if (!UserRouterService.isUserLogin()) {
            MonitorTime.end("com/sellatia/mock/mockanalyze/MockGameAnalyzeFragment", "method:getMockAnalyze");
            return;
        }
        getParentPresenter().getAnalyze(listType, mockId, paperId);
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockGameAnalyzeFragment", "method:getMockAnalyze");
    }

    public MockAnalyzeContract.Presenter getParentPresenter() {
        LogSaveManager.getInstance().record(4, "/MockGameAnalyzeFragment", "method:getParentPresenter");
        MonitorTime.start();
        // Looked up from the hosting activity on first use and cached, so it works only once the
        // fragment is attached. The cast throws ClassCastException if the activity's presenter is
        // not a MockAnalyzeContract.Presenter.
        if (mPresenter == null)
            mPresenter = (MockAnalyzeContract.Presenter) getActPresenter();
        return mPresenter;
    }

    /**
     * Rows are laid out as position 0 for the score, 1 to dataList.size() for subjects, and the
     * rest for goods. With 3 subjects and one goods marker the count is 5: 0 is the score, 1 to 3
     * are subjects, and 4 is the goods row.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<MockAnalyze.MockGamePaperAnalysisSubjectDtosBean> dataList;
        List<String> goodsList;
        private final int TYPE_SCORE = 0;
        private final int TYPE_CATEGORY = 1;
        private final int TYPE_GOODS = 2;

        public Adapter(List<MockAnalyze.MockGamePaperAnalysisSubjectDtosBean> dataList, List<String> goodsList) {
            this.dataList = dataList;
            this.goodsList = goodsList;
        }

        public void setDataList(List<MockAnalyze.MockGamePaperAnalysisSubjectDtosBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_SCORE;
            }
            // Any position past the last subject is the goods row; the +1 accounts for the score
            // row at 0.
            if (position >= (dataList.size() + 1)) {
                return TYPE_GOODS;
            }
            return TYPE_CATEGORY;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_SCORE:
                    return new ScoreHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mock_game_analyze_score, parent, false));
                case TYPE_GOODS:
                    return new GoodsListHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mock_game_analyze_goods, parent, false));
                default:
                    return new CategoryHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mock_game_analyze_category, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // These branches use the same position ranges as getItemViewType, so each cast matches
            // the holder built for that type.
            if (position == 0) { //成绩
                ScoreHolder scoreHolder = (ScoreHolder) holder;
                // Only a corrected paper (status 3) has a user score to plot; otherwise the row
                // shows the pass and high-score lines as text.
                if (examStatus == 3) {
                    scoreHolder.scoreTitleLayout.setVisibility(View.VISIBLE);
                    scoreHolder.scoreProgress.setVisibility(View.VISIBLE);
                    scoreHolder.noScoreTv.setVisibility(View.GONE);
                    scoreHolder.scoreProgress.setData(mockAnalyze.getTotalScore().doubleValue(),
                            mockAnalyze.getPassScore().doubleValue(),
                            mockAnalyze.getHeightScore().doubleValue(),
                            mockAnalyze.getPaperScore().doubleValue());
                } else {
                    scoreHolder.scoreTitleLayout.setVisibility(View.GONE);
                    scoreHolder.scoreProgress.setVisibility(View.GONE);
                    scoreHolder.noScoreTv.setVisibility(View.VISIBLE);
                    // stripTrailingZeros followed by toPlainString turns 60.50 into 60.5 and
                    // 100.00 into 100 rather than 1E+2.
                    scoreHolder.noScoreTv.setText(String.format("及格线：%s\t\t高分线：%s", mockAnalyze.getPassScore().stripTrailingZeros().toPlainString(), mockAnalyze.getHeightScore().stripTrailingZeros().toPlainString()));
                }
                // The listener is replaced on every bind, and each tap opens a new
                // MockAnalyzeScoreDialog.
                scoreHolder.scoreHelpIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MockAnalyzeScoreDialog(getContext()).show();
                    }
                });

            } else if (position <= dataList.size()) { //科目
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                // Subtract 1 for the score row, so position 1 reads dataList index 0.
                MockAnalyze.MockGamePaperAnalysisSubjectDtosBean bean = dataList.get(position - 1);
                // When a parent content exists the title becomes content(parent); content A with
                // parent B shows A(B).
                if (TextUtils.isEmpty(bean.getParentContent())) {
                    categoryHolder.titleTv.setText(bean.getContent());
                } else {
                    categoryHolder.titleTv.setText(bean.getContent() + "(" + bean.getParentContent() + ")");
                }
                switch (examStatus) {
                    case 3: //已批改
                        categoryHolder.scoreTv.setVisibility(View.VISIBLE);
                        // compareTo compares numeric value only, so a user score of 60.0 against a
                        // pass score of 60 counts as passing and gets the theme color.
                        if (bean.getUserScore().compareTo(bean.getPassScore()) >= 0) { //达到及格线
                            categoryHolder.scoreTv.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                        } else {
                            categoryHolder.scoreTv.setTextColor(getContext().getResources().getColor(R.color.orange2e));
                        }
                        categoryHolder.scoreTv.setText(bean.getUserScore().stripTrailingZeros().toPlainString());
                        categoryHolder.scoreLabelTv.setText(" 分");
                        categoryHolder.scoreLabelTv.setTextColor(getContext().getResources().getColor(R.color.gray666));
                        break;
                    case 2: //批改中
                        // INVISIBLE rather than GONE keeps the score view's space in the layout
                        // while only the label shows.
                        categoryHolder.scoreTv.setVisibility(View.INVISIBLE);
                        categoryHolder.scoreLabelTv.setText(" 批改中");
                        categoryHolder.scoreLabelTv.setTextColor(getContext().getResources().getColor(R.color.orange2e));
                        break;
                    default://未作答
                        categoryHolder.scoreTv.setVisibility(View.INVISIBLE);
                        categoryHolder.scoreLabelTv.setText(" 未作答");
                        categoryHolder.scoreLabelTv.setTextColor(getContext().getResources().getColor(R.color.gray666));
                        break;
                }

                // These four figures are filled in for every status, not only for corrected
                // papers.
                categoryHolder.passScoreTv.setText(bean.getPassScore().stripTrailingZeros().toPlainString());
                categoryHolder.totalScoreTv.setText(bean.getTotalScore().stripTrailingZeros().toPlainString());
                categoryHolder.categoryAveScoreTv.setText(bean.getAvgScore().stripTrailingZeros().toPlainString());
                categoryHolder.aveScoreTv.setText(bean.getCurrAvgScore().stripTrailingZeros().toPlainString());

            } else { //商品
                GoodsListHolder goodsListHolder = (GoodsListHolder) holder;
                // Index of this row within goodsList; with a single marker, only the first row
                // past the subjects passes.
                if (position - dataList.size() - 1 < goodsList.size()) {
                    // This runs on every bind of the goods row, so a fresh layout manager and
                    // adapter are attached each time that row is bound; the decoration only once.
                    goodsListHolder.goodsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    if (goodsListHolder.goodsRecycler.getItemDecorationCount() == 0) {
                        goodsListHolder.goodsRecycler.addItemDecoration(new GridDecoration(ConvertUtils.dp2px(10), 1));
                    }
                    // The nested adapter takes the goods directly from mockAnalyze, not from
                    // goodsList.
                    goodsListHolder.goodsRecycler.setAdapter(new GoodsAdapter(mockAnalyze.getMockGameDto().getGoodsItems()));
                }
            }
        }

        @Override
        public int getItemCount() {
            // Plus one for the score row, which is present even when there are no subjects or
            // goods.
            return dataList.size() + goodsList.size() + 1;
        }
    }

    /**
     * Adds only a log record and timing around the default teardown.
     */
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MockGameAnalyzeFragment", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockGameAnalyzeFragment", "method:onDestroy");
    }

    private void initData() {
        LogSaveManager.getInstance().record(4, "/MockGameAnalyzeFragment", "method:initData");
        MonitorTime.start();
        // Clearing and refilling in place keeps the list the Adapter already references.
        dataList.clear();
        if (mockAnalyze.getMockGamePaperAnalysisSubjectDtos() != null) {
            dataList.addAll(mockAnalyze.getMockGamePaperAnalysisSubjectDtos());
        }
        goodsList.clear();
        // One empty string stands for the whole goods section, so the number of goods never
        // changes the outer item count.
        if (mockAnalyze.getMockGameDto() != null && mockAnalyze.getMockGameDto().getGoodsItems() != null && mockAnalyze.getMockGameDto().getGoodsItems().size() > 0) {
            goodsList.add("");
        }
        // The first result attaches the adapter; later results only notify it, since it already
        // holds these lists.
        if (adapter == null) {
            adapter = new Adapter(dataList, goodsList);
            recycler.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockGameAnalyzeFragment", "method:initData");
    }

    public void updateAnalyze(int type, MockAnalyze analyze) {
        LogSaveManager.getInstance().record(4, "/MockGameAnalyzeFragment", "method:updateAnalyze");
        MonitorTime.start();
        // Results for another list type are dropped without touching any views.
        if (type != listType) {
            MonitorTime.end("com/sellatia/mock/mockanalyze/MockGameAnalyzeFragment", "method:updateAnalyze");
            return;
        }
        mockAnalyze = analyze;
        // A null result shows the empty layout and leaves the previous lists and adapter as they
        // were.
        if (mockAnalyze != null) {
            emptyLayout.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            initData();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockGameAnalyzeFragment", "method:updateAnalyze");
    }


    /**
     * View references for one subject row, looked up once per inflated row.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView scoreTv;
        TextView scoreLabelTv;
        TextView passScoreTv;
        TextView totalScoreTv;
        TextView categoryAveScoreTv;
        TextView aveScoreTv;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            scoreTv = itemView.findViewById(R.id.score_tv);
            scoreLabelTv = itemView.findViewById(R.id.score_label_tv);
            passScoreTv = itemView.findViewById(R.id.pass_score_tv);
            totalScoreTv = itemView.findViewById(R.id.total_score_tv);
            categoryAveScoreTv = itemView.findViewById(R.id.category_ave_score_tv);
            aveScoreTv = itemView.findViewById(R.id.ave_score_tv);
        }
    }

    /**
     * View references for the score row at position 0.
     */
    class ScoreHolder extends RecyclerView.ViewHolder {
        BubbleProgressbar scoreProgress;
        View scoreTitleLayout;
        TextView noScoreTv;
        View scoreHelpIv;


        public ScoreHolder(@NonNull View itemView) {
            super(itemView);
            scoreProgress = itemView.findViewById(R.id.score_progress);
            scoreTitleLayout = itemView.findViewById(R.id.score_title_layout);
            noScoreTv = itemView.findViewById(R.id.no_score_tv);
            scoreHelpIv = itemView.findViewById(R.id.score_help_iv);
        }
    }

    /**
     * Wraps the nested RecyclerView that shows the goods inside a single outer row.
     */
    class GoodsListHolder extends RecyclerView.ViewHolder {
        RecyclerView goodsRecycler;

        public GoodsListHolder(@NonNull View itemView) {
            super(itemView);
            goodsRecycler = itemView.findViewById(R.id.goods_recycler);
        }
    }

    /**
     * Binds goods into the nested list of the goods row; a new one is created each time that row
     * is bound.
     */
    class GoodsAdapter extends RecyclerView.Adapter<GoodsHolder> {
        List<Goods> goodsList;

        public GoodsAdapter(List<Goods> goodsList) {
            this.goodsList = goodsList;
        }

        public void setDataList(List<Goods> goodsList) {
            this.goodsList = goodsList;
        }

        @NonNull
        @Override
        public GoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GoodsHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_m_goods, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsHolder holder, int position) {
            Goods goods = goodsList.get(position);
            Glide.with(getActivity()).load(goods.getCover()).apply(GlideOption.getRoundGrayOpt(8)).into(holder.img);
            // A group buy is active when gbType is positive and its end time is still after the
            // item's current date; in that case an icon replaces the text prefix.
            if (goods.getGbType() > 0 && goods.getGbEndTime() > goods.getCurrDate()) {
                SpannableString str = new SpannableString("图片 " + goods.getGoodsName());
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_gb);
                // The drawable is given explicit bounds at its intrinsic size; a drawable without
                // bounds would draw at zero size inside the span.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                MyImgSpan span = new MyImgSpan(drawable);
                // The span covers indices 0 to 2, the two placeholder characters before the space,
                // so the icon is drawn in their place and the name follows it.
                str.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(str);
            } else {
                holder.name.setText(goods.getGoodsName());
            }

            // The type label is hidden entirely when empty; otherwise its background comes from
            // getTypeBg.
            if (!TextUtils.isEmpty(goods.getTypeName())) {
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setText(goods.getTypeName());
                holder.type.setBackgroundResource(goods.getTypeBg());
            } else {
                holder.type.setVisibility(View.GONE);
            }

            Double price;
            // The price shown is the group-buy price only while the group buy is active, using the
            // same test as the icon above.
            if (goods.getGbType() > 0 && goods.getCurrDate() < goods.getGbEndTime()) {//拼团未结束
                price = goods.getGbPrice();
            } else {
                price = goods.getPrice();
            }
            // Whole prices drop their decimals: 25.0 gives intValue 25 and a difference of 0, so
            // the text is 25. A price of 25.5 is formatted by TextViewUtil.getFloatString with 2
            // and 2.
            if (price.intValue() - price == 0) {
                holder.price.setText(String.valueOf(price.intValue()));
            } else {
                holder.price.setText(TextViewUtil.getFloatString(price, 2, 2));
            }
            holder.count.setVisibility(View.GONE);
            if (goods.getHot() == 1) {
                holder.hot.setVisibility(View.VISIBLE);
            } else {
                holder.hot.setVisibility(View.GONE);
            }

            // A second price line appears only for plain goods with a marking price, or for
            // group-buy goods with a regular price.
            if ((goods.getGbType() == 0 && goods.getMarkingPrice() > 0) || (goods.getGbType() > 0 && goods.getPrice() > 0)) {

                if (goods.getGbType() > 0 && goods.getCurrDate() < goods.getGbEndTime()) {//拼团未结束
                    // The strike-through flag is cleared or set on every bind because a recycled
                    // holder keeps the flag from its previous item.
                    holder.markPrice.setPaintFlags(holder.markPrice.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG));
                    price = goods.getPrice();
                    if (price.intValue() - price == 0) {
                        holder.markPrice.setText(String.format(" 原价¥%s", price.intValue()));
                    } else {
                        holder.markPrice.setText(String.format(" 原价¥%s", TextViewUtil.getFloatString(price, 0, 2)));
                    }
                } else {
                    // Outside an active group buy, the marking price is shown struck through.
                    holder.markPrice.setPaintFlags(holder.markPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    price = goods.getMarkingPrice();
                    if (price.intValue() - price == 0) {
                        holder.markPrice.setText(String.format(" ¥%s", price.intValue()));
                    } else {
                        holder.markPrice.setText(String.format(" ¥%s", TextViewUtil.getFloatString(price, 2, 2)));
                    }
                }

                // Even after its text is set, a zero marking price hides the line; INVISIBLE keeps
                // its space in the layout.
                if (goods.getMarkingPrice() == 0) {
                    holder.markPrice.setVisibility(View.INVISIBLE);
                } else {
                    holder.markPrice.setVisibility(View.VISIBLE);
                }
            } else {
                holder.markPrice.setVisibility(View.INVISIBLE);
            }
            // The listener captures the goods from this bind, so a recycled holder reports the
            // item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getGoodsDetail(goods);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return goodsList == null ? 0 : goodsList.size();
        }
    }

    /**
     * View references for one goods item; count is looked up but always hidden in
     * onBindViewHolder.
     */
    class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView type;
        TextView count;
        TextView price;
        ImageView hot;
        TextView markPrice;

        public GoodsHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            type = itemView.findViewById(R.id.type);
            count = itemView.findViewById(R.id.count);
            price = itemView.findViewById(R.id.price);
            hot = itemView.findViewById(R.id.hot);
            markPrice = itemView.findViewById(R.id.mark_price);
        }
    }

    /**
     * Logged-out users get the login dialog instead of a request; otherwise only the goods id is
     * passed to the presenter.
     */
    private void getGoodsDetail(Goods goods) {
        LogSaveManager.getInstance().record(4, "/MockGameAnalyzeFragment", "method:getGoodsDetail");
        MonitorTime.start();
        if (!UserRouterService.isUserLogin()) {
            AppRouterService.showNoLoginDialog(getActivity());
            MonitorTime.end("com/sellatia/mock/mockanalyze/MockGameAnalyzeFragment", "method:getGoodsDetail");
            return;
        }
        getParentPresenter().getGoodsDetail(goods.getId());
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockGameAnalyzeFragment", "method:getGoodsDetail");
    }
}
