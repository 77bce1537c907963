/*
 * Binds a list of MainPost records into a RecyclerView feed of forum posts, choosing among repost,
 * pinned, vote and plain-article rows. getItemViewType classifies each post, onCreateViewHolder
 * inflates the matching Holder subclass, and onBindViewHolder fills the shared header (avatar,
 * name, labels, follow button) before the row-specific content. Taps go to BbsTools for post
 * detail and follow calls, to PhotosActivity for images, and to an optional OnPostFucClickListener
 * for deletion. A like changes the MainPost in place and redraws the row at once, then sends a
 * request through RestClient; likeCall and likePost track the most recent such request.
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.dialog.LikeHintDialog;
import com.sellatia.fakao.dialog.ShareVoteDialog;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.fakao.widget.VoteAgainstView;
import com.sellatia.fakao.widget.VoteNormalView;
import com.sellatia.fakao.widget.VoteView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are bound from the list passed to the constructor, which is kept by reference, so callers
 * that change that list must notify the adapter themselves.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.Holder> {
    List<MainPost> mainPostList;
    Activity context;
    Fragment fragment;
    RemindDialog dialog;
    PlantBean plantBean;
    BbsTools bbsTools;
    /**
     * Holds the list context, one of typeInNormal, typeInMy or typeInOther. It is tested against
     * the literals 1 and 2 below: 1 allows pinned rows, and 2 allows the delete button.
     */
    int type;
    public static final int typeInNormal = 1;//普通类型
    public static final int typeInMy = 2;//个人中心 我的发布
    /**
     * These three values describe the list context held in type, while the postType and vote
     * constants are view types. typeInOther shares the value 3 with postTypeTop.
     */
    public static final int typeInOther = 3;//置顶，关注等第三方请求，不带背景

    /**
     * Set through setMyCollect. When true, a typeInMy list shows no delete buttons, even on posts
     * whose author is the current user.
     */
    boolean isMyCollect = false;

    /**
     * View types for vote posts, picked from the vote info's vote type: 2 gives typeVoteAgainst,
     * and any other value gives typeNormalVote.
     */
    public static final int typeVoteAgainst = 4;//反对票类型
    public static final int typeNormalVote = 5;//普通投票类型

    public static final int postTypeNormal = 1;//普通类型
    public static final int postTypeTrans = 2;//转发
    public static final int postTypeTop = 3;//置顶

    /**
     * The only click kind this adapter sends to OnPostFucClickListener, together with the row
     * position.
     */
    public static final int clickTypeDelete = 1;//删除按钮

    int maxSize, minSize;//imageview最大尺寸，根据屏幕尺寸动态计算

    public PostAdapter(Activity context, List<MainPost> mainPostList, PlantBean plantBean, int type) {
        this.mainPostList = mainPostList;
        this.context = context;
        this.plantBean = plantBean;
        this.type = type;
        // Both limits scale with screen width against a base of 750. On a 1080 px wide screen,
        // 1080 * 320 / 750 gives 460 and 1080 * 160 / 750 gives 230 after integer division.
        // initImg uses them to size a single image.
        maxSize = DeviceUtil.getScreenWidth(context) * 320 / 750;
        minSize = DeviceUtil.getScreenWidth(context) * 160 / 750;
        bbsTools = new BbsTools(context);
        dialog = new RemindDialog(context);
    }

    /**
     * Same setup as the Activity constructor, but context comes from the fragment's activity, so
     * the fragment must be attached when the adapter is built. BbsTools also receives the fragment
     * itself.
     */
    public PostAdapter(Fragment fragment, List<MainPost> mainPostList, PlantBean plantBean, int type) {
        this.fragment = fragment;
        this.mainPostList = mainPostList;
        this.context = fragment.getActivity();
        this.plantBean = plantBean;
        this.type = type;
        maxSize = DeviceUtil.getScreenWidth(context) * 320 / 750;
        minSize = DeviceUtil.getScreenWidth(context) * 160 / 750;
        bbsTools = new BbsTools(fragment.getActivity(), this.fragment);
        dialog = new RemindDialog(fragment.getActivity());

    }


    /**
     * Takes effect on the next bind; rows already on screen keep their delete button until they
     * are rebound.
     */
    public void setMyCollect(boolean myCollect) {
        isMyCollect = myCollect;
    }

    /**
     * Maps each view type from getItemViewType to a layout and a Holder subclass. Both vote types
     * share item_post_vote and differ only by the VoteView built inside VoteHolder. Any unknown
     * value falls back to the article layout.
     */
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case postTypeTop:
                return new TopHolder(LayoutInflater.from(context).inflate(R.layout.item_post_top, parent, false));
            case postTypeTrans:
                return new TransHolder(LayoutInflater.from(context).inflate(R.layout.item_post_trans, parent, false));
            case typeVoteAgainst:
                return new VoteHolder(LayoutInflater.from(context).inflate(R.layout.item_post_vote, parent, false), true);
            case typeNormalVote:
                return new VoteHolder(LayoutInflater.from(context).inflate(R.layout.item_post_vote, parent, false), false);
            case postTypeNormal:
                return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.item_post_article, parent, false));
            default:
                return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.item_post_article, parent, false));
        }
    }

    /**
     * The checks run in order. A post of type 2 that has an old post is a repost, whatever else it
     * is. Next, a post with position above 0 is pinned, but only in the first two adapter
     * positions of a type 1 list. Then come vote posts, and last plain articles. Example: a pinned
     * post at adapter position 3, or in a typeInMy list, drops through to the vote or article
     * check.
     */
    @Override
    public int getItemViewType(int position) {
        MainPost post = mainPostList.get(position);
        if (post.getType() == 2 && post.getOldPost() != null) {
            return postTypeTrans;
        } else if (post.getPosition() > 0 && position < 2 && type == 1) {
            return postTypeTop;
        } else {
            // A post flagged isVote that has no vote info is drawn as a plain article.
            if (post.getIsVote() == 1 && post.getVoteInfo() != null) {
                if (post.getVoteInfo().getVoteType() == 2) {
                    return typeVoteAgainst;
                } else {
                    return typeNormalVote;
                }
            } else {
                return postTypeNormal;
            }
        }
    }

    /**
     * Binds one row in three branches keyed on the view type. Pinned rows get only the header and
     * title. Vote rows get the header, the vote view and counters. Repost and article rows share a
     * longer path that ends in type-specific content. Views that a branch may show are first
     * hidden or reset, because RecyclerView reuses holders from other positions.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MainPost mainPost = mainPostList.get(position);
        String[] images = null;
        // Image URLs arrive as one comma-separated string; images stays null when that string is
        // null or empty. A string of only commas splits into an empty array, which initImg returns
        // on at once.
        if (!TextUtils.isEmpty(mainPost.getImageUrls())) {
            images = (mainPost.getImageUrls().split(","));
        }
        String[] finalImages = images;
        // Every holder subclass assigns contentView in its constructor, and this line relies on
        // that. A tap opens the detail of the post's origin id after the login check.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getMyApplication().checkIsLogin()) {
                    DialogUtil.showNoLoginDialog(context);
                    return;
                }

                bbsTools.getPostDetail(mainPost.getOriginId(), false);
            }
        });

        // Reset because a recycled holder may still show these for an earlier post. focus becomes
        // visible again only in the branches that check login and authorship.
        holder.guanfang.setVisibility(View.GONE);
        holder.focus.setVisibility(View.GONE);
        // The badge ring is loaded for every row type, before the branches split.
        Glide.with(context).load(mainPost.getBadgeAvatar()).into(holder.ring);
        // typeInOther has the value 3, the same as postTypeTop, so this branch runs for rows built
        // as TopHolder and the cast is to that class. Pinned rows get the title behind five
        // leading tabs and the header, but no follow button, counters or listeners beyond the
        // content tap.
        if (getItemViewType(position) == typeInOther) {
            ((TopHolder) holder).text.setText(String.format("\t\t\t\t\t%s", mainPost.getTitle()));
            holder.headLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.userLogo);
            holder.name.setText(mainPost.getRuserName());
            holder.userLabel.setVisibility(TextUtils.isEmpty(mainPost.getLabelName()) ? View.GONE : View.VISIBLE);
            holder.userLabel.setText(mainPost.getLabelName());
            holder.vip.setVisibility(mainPost.isVip() ? View.VISIBLE : View.GONE);
            // ruserId 7747 is matched as a fixed id: it shows the text 官方, hides the VIP badge and
            // takes precedence over isSpUser. An isSpUser author gets its label text from
            // getSpecialLabel.
            if (mainPost.getRuserId() == 7747) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(("官方"));
                holder.vip.setVisibility(View.GONE);
            } else if (mainPost.isSpUser()) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(mainPost.getSpecialLabel());
            } else {
                holder.guanfang.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == typeVoteAgainst || getItemViewType(position) == typeNormalVote) {
            // The cast holds because both vote view types are created as VoteHolder. The VoteView
            // receives the whole post.
            VoteHolder voteHolder = (VoteHolder) holder;
            voteHolder.voteView.setData(mainPost);
            //关注
            if (MyApplication.getMyApplication().checkIsLogin()
                    && UserRouterService.getUserInfoForumId() != mainPost.getRuserId()) {
                holder.focus.setVisibility(View.VISIBLE);
            }
            holder.headLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.userLogo);
            holder.name.setText(mainPost.getRuserName());
            holder.userLabel.setVisibility(TextUtils.isEmpty(mainPost.getLabelName()) ? View.GONE : View.VISIBLE);
            holder.userLabel.setText(mainPost.getLabelName());
            holder.vip.setVisibility(mainPost.isVip() ? View.VISIBLE : View.GONE);
            // Same header label rules as the pinned branch.
            if (mainPost.getRuserId() == 7747) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(("官方"));
                holder.vip.setVisibility(View.GONE);
            } else if (mainPost.isSpUser()) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(mainPost.getSpecialLabel());
            } else {
                holder.guanfang.setVisibility(View.GONE);
            }
            // Button text and background follow the cached alreadyFollow value, where 0 shows the
            // follow prompt.
            if (mainPost.getAlreadyFollow() == 0) {
                holder.focus.setText("+ 关注");
                holder.focus.setBackgroundResource(R.drawable.shape_round17_theme_color);
            } else {
                holder.focus.setText("已关注");
                holder.focus.setBackgroundResource(R.drawable.shape_round17_grayddd);
            }
            // A tap first returns silently when DeviceUtil.checkIsInOtherAppPlant is true for the
            // post's plant id, then requires login. It then hands the current follow state and the
            // author id to BbsTools. The adapter does not change alreadyFollow here.
            holder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtil.checkIsInOtherAppPlant(context, mainPost.getPlantId())) {
                        return;
                    }
                    if (!MyApplication.getMyApplication().checkIsLogin()) {
                        DialogUtil.showNoLoginDialog(context);
                        return;
                    }
                    bbsTools.follow(mainPost.getAlreadyFollow(), mainPost.getRuserId());
                }
            });

            //内容
            if (!TextUtils.isEmpty(mainPost.getSubContent())) {
                // Sub content is rendered as HTML. When it is empty the text is cleared as well as
                // hidden, so a recycled row keeps no old text.
                voteHolder.myText.setVisibility(View.VISIBLE);
                voteHolder.myText.setText(Html.fromHtml(mainPost.getSubContent()));
            } else {
                voteHolder.myText.setText("");
                voteHolder.myText.setVisibility(View.GONE);
            }
            //评论 或者转发
            if (mainPost.getReplyCount() > 0) {
                // Counters show the number when it is above zero and a word label otherwise: a
                // reply count of 0 shows 评论, and 12 shows 12.
                voteHolder.comment.setText(String.valueOf(mainPost.getReplyCount()));

            } else {
                voteHolder.comment.setText("评论");
            }
            if (mainPost.getRepeatCount() > 0) {
                voteHolder.trans.setText(mainPost.getRepeatCountString());
            } else {
                voteHolder.trans.setText("转发");
            }
            //时间
            holder.time.setText(DateUtil.getMDorHHmm(new Date(mainPost.getCreateTime())));
            //分享

            voteHolder.trans.setOnClickListener(new View.OnClickListener() {
                // Only option 0 of the share dialog is handled: it opens PublishActivity with the
                // value 2, this post and true. Inside that callback the parameter named type hides
                // the adapter's type field.
                @Override
                public void onClick(View v) {
                    ShareVoteDialog dialog = new ShareVoteDialog(context, new ShareVoteDialog.OnShareClickListener() {
                        @Override
                        public void onClick(int type) {
                            if (type == 0) {
                                //转发
                                PublishActivity.startInstanceActivity(context, 2, mainPost, true);
                            }
                        }
                    });
                    dialog.show();
                }
            });

        } else {
            // Repost and article rows start by hiding the optional labels, the delete button and
            // the image area, because each one is shown below only when the post needs it.
            holder.label1.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.label2.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.GONE);
            holder.articleImgLayout.setVisibility(View.GONE);

            holder.time.setText(DateUtil.getMDorHHmm(new Date(mainPost.getCreateTime())));

            // The like icon and color are reset to the unliked look, including the minimum height
            // that the like animation raises. They switch to the liked look when alreadyGood is 1.
            holder.likeImg.setMinimumHeight(0);
            holder.likeImg.setImageResource(R.drawable.list_like);
            holder.like.setTextColor(context.getResources().getColor(R.color.gray666));
            if (mainPost.getAlreadyGood() == 1) {
                holder.likeImg.setImageResource(R.drawable.detail_like_small_p);
                holder.like.setTextColor(context.getResources().getColor(R.color.red3e));
            }
            // Posts with plant id 4 get no like tap. Clearing the listener and clickability stops
            // a recycled row from keeping an earlier post's listener.
            if (mainPost.getPlantId() != 4) {
                holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        like(holder, mainPost);
                    }
                });
            } else {
                holder.likeLayout.setOnClickListener(null);
                holder.likeLayout.setClickable(false);
            }
            // label1 is compared to null because findViewById gives null when the inflated layout
            // has no such view. It shows the post's plant name when that plant differs from
            // plantBean's id and is not plant id 3. plantBean must be non-null here.
            if (holder.label1 != null) {
                if (plantBean.getId() != mainPost.getPlantId() && mainPost.getPlantId() != 3) {
                    holder.label1.setVisibility(View.VISIBLE);
                    if (type == 1) {
                        holder.label1.setText(String.format("#%s", mainPost.getPlantName()));
                    } else {
                        holder.label1.setText(String.format("#%s", mainPost.getPlantName()));
                    }
                }
            }

            // Same follow-button rules as vote rows: it is shown only to a logged-in user who is
            // not the author.
            if (MyApplication.getMyApplication().checkIsLogin()
                    && UserRouterService.getUserInfoForumId() != mainPost.getRuserId()) {
                holder.focus.setVisibility(View.VISIBLE);
            }
            holder.headLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.userLogo);
            holder.name.setText(mainPost.getRuserName());
            holder.userLabel.setVisibility(TextUtils.isEmpty(mainPost.getLabelName()) ? View.GONE : View.VISIBLE);
            holder.userLabel.setText(mainPost.getLabelName());
            holder.vip.setVisibility(mainPost.isVip() ? View.VISIBLE : View.GONE);
            if (mainPost.getRuserId() == 7747) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(("官方"));
                holder.vip.setVisibility(View.GONE);
            } else if (mainPost.isSpUser()) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(mainPost.getSpecialLabel());
            } else {
                holder.guanfang.setVisibility(View.GONE);
            }
            if (mainPost.getAlreadyFollow() == 0) {
                holder.focus.setText("+ 关注");
                holder.focus.setBackgroundResource(R.drawable.shape_round17_theme_color);
            } else {
                holder.focus.setText("已关注");
                holder.focus.setBackgroundResource(R.drawable.shape_round17_grayddd);
            }

            holder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtil.checkIsInOtherAppPlant(context, mainPost.getPlantId())) {
                        return;
                    }
                    if (!MyApplication.getMyApplication().checkIsLogin()) {
                        DialogUtil.showNoLoginDialog(context);
                        return;
                    }
                    bbsTools.follow(mainPost.getAlreadyFollow(), mainPost.getRuserId());
                }
            });

            // Delete appears only in a typeInMy list that is not a collection view, and only on
            // posts whose author id equals the current user's forum id. The click reports the
            // position captured when this row was bound.
            if (type == 2 && !isMyCollect) {//个人中心，我的发布
                if (UserRouterService.getUserInfoForumId() == mainPost.getRuserId()) {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPostFucClick(clickTypeDelete, position);
                            }

                        }
                    });
                }
            }
            // A comment tap opens the post's origin detail after the login check, the same as a
            // tap on the whole row.
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getMyApplication().checkIsLogin()) {
                        DialogUtil.showNoLoginDialog(context);
                        return;
                    }

                    bbsTools.getPostDetail(mainPost.getOriginId(), false);
                }
            });


            // postTypeTrans rows are always created as TransHolder in onCreateViewHolder, so the
            // cast holds.
            if (getItemViewType(position) == postTypeTrans) {
                TransHolder transHolder = (TransHolder) holder;
                // reply, comment and likeLayout are hidden first. comment and likeLayout are shown
                // again further down with their counts.
                transHolder.reply.setVisibility(View.GONE);
                transHolder.comment.setVisibility(View.GONE);
                //点赞
                transHolder.likeLayout.setVisibility(View.GONE);

                //二级标题
                if (!TextUtils.isEmpty(mainPost.getOriginSubLabel())) {
                    transHolder.label2.setText(String.format("#%s", mainPost.getOriginSubLabel()));
                    transHolder.label2.setVisibility(View.VISIBLE);
                }
                //原文内容
                //4是问题
                String content_trans = (mainPost.getOldPlantId() == 4 || mainPost.getOldPlantId() == 1) ? mainPost.getOldPost().getSubContent() : mainPost.getOldPost().getTitle();

                // Quoted text comes from the old post: its sub content when the old plant id is 4
                // or 1, and its title otherwise. The quote is hidden when that text is empty.
                // getOldPost is non-null here because getItemViewType checked it.
                if (!TextUtils.isEmpty(content_trans)) {
                    ((TransHolder) holder).text.setVisibility(View.VISIBLE);
                    ((TransHolder) holder).text.setText(Html.fromHtml(content_trans));
                } else {
                    ((TransHolder) holder).text.setVisibility(View.GONE);
                }

                //原文图片
                transHolder.articleImgLayout.setVisibility(View.VISIBLE);
                // The background is cleared, and the cover slot then shows the old post's avatar
                // rather than an article image. The own-words line falls back to 我发现了一篇文章 when the
                // origin sub content is empty.
                transHolder.articleImg.setBackground(null);
                //我的话
                ((TransHolder) holder).myText.setVisibility(View.VISIBLE);
                ((TransHolder) holder).myText.setText(TextUtils.isEmpty(mainPost.getOriginSubContent()) ? "我发现了一篇文章" : Html.fromHtml(mainPost.getOriginSubContent()));
                Glide.with(context).asBitmap()
                        .load(mainPost.getOldAvatar())
                        .apply(GlideOption.getAvatarOpt(5))
                        .into(transHolder.articleImg);
                //底部导航
                transHolder.comment.setVisibility(View.VISIBLE);

                if (mainPost.getReplyCount() > 0) {
                    transHolder.comment.setText(String.valueOf(mainPost.getReplyCount()));
                } else {
                    transHolder.comment.setText("评论");
                }
                //点赞
                transHolder.likeLayout.setVisibility(View.VISIBLE);
                if (mainPost.getGoodCount() > 0) {
                    transHolder.like.setText(mainPost.getGoodCountString());
                } else {
                    transHolder.like.setText("喜欢");
                }
                // Tapping the quoted part opens the old post by its own id, while the row tap
                // opens the origin id.
                transHolder.transContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MyApplication.getMyApplication().checkIsLogin()) {
                            DialogUtil.showNoLoginDialog(context);
                            return;
                        }
                        bbsTools.getPostDetail(mainPost.getOldPost().getId(), false);
                    }
                });
            } else {
                //普通文章类型
                NormalHolder normalHolder = (NormalHolder) holder;
                // Every optional part of the article layout is hidden, so the switch on plant id
                // shows only what that kind of post uses.
                defaultView(normalHolder);

                int plantId = mainPost.getPlantId();
                // Plant id 1 shows sub content, the comment and like counters, the sub label and
                // images. Plant id 4 shows the topic, the sub content as title, the answer count,
                // the subject label and images. Every other id shows the title, an article preview
                // and the repost, comment and like counters.
                switch (plantId) {
                    case 1:
                        if (!TextUtils.isEmpty(mainPost.getSubContent())) {
                            normalHolder.myText.setVisibility(View.VISIBLE);
                            normalHolder.myText.setText(Html.fromHtml(mainPost.getSubContent()));
                        }
                        //评论
                        normalHolder.comment.setVisibility(View.VISIBLE);

                        if (mainPost.getReplyCount() > 0) {
                            normalHolder.comment.setText(String.valueOf(mainPost.getReplyCount()));
                        } else {
                            normalHolder.comment.setText("评论");
                        }
                        //点赞
                        normalHolder.likeLayout.setVisibility(View.VISIBLE);
                        if (mainPost.getGoodCount() > 0) {
                            normalHolder.like.setText(mainPost.getGoodCountString());
                        } else {
                            normalHolder.like.setText("喜欢");
                        }

                        if (!TextUtils.isEmpty(mainPost.getSubLabel())) {
                            normalHolder.label2.setText(String.format("#%s", mainPost.getSubLabel()));
                            normalHolder.label2.setVisibility(View.VISIBLE);
                        }
                        if (images != null) {
                            initImg(normalHolder, finalImages);
                        }


                        break;
                    case 4:
                        //问题：话题
                        if (mainPost.getTopicId() > 0 && !TextUtils.isEmpty(mainPost.getTopicTitle())) {
                            // The topic block needs both a positive topic id and a non-empty
                            // title. The number shown is getTopicNumber, not the id.
                            normalHolder.topicLayout.setVisibility(View.VISIBLE);
                            normalHolder.topicId.setText(String.valueOf(mainPost.getTopicNumber()));
                            normalHolder.topicContent.setText(mainPost.getTopicTitle());
                        }

                        normalHolder.title.setText(Html.fromHtml(mainPost.getSubContent()));
                        normalHolder.title.setVisibility(View.VISIBLE);

                        //回答人数
                        normalHolder.reply.setVisibility(View.VISIBLE);
                        // The reply count string is placed into the answer-count sentence in place
                        // of %s.
                        normalHolder.reply.setText(String.format("%s人回答了这个问题", mainPost.getReplyCountString()));

                        if (!TextUtils.isEmpty(mainPost.getSubjectLabel())) {
                            normalHolder.label2.setText(String.format("#%s", mainPost.getSubjectLabel()));
                            normalHolder.label2.setVisibility(View.VISIBLE);
                        }
                        if (images != null) {
                            initImg(normalHolder, finalImages);
                        }
                        break;
                    default:
                        //标题
                        if (!TextUtils.isEmpty(mainPost.getTitle())) {
                            normalHolder.title.setText(Html.fromHtml(mainPost.getTitle()));
                            normalHolder.title.setVisibility(View.VISIBLE);
                        }

                        // Posts whose getPostUserId is 7747 keep articleLayout hidden, so no cover
                        // or preview text is drawn for them.
                        if (mainPost.getPostUserId() != 7747) {
                            normalHolder.articleLayout.setVisibility(View.VISIBLE);
                            // For the cover, a video image wins over the first image URL, and
                            // imgCover is shown over it. Both pass through getImgUrl for the
                            // resized version. With neither one, articleImgLayout stays hidden
                            // from the reset above.
                            if (!TextUtils.isEmpty(mainPost.getVideoImg())) {
                                normalHolder.articleImgLayout.setVisibility(View.VISIBLE);
                                normalHolder.imgCover.setVisibility(View.VISIBLE);
                                Glide.with(context).asBitmap()
                                        .load(getImgUrl(mainPost.getVideoImg()))
                                        .apply(GlideOption.getRoundOpt(5))
                                        .into(normalHolder.articleImg);
                            } else {
                                if (finalImages != null && finalImages.length > 0) {
                                    normalHolder.articleImgLayout.setVisibility(View.VISIBLE);
                                    Glide.with(context).asBitmap()
                                            .load(getImgUrl(finalImages[0]))
                                            .apply(GlideOption.getRoundOpt(5))
                                            .into(normalHolder.articleImg);
                                }
                            }
                            // Preview text is cleared when empty, so a recycled row does not keep
                            // another post's text.
                            if (!TextUtils.isEmpty(mainPost.getSubContent())) {

                                normalHolder.content.setText(Html.fromHtml(mainPost.getSubContent()));
                            } else {
                                normalHolder.content.setText("");
                            }
                        }
                        //转发
                        normalHolder.trans.setVisibility(View.VISIBLE);
                        if (mainPost.getRepeatCount() > 0) {
                            normalHolder.trans.setText(mainPost.getRepeatCountString());
                        } else {
                            normalHolder.trans.setText("转发");
                        }
                        //评论
                        normalHolder.comment.setVisibility(View.VISIBLE);
                        if (mainPost.getReplyCount() > 0) {
                            normalHolder.comment.setText(String.valueOf(mainPost.getReplyCount()));
                        } else {
                            normalHolder.comment.setText("评论");
                        }
                        //点赞
                        normalHolder.likeLayout.setVisibility(View.VISIBLE);
                        if (mainPost.getGoodCount() > 0) {
                            normalHolder.like.setText(mainPost.getGoodCountString());
                        } else {
                            normalHolder.like.setText("喜欢");
                        }

                        break;
                }
            }

            // The parent of label1 holds the label row and is hidden when neither label ended up
            // visible. label2 is read without a null check here, so any layout that has label1
            // needs label2 too.
            if (holder.label1 != null) {
                if (holder.label1.getVisibility() == View.VISIBLE || holder.label2.getVisibility() == View.VISIBLE) {
                    ((ViewGroup) holder.label1.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((ViewGroup) holder.label1.getParent()).setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Hides every optional NormalHolder part, so each plant-id case starts from a blank article.
     * label2, imgCover and articleImgLayout are not touched here; onBindViewHolder hides them
     * before this call.
     */
    private void defaultView(NormalHolder normalHolder) {
        normalHolder.title.setVisibility(View.GONE);
        normalHolder.imgLayout.setVisibility(View.GONE);
        normalHolder.reply.setVisibility(View.GONE);
        normalHolder.comment.setVisibility(View.GONE);
        //点赞
        normalHolder.likeLayout.setVisibility(View.GONE);
        normalHolder.myText.setVisibility(View.GONE);
        normalHolder.articleLayout.setVisibility(View.GONE);
        normalHolder.topicLayout.setVisibility(View.GONE);
        normalHolder.trans.setVisibility(View.GONE);
        //我的话
        normalHolder.myText.setVisibility(View.GONE);
        //白色分割线
        normalHolder.blankWhite.setVisibility(View.GONE);
    }

    /**
     * Base holder with the header, label and footer views that the row layouts share. A view
     * absent from a layout stays null, and contentView is left for each subclass to set.
     */
    class Holder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView userLogo;
        TextView name;
        TextView guanfang;//官方标签
        TextView userLabel;//用户弹出标签
        TextView time;
        TextView focus;
        ImageView vip;


        View blank;//全局的空白区域，用来做阴影
        View headLayout;
        ImageView delete;
        TextView label1;//一级标签

        //页面内容
        TextView label2;//二级标签
        ImageView imgCover;//文章图片封面蒙层

        //文章图片
        View articleImgLayout;
        ImageView articleImg;//文章封面图

        //底部
        View line;
        TextView comment;
        TextView like;//点赞数

        //问题回复人数
        TextView reply;
        //小点赞
        ImageView likeImg;
        View likeLayout;
        ImageView ring;

        public Holder(View itemView) {
            super(itemView);
            userLogo = itemView.findViewById(R.id.user_logo);
            name = itemView.findViewById(R.id.name);
            guanfang = itemView.findViewById(R.id.guanfang);
            userLabel = itemView.findViewById(R.id.user_label);
            time = itemView.findViewById(R.id.time);
            focus = itemView.findViewById(R.id.focus);
            vip = itemView.findViewById(R.id.vip);


            blank = itemView.findViewById(R.id.blank);
            headLayout = itemView.findViewById(R.id.head_layout);
            delete = itemView.findViewById(R.id.delete);
            label1 = itemView.findViewById(R.id.label1);

            label2 = itemView.findViewById(R.id.label2);

            imgCover = itemView.findViewById(R.id.article_img_cover);
            articleImgLayout = itemView.findViewById(R.id.article_img_layout);
            articleImg = itemView.findViewById(R.id.article_img);

            //底部
            line = itemView.findViewById(R.id.line);
            comment = itemView.findViewById(R.id.comment);
            like = itemView.findViewById(R.id.like);

            reply = itemView.findViewById(R.id.question_reply);

            likeImg = itemView.findViewById(R.id.like_img);//小点赞
            likeLayout = itemView.findViewById(R.id.like_layout);//点赞
            ring = itemView.findViewById(R.id.ring);
            // blank is null-checked and is shown whenever the layout has it.
            if (blank != null) {
                blank.setVisibility(View.VISIBLE);
            }
        }
    }

    //普通文章类型
    class NormalHolder extends Holder {
        TextView myText;
        TextView title;
        TextView content;
        //文章
        View articleLayout;//文章
        View imgLayout;
        //话题
        TextView topicId;
        TextView topicContent;
        View topicLayout;

        ImageView img1;
        View imgLayout1;
        View imgLabel1;
        View blankWhite;

        TextView trans;
        CustomGridView gridView;

        public NormalHolder(View itemView) {
            super(itemView);
            // Article and vote rows make the whole item the tap target, while pinned and repost
            // rows use their content_view child.
            contentView = itemView;
            myText = itemView.findViewById(R.id.my_text);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            articleLayout = itemView.findViewById(R.id.article_layout);
            imgLayout = itemView.findViewById(R.id.img_layout);//整个图片区域部分
            topicId = itemView.findViewById(R.id.topic_id);
            topicContent = itemView.findViewById(R.id.topic_content);
            topicLayout = itemView.findViewById(R.id.topic_layout);

            img1 = itemView.findViewById(R.id.img1);
            imgLayout1 = itemView.findViewById(R.id.img1_layout);
            imgLabel1 = itemView.findViewById(R.id.gif_label1);
            blankWhite = itemView.findViewById(R.id.blank_white);

            trans = itemView.findViewById(R.id.trans);
            gridView = itemView.findViewById(R.id.grid);
            int w = (DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 30) - DeviceUtil.dp2px(context, 14)) / 3;
        }
    }

    //置顶 老贴类型
    class TopHolder extends Holder {
        TextView text;

        public TopHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            contentView = itemView.findViewById(R.id.content_view);
        }

    }

    //转帖类型
    class TransHolder extends Holder {
        TextView text;
        TextView myText;
        /**
         * Area holding the quoted post. Its tap opens the old post rather than the origin post.
         */
        View transContent;

        public TransHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            myText = itemView.findViewById(R.id.my_text);
            contentView = itemView.findViewById(R.id.content_view);
            //整个转发部分
            transContent = itemView.findViewById(R.id.trans_content);
        }
    }

    //投票
    class VoteHolder extends Holder {
        /**
         * Holder for both vote types. The constructor flag picks VoteAgainstView or
         * VoteNormalView, and that view is added at index 0 of vote_content, ahead of the
         * container's other children.
         */
        TextView myText;
        TextView trans;
        VoteView voteView;

        //isAgainst：是否是反对票
        public VoteHolder(View itemView, boolean isAgainst) {
            super(itemView);
            contentView = itemView;
            myText = itemView.findViewById(R.id.my_text);
            trans = itemView.findViewById(R.id.trans);
            this.comment = itemView.findViewById(R.id.comment);
            this.time = itemView.findViewById(R.id.time);

            ViewGroup content = itemView.findViewById(R.id.vote_content);
            if (isAgainst) {
                voteView = new VoteAgainstView(context);
            } else {
                voteView = new VoteNormalView(context);
            }
            content.addView(voteView, 0);
        }
    }

    /**
     * Shows a post's images: one image goes in img1, sized to its own aspect ratio, and two or
     * more go in a grid through Img9Adapter. Callers pass a non-null array. An empty one returns
     * at once and leaves imgLayout hidden, as defaultView left it.
     */
    private void initImg(NormalHolder normalHolder, String[] finalImages) {
        List<String> imageList;
        if (finalImages.length == 0) {
            return;
        }
        normalHolder.imgLayout.setVisibility(View.VISIBLE);
        // Single image: img1 is first reset to MATCH_PARENT, because a recycled row may still hold
        // the size computed for an earlier image.
        if (finalImages.length == 1) {
            normalHolder.imgLayout1.setVisibility(View.VISIBLE);
            normalHolder.gridView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = normalHolder.img1.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            normalHolder.img1.setLayoutParams(params);

            // Glide loads at the original size, so the listener sees the real pixel dimensions.
            // The listener returns false, so Glide still puts the bitmap into img1.
            Glide.with(context).asBitmap()
                    .load(getImgUrl(finalImages[0]))
                    .apply(GlideOption.getRoundOpt(5).override(Target.SIZE_ORIGINAL))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            ViewGroup.LayoutParams params = normalHolder.img1.getLayoutParams();
                            // The longer side is capped at maxSize, and the shorter side is scaled
                            // to match but raised to at least minSize. With limits 460 and 230, a
                            // 1200 x 600 bitmap gets 460 x 230, a 300 x 100 bitmap gets 300 x 230,
                            // and a 500 x 1000 bitmap gets 230 x 460. A square image takes the
                            // else path.
                            if (w > h) {
                                params.width = Math.min(w, maxSize);
                                params.height = Math.max(h * params.width / w, minSize);
                            } else {
                                params.height = Math.min(h, maxSize);
                                params.width = Math.max(w * params.height / h, minSize);
                            }
                            normalHolder.img1.setLayoutParams(params);

                            return false;
                        }
                    })
                    .into(normalHolder.img1);
            // The GIF badge follows FileUtil.isGif on the raw URL, before getImgUrl adds its
            // query.
            normalHolder.imgLabel1.setVisibility(FileUtil.isGif(finalImages[0]) ? View.VISIBLE : View.GONE);


        } else {
            // Two or more images: the single-image view is hidden, and a new Img9Adapter is set on
            // each bind. An item tap opens PhotosActivity at that index with a copy of the full
            // list.
            normalHolder.imgLayout1.setVisibility(View.GONE);
            normalHolder.gridView.setVisibility(View.VISIBLE);
            Img9Adapter adapter = new Img9Adapter(context, finalImages, normalHolder.gridView, true);
            normalHolder.gridView.setAdapter(adapter);

            normalHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<String> imageList;
                    imageList = Arrays.asList(finalImages);
                    ArrayList<String> imageArray = new ArrayList<>(imageList);
                    PhotosActivity.startInstanceActivity(context, imageArray, position, view);
                }
            });
        }
        // img1 opens the viewer at index 0 with all images. It is set for grid rows as well, where
        // img1's layout is hidden.
        imageList = Arrays.asList(finalImages);
        ArrayList<String> imageArray = new ArrayList<>(imageList);
        for (int i = 0; i < 4; i++) {
            normalHolder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotosActivity.startInstanceActivity(context, imageArray, 0, v);
                }
            });
        }
    }


    /**
     * The delete click reads this field when the click happens, so rows bound before this call
     * also use the new listener.
     */
    public void setListener(OnPostFucClickListener listener) {
        this.listener = listener;
    }

    OnPostFucClickListener listener;

    /**
     * Callback for row actions. type is a click kind such as clickTypeDelete, and position is the
     * row's adapter position at the time it was bound.
     */
    public interface OnPostFucClickListener {
        void onPostFucClick(int type, int position);
    }

    /**
     * Toggles the like on one post. It checks login and flips the post's alreadyGood and count at
     * once. It then redraws the like icon, color and count on the given holder and sends addZan or
     * deleteZan. The request body names the current user, the post id and a type of 1.
     */
    private void like(Holder holder, MainPost mainPost) {

        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(context);
            return;
        }

        // The action follows the cached state: alreadyGood 0 means this tap likes, and any other
        // value unlikes.
        boolean goodClick = mainPost.getAlreadyGood() == 0;
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserInfoForumId());
        obj.put("objectId", mainPost.getId());
        obj.put("type", 1);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        // Only the latest like request is tracked. A new tap on the same post cancels its request
        // still in flight, so quick toggles send just the latest state.
        if (likeCall != null && likePost == mainPost) {
            likeCall.cancel();
        }
        // Tracking covers the whole adapter: a tap on another post replaces likeCall without
        // cancelling the earlier call, which keeps running.
        likePost = mainPost;
        if (goodClick) {
            likeCall = RestClient.getBBSApi()
                    .addZan(requestBody);
            //先更新本地数据
            mainPost.setAlreadyGood(1);
            // The count changes by one before the server answers, so a post with 5 likes shows 6
            // at once.
            mainPost.setGoodCount(mainPost.getGoodCount() + 1);
            // The hint dialog appears on every like tap, but not on unlike.
            new LikeHintDialog(context).show();
            if (holder.likeImg != null) {
                // The animated icon plays once. Skipping the memory cache gives each tap its own
                // GIF drawable, and the 20 dp minimum height is set only once that drawable is
                // ready. Unlike and onBindViewHolder reset the height to 0.
                Glide.with(context).asGif().load(R.drawable.detail_like_small_anim)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.likeImg.setMinimumHeight(DeviceUtil.dp2px(context, 20));
                                resource.setLoopCount(1);
                                return false;
                            }
                        })
                        .into(holder.likeImg);
                holder.like.setTextColor(context.getResources().getColor(R.color.red3e));
            }
        } else {
            likeCall = RestClient.getBBSApi().deleteZan(requestBody);
            //先更新本地数据
            mainPost.setAlreadyGood(0);
            mainPost.setGoodCount(mainPost.getGoodCount() - 1);
            if (holder.likeImg != null) {
                holder.likeImg.setMinimumHeight(0);
                holder.likeImg.setImageResource(R.drawable.list_like);
                holder.like.setTextColor(context.getResources().getColor(R.color.gray666));
            }
            // The toast appears right away, before the request is even sent.
            MyApplication.getMyApplication().toast("取消点赞成功", 0);
        }
        // A count of zero or below shows the word 喜欢 instead of a number, so unliking the only
        // like shows the label.
        if (mainPost.getGoodCount() > 0) {
            holder.like.setText(mainPost.getGoodCountString());
        } else {
            holder.like.setText("喜欢");
        }
        // Both callbacks are empty, so the server's answer leaves the post and the row as they
        // were set above.
        likeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });

    }

    /**
     * The most recent like request and its post. like compares likePost by reference to cancel a
     * repeated tap on the same post.
     */
    Call<BaseResponse> likeCall;
    MainPost likePost;

    @Override
    public int getItemCount() {
        return mainPostList.size();
    }

    /**
     * Appends a fixed resize query with 800 height and width limits to any non-null URL, and
     * returns null unchanged. This adapter uses it for cover loads and the single-image load, but
     * not for avatars.
     */
    public static String getImgUrl(String url) {
        if (url != null) {
            url = url + "?x-oss-process=image/resize,m_lfit,h_800,w_800";
        }
        return url;
    }
}
