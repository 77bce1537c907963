/*
 * Backs the ListView with user rows that arrive page by page through addAllFormUserList. The mode
 * from the view is read once at construction. In followed or follower mode the row button shows
 * the follow state and calls the follow tool, and tapping a row opens that user's page. In invite
 * mode the button invites through the presenter. In any other mode, @ included, a checkbox picks
 * up to five users into selectUserList, which the activity hands back. Broadcast and invite
 * callbacks change flags in place and refresh.
 */
package com.sellatia.user.focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.R;
import com.sellatia.user.http.userinfo.FormUserInfoResp;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends BaseAdapter {

    private Context mContext;
    private List<FormUserInfoResp> mFormUserList;
    private FocusContract.View mView;
    private FocusContract.Presenter mPresenter;
    /**
     * Copied once in the constructor, so the view's type must already be injected when the adapter
     * is built.
     */
    private int mType = 0;

    /**
     * Users checked in selection mode, at most five. getSelectUserList returns this same list
     * object.
     */
    private ArrayList<FormUserInfoResp> selectUserList = new ArrayList<>();

    public FocusAdapter(Context context,
                        FocusContract.View view,
                        FocusContract.Presenter presenter) {
        this.mFormUserList = new ArrayList<>(0);
        this.mContext = context;
        this.selectUserList.clear();
        mView = view;
        mPresenter = presenter;
        mType = mView.getIntentType();
    }

    /**
     * null just empties the list.
     */
    public void resetFormUserList(List<FormUserInfoResp> formUserList) {
        this.mFormUserList.clear();
        if (formUserList != null) {
            this.mFormUserList.addAll(formUserList);
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null page is ignored, with no refresh.
     */
    public void addAllFormUserList(List<FormUserInfoResp> formUserList) {
        if (formUserList != null) {
            this.mFormUserList.addAll(formUserList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mFormUserList.size();
    }

    @Override
    public FormUserInfoResp getItem(int position) {
        return mFormUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder vh = null;
        // Recycled rows reuse the view holder stored in their tag, so each field is set again
        // below for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_focus, parent, false);
            vh = new Holder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (Holder) convertView.getTag();
        }

        final FormUserInfoResp user = mFormUserList.get(position);

        vh.name.setText(user.getName());

        ImageLoad.load(mContext, user.getAvatar(), vh.userLogo, GlideOption.getAvatarOpt());
        ImageLoad.load(mContext, user.getBadgeAvatar(), vh.ring);

        if (mType == FocusContract.View.typeFocus || mType == FocusContract.View.typeFans) {
            vh.button.setText("");
            // An alreadyFollow of 0 means not followed. Any other value shows the followed style.
            if (user.getAlreadyFollow() == 0) {
                vh.button.setText("+关注");
                vh.button.setBackgroundResource(R.drawable.shape_round17_theme_color);
            } else {
                vh.button.setText("已关注");
                vh.button.setBackgroundResource(R.drawable.shape_round17_grayddd);
            }
        }else if (mType == FocusContract.View.typeInviteAnswer) {
            // Only 1 counts as invited. In that case the click handler below does nothing.
            if (user.getAlreadyInvite() == 1) {
                vh.button.setText("已邀请");
                vh.button.setBackgroundResource(R.drawable.shape_round14_grayf5);
            } else {
                vh.button.setText("邀请");
                vh.button.setBackgroundResource(R.drawable.shape_round14_text_blue);
            }
        } else {
            // Selection mode replaces the action button with the checkbox.
            vh.button.setVisibility(View.GONE);
            vh.check.setVisibility(View.VISIBLE);
            if (user.isSelect()) {
                vh.check.setImageResource(R.mipmap.check_ic_p_big);
            } else {
                vh.check.setImageResource(R.mipmap.check_ic_n_big);
            }

            vh.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected user unselects it. Otherwise the user is added unless
                    // five are already chosen: with five chosen, a sixth tap only shows a toast.
                    // The refresh redraws the check icons.
                    if (user.isSelect()) {
                        user.setSelect(false);
                        selectUserList.remove(user);
                    } else {
                        if (selectUserList.size() >= 5) {
                            ToastUtils.showShort("最多只能选择5位好友");
                        } else {
                            user.setSelect(true);
                            selectUserList.add(user);
                        }
                    }
                    notifyDataSetChanged();
                }
            });

        }

        vh.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == FocusContract.View.typeFocus || mType == FocusContract.View.typeFans) {
                    // Passes the current follow flag and the user's id.
                    AppRouterService.BbsTools_follow(mView.getSelfAct(), "", user.getAlreadyFollow(), user.getRuserId());
                } else if (mType == FocusContract.View.typeInviteAnswer) {
                    if (user.getAlreadyInvite() == 0) {
                        // Sends an invite only for a user not yet invited (0).
                        mPresenter.invite(mView.getIntentPostId(), user.getFollowId());
                    }
                }

            }
        });

        vh.vip.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);

        vh.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows open the user page only in followed or follower mode.
                if (mType == FocusContract.View.typeFocus || mType == FocusContract.View.typeFans) {
                    ARouter.getInstance().build("/USER/USER_ACT_MAP")
                            .withInt("userId", user.getRuserId())
                            .withInt("defaultPosition", 0)
                            .navigation();
                }
            }
        });

        return convertView;
    }

    public ArrayList<FormUserInfoResp> getSelectUserList() {
        return selectUserList;
    }

    public void setSelectUserList(ArrayList<FormUserInfoResp> selectUserList) {
        // Copies into the existing list, so a list obtained earlier from getSelectUserList sees
        // the new contents.
        this.selectUserList.clear();
        this.selectUserList.addAll(selectUserList);
    }

    /**
     * Sets the follow flag to focusId on rows for userId. In followed mode a focusId other than 1
     * removes the first matching row instead. For example, userId 7 with focusId 0 drops user 7's
     * row. The break is needed because the for-each would fail on its next step after a removal.
     */
    public void removeItemByUseridAndFocusid(int userId, int focusId) {
        for (FormUserInfoResp userInfoResp : this.mFormUserList) {
            if (userId == userInfoResp.getRuserId()) {
                userInfoResp.setAlreadyFollow(focusId);
                if (mType != FocusContract.View.typeFocus || focusId == 1) {
                } else {
                    this.mFormUserList.remove(userInfoResp);
                    break;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Marks every row whose followId matches as invited, then redraws.
     */
    public void updateAlreadyInvite(int followId) {
        for (FormUserInfoResp userInfoResp : this.mFormUserList) {
            if (userInfoResp.getFollowId() == followId) {
                userInfoResp.setAlreadyInvite(1);
            }
        }
        this.notifyDataSetChanged();
    }
}
