package com.sellatia.recite.detail;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellatia.CommonConfig;

import java.io.Serializable;

public class SpannedEntity implements Serializable{
    public static class SpanState implements Serializable{
        private static final long serialVersionUID = -3742029792849308163L;
        public static int STATE_SHOW_ANSWER = 1; //正确答案 下划线
        public static int STATE_DIS_ANSWER =2; //正确答案 无下划线
        public static int STATE_SHOW_BANK =3; //空格 下划线
        public static int STATE_DIS_BANK =4; //空格 无下划线

        public static int STATE_EDIT =5; //可编辑

        public static int STATE_MY_ANSWER =6; //用户答案

    }

    private static final long serialVersionUID = 4054414985028498211L;

    public int state  = SpanState.STATE_SHOW_BANK; //类型，非STATE_EDIT状态，默认不可编辑，编辑状态可  默认下划线方式
    public int cardVoHashCode; //唯一标识符
    public int lineIndex; //所在行
    public int columIndex; //列的标志
    public int nowEditHashCode; //当前可编辑的对象
    public String showBankFontColor = CommonConfig.getThemeColor(); //空格下划线默认字体颜色
    public String disBankFontColor ="#131926";//空格点击后字体颜色
    public String showAnswerRightFontColor =CommonConfig.getThemeColor(); //正确答案颜色
    public String showMyAnswerRightFontColor =CommonConfig.getThemeColor(); //正确答案颜色

    public String showAnswerErrorFontColor ="#ee634e";//用户编辑的错误答案颜色
    public String disAnswerFontColor ="#131926";//点击展示答案后，答案的颜色
    public String editingFontColor =CommonConfig.getThemeColor(); //当前正在编辑的颜色
    public String noEditingFontColor =CommonConfig.getThemeColor(); //非当前编辑的颜色


    public String editAnswer; //用户自己填写的答案
    public String originalStr; //原始字符串（有tag）
    public String noTagStr; //去除tag后的字符串

    public SpannedClickLisenter clickLisenter;
    public boolean isSpan;

    public SpannedEntity(int cardVoHashCode, boolean isSpan, int columIndex, String originalStr, String noTagStr){
        this.cardVoHashCode = cardVoHashCode;
        this.originalStr = originalStr;
        this.noTagStr = noTagStr;
        this.isSpan = isSpan;
        this.columIndex = columIndex;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setEditAnswer(String editAnswer) {
        this.editAnswer = editAnswer;
    }

    public void setNowEditHashCode(int nowEditHashCode) {
        this.nowEditHashCode = nowEditHashCode;
    }

    public boolean isEditAnswerRight(){
        return noTagStr.equals(editAnswer);
    }

    public String generateEditBox(){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < noTagStr.length(); i++) {
            stringBuilder.append("▁");
        }
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        return (lineIndex+"-"+columIndex+"-"+originalStr).hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj !=null && obj instanceof SpannedEntity){
            return obj.hashCode() == hashCode();
        }
        return false;
    }

    public void setClickLisenter(SpannedClickLisenter clickLisenter) {
        this.clickLisenter = clickLisenter;
    }

    public int setSpan(SpannableString spannableString, int startIndex, int state){
        int rightIndex =startIndex+noTagStr.length();

        if (isSpan){
            if (state == SpanState.STATE_SHOW_BANK){
                rightIndex = startIndex+noTagStr.length();
                UnderlineSpan underlineSpan = new UnderlineSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(showBankFontColor));
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(underlineSpan, startIndex, rightIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else if (state == SpanState.STATE_DIS_BANK){
                rightIndex = startIndex+noTagStr.length();
                UnderlineSpan underlineSpan = new UnderlineSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(disBankFontColor));
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(underlineSpan, startIndex, rightIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }else if (state == SpanState.STATE_SHOW_ANSWER){
                rightIndex = startIndex+noTagStr.length();
                UnderlineSpan underlineSpan = new UnderlineSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        if (!isEditAnswerRight()){
                            ds.setColor(Color.parseColor(showAnswerErrorFontColor));
                        }else{
                            ds.setColor(Color.parseColor(showAnswerRightFontColor));
                        }
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(underlineSpan, startIndex, rightIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else if (state == SpanState.STATE_DIS_ANSWER){
                rightIndex = startIndex+noTagStr.length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (clickLisenter !=null){
                            clickLisenter.onClick(cardVoHashCode,SpannedEntity.this);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(disAnswerFontColor));
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, startIndex, rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if (state ==SpanState.STATE_EDIT){
                rightIndex = startIndex+(TextUtils.isEmpty(editAnswer) ?noTagStr.length(): editAnswer.length());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (clickLisenter !=null){
                            clickLisenter.onClick(cardVoHashCode,SpannedEntity.this);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        if (hashCode()!=nowEditHashCode){
                            ds.setColor(Color.parseColor(noEditingFontColor));
                        }else{
                            ds.setColor(Color.parseColor(editingFontColor));
                        }
                        if (TextUtils.isEmpty(editAnswer)){
                            ds.setUnderlineText(false);
                        }else{
                            ds.setUnderlineText(true);
                        }
                    }
                };
                spannableString.setSpan(clickableSpan, startIndex,rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if (state == SpanState.STATE_MY_ANSWER){
                rightIndex = startIndex+(TextUtils.isEmpty(editAnswer) ?noTagStr.length(): editAnswer.length());
                UnderlineSpan underlineSpan = new UnderlineSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        if (!isEditAnswerRight()){
                            ds.setColor(Color.parseColor(showAnswerErrorFontColor));
                        }else{
                            ds.setColor(Color.parseColor(showMyAnswerRightFontColor));
                        }
                        ds.setUnderlineText(true);
                    }
                };
                spannableString.setSpan(underlineSpan, startIndex, rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return rightIndex;
    }


    public int setSpan(SpannableString spannableString, int startIndex){
         return setSpan(spannableString, startIndex, state);
    }


}
