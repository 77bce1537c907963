/*
 * Static helpers that build a BaseHintDialog, or a BaseListHintDialog for the list variant, with a
 * title, a message and two buttons. Every helper wraps the caller's button listeners so the dialog
 * is dismissed first and the caller's listener, if not null, runs afterwards. The helpers differ
 * in their fixed texts, in extras such as an icon, a URL flag or a list, and in showing: getDialog
 * only builds, the Activity overload shows only while the activity is alive, and the rest show at
 * once.
 */
package com.sellatia.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class DialogHint {

    /**
     * 显示带取消和确定按钮的提示弹窗
     */
    public static BaseHintDialog showHint(final Context context,String message,final BaseHintDialog.onYesOnclickListener yesOnclickListener, final BaseHintDialog.onNoOnclickListener onNoOnclickListener){
        // Night mode is switched off only in this helper; the others leave the dialog's default.
        final BaseHintDialog dialog = new BaseHintDialog(context).setNightMode(false);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        // Dismissal comes before the caller's callback, which is skipped when null; every wrapper
        // below keeps the same order.
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                if(onNoOnclickListener!=null){
                    onNoOnclickListener.onNoClick();
                }
            }
        });
        dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if(yesOnclickListener!=null){
                    yesOnclickListener.onYesClick();
                }
            }
        });

        dialog.show();
        // Returned already showing, so the caller can dismiss or change it while it is on screen.
        return dialog;
    }

    /**
     * 二次提示 确认删除
     */
    public static void showIsDeleteHint(Context context,final BaseHintDialog.onYesOnclickListener yesOnclickListener){
        final BaseHintDialog hintDialog = new BaseHintDialog(context);
        hintDialog.setTitle("提示");
        hintDialog.setMessage("删除后不可恢复，是否确认删除");
        // The cancel button only closes the dialog; this helper offers no callback for it.
        hintDialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                hintDialog.dismiss();
            }
        });
        // Only the confirm button reaches the caller, and only after the dialog has been
        // dismissed.
        hintDialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                hintDialog.dismiss();
                if(yesOnclickListener!=null){
                    yesOnclickListener.onYesClick();
                }
            }
        });

        hintDialog.show();
    }


    public static void showDialog(Context context, String title, String message, String noText, String yesText, final BaseHintDialog.onNoOnclickListener noClickLisenter, final BaseHintDialog.onYesOnclickListener yesOnclickListener){
        final BaseHintDialog hintDialog = new BaseHintDialog(context);
        hintDialog.setTitle(title);
        hintDialog.setMessage(message);
        // A null or empty noText passes true, asking the dialog to hide the no button; its
        // listener is still attached with that text.
        hintDialog.setHideNoButton(TextUtils.isEmpty(noText));
        hintDialog.setNoOnclickListener(noText, new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                hintDialog.dismiss();
                if(noClickLisenter!=null){
                    noClickLisenter.onNoClick();
                }
            }
        });
        hintDialog.setYesOnclickListener(yesText, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                hintDialog.dismiss();
                if(yesOnclickListener!=null){
                    yesOnclickListener.onYesClick();
                }
            }
        });
        hintDialog.show();
    }


    /**
     * Same setup as the showDialog overload above, but the dialog is returned without show, so the
     * caller decides when and whether to display it.
     */
    public static BaseHintDialog getDialog(Context mContext, String title, String message, String noText, String yesText, final BaseHintDialog.onNoOnclickListener noClickLisenter, final BaseHintDialog.onYesOnclickListener yesOnclickListener){
        final BaseHintDialog hintDialog = new BaseHintDialog(mContext);
        hintDialog.setTitle(title);
        hintDialog.setMessage(message);
        hintDialog.setHideNoButton(TextUtils.isEmpty(noText));
        hintDialog.setNoOnclickListener(noText, new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                hintDialog.dismiss();
                if(noClickLisenter!=null){
                    noClickLisenter.onNoClick();
                }
            }
        });
        hintDialog.setYesOnclickListener(yesText, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                hintDialog.dismiss();
                if(yesOnclickListener!=null){
                    yesOnclickListener.onYesClick();
                }
            }
        });
        return hintDialog;
    }

    public static void showDialog(Activity mContext, String title, String message, boolean isUrl, String noText, String yesText, final BaseHintDialog.onNoOnclickListener noClickLisenter, final BaseHintDialog.onYesOnclickListener yesOnclickListener){
        // A null activity returns before any dialog is created.
        if(mContext == null){
            return;
        }
        final BaseHintDialog hintDialog = new BaseHintDialog(mContext);
        hintDialog.setTitle(title);
        hintDialog.setMessage(message);
        // Passes the URL flag through unchanged; the dialog decides how the message is treated.
        hintDialog.setIsUrlMsg(isUrl);
        hintDialog.setHideNoButton(TextUtils.isEmpty(noText));
        hintDialog.setNoOnclickListener(noText, new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                hintDialog.dismiss();
                if(noClickLisenter!=null){
                    noClickLisenter.onNoClick();
                }
            }
        });
        hintDialog.setYesOnclickListener(yesText, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                hintDialog.dismiss();
                if(yesOnclickListener!=null){
                    yesOnclickListener.onYesClick();
                }
            }
        });

        // The dialog is built either way but shown only while the activity is neither finishing
        // nor destroyed, so a call arriving after the screen has closed shows nothing.
        if(!mContext.isFinishing() && !mContext.isDestroyed()) {
            hintDialog.show();
        }
    }

    public static void showDialog(Context context, String icon, String title, String message, String noText, String yesText, final BaseHintDialog.onNoOnclickListener noClickLisenter, final BaseHintDialog.onYesOnclickListener yesOnclickListener){
        final BaseHintDialog hintDialog = new BaseHintDialog(context);
        hintDialog.setTitle(title);
        hintDialog.setMessage(message);
        hintDialog.setHideNoButton(TextUtils.isEmpty(noText));
        // Called after setTitle, so whatever the dialog does to the title and icon here is applied
        // over the title just set.
        hintDialog.hideTitleAndShowIc(icon);
        hintDialog.setNoOnclickListener(noText, new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                hintDialog.dismiss();
                if(noClickLisenter!=null){
                    noClickLisenter.onNoClick();
                }
            }
        });
        hintDialog.setYesOnclickListener(yesText, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                hintDialog.dismiss();
                if(yesOnclickListener!=null){
                    yesOnclickListener.onYesClick();
                }
            }
        });

        hintDialog.show();
    }

    /**
     * Takes a separate subtitle, list and selected index on top of the usual texts and button
     * callbacks.
     */
    public static void showListDialog(Context context, String title, String message, String subTitle, List<String> list, int selectPos, String noText, String yesText, final BaseHintDialog.onNoOnclickListener noClickLisenter, final BaseHintDialog.onYesOnclickListener yesOnclickListener, OnItemClickListener itemClickListener){
        final BaseListHintDialog hintDialog = new BaseListHintDialog(context);
        hintDialog.setTitle(title);
        hintDialog.setMessage(message);
        hintDialog.setMessageSec(subTitle);
        hintDialog.setHideNoButton(TextUtils.isEmpty(noText));
        hintDialog.setNoOnclickListener(noText, new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                hintDialog.dismiss();
                if(noClickLisenter!=null){
                    noClickLisenter.onNoClick();
                }
            }
        });
        hintDialog.setYesOnclickListener(yesText, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                hintDialog.dismiss();
                if(yesOnclickListener!=null){
                    yesOnclickListener.onYesClick();
                }
            }
        });
        // List data is set after the buttons; selectPos and the item click listener are passed
        // unchanged, and this helper adds no dismiss for item taps.
        hintDialog.setListData(list, selectPos, itemClickListener);
        hintDialog.show();
    }
}
