/*
 * Models one recitation topic and its answer cards, and lets Android pass them between components
 * as a Parcelable. TopicDetail writes its fields and then the whole CardVo list in one fixed
 * order, which its Parcel constructor reads back, so the two must change together. Each CardVo
 * splits its HTML answer into SpannedEntity pieces with reSetTagString. Text inside a span styled
 * with background-color: #ffff00 becomes a fillable piece. reCreateSpannedString then joins the
 * pieces into a SpannableString according to a display state. The state, click listener and edit
 * target are kept on the card and pushed down to every piece through the update methods.
 */
package com.sellatia.recite.http.detail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.sellatia.recite.detail.SpannedClickLisenter;
import com.sellatia.recite.detail.SpannedEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicDetail implements Parcelable {
    private Integer topicId;
    private String memoryMethod;//记忆方法
    private String memoryUrl="";//视频地址
    private int num=0;//可使用抽卡次数
    private boolean sign;
    private Integer id;//目录id
    private String content="";//节点信息
    private int pointNum=0;//掌握积分
    private Integer isNew;//1代表是新 0代表什么都没有
    private Integer weight;//题目权重
    private ArrayList<CardVo> cardVoList=new ArrayList<>();//题目列表
    private boolean isSign;//临时当前点
    private Float oneTurn;//一轮时长（分钟）
    private Integer tmpOneTurn;//一轮时长（毫秒）

    public Integer getIsNew() {
        // A stored 0 is turned into null on read and kept that way, so callers see only null or a
        // non-zero value. This also undoes the 0 that writeToParcel writes for a null.
        if(isNew!=null&&isNew==0)isNew=null;
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public Integer getWeight() {
        // Null reads as 0.
        return weight==null?0:weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }




    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nullable Integer or Float
     * is preceded by a presence byte, where 0 means null.
     */
    protected TopicDetail(Parcel in) {
        if (in.readByte() == 0) {
            topicId = null;
        } else {
            topicId = in.readInt();
        }
        memoryMethod = in.readString();
        memoryUrl = in.readString();
        num = in.readInt();
        sign = in.readByte() != 0;
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        content = in.readString();
        pointNum = in.readInt();
        // isNew and weight carry no presence byte. A null is written as 0 and comes back as 0,
        // which getIsNew and getWeight then report as null and 0.
        isNew = in.readInt();
        weight = in.readInt();
        isSign = in.readByte() != 0;
        // slide is declared further down but travels here, between isSign and the card list.
        slide = in.readByte() != 0;
        // Each card is rebuilt through CardVo.CREATOR. Its piece list is not in the parcel and
        // comes back empty.
        cardVoList = in.createTypedArrayList(CardVo.CREATOR);
        if (in.readByte() == 0) {
            oneTurn = null;
        } else {
            oneTurn = in.readFloat();
        }
        if (in.readByte() == 0) {
            tmpOneTurn = null;
        } else {
            tmpOneTurn = in.readInt();
        }
    }



    public static final Creator<TopicDetail> CREATOR = new Creator<TopicDetail>() {
        @Override
        public TopicDetail createFromParcel(Parcel in) {
            return new TopicDetail(in);
        }

        @Override
        public TopicDetail[] newArray(int size) {
            return new TopicDetail[size];
        }
    };

    /**
     * A field added here must be read at the same position in the Parcel constructor, or every
     * later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (topicId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(topicId);
        }
        dest.writeString(memoryMethod);
        dest.writeString(memoryUrl);
        dest.writeInt(num);
        dest.writeByte((byte) (sign ? 1 : 0));
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(content);
        dest.writeInt(pointNum);
        dest.writeInt(isNew == null ? 0 : isNew);
        dest.writeInt(weight == null ? 0 : weight);
        dest.writeByte((byte) (isSign ? 1 : 0));
        dest.writeByte((byte) (slide ? 1 : 0));
        dest.writeTypedList(cardVoList);
        if (oneTurn == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(oneTurn);
        }
        if (tmpOneTurn == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tmpOneTurn);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setOneTurn(Float oneTurn) {
        this.oneTurn = oneTurn;
    }

    /**
     * Returns the round length in milliseconds, derived once from the minute value and then
     * cached. For example, an oneTurn of 1.5 gives 1.5 × 60 × 1000 = 90000, and the int cast drops
     * any fraction. With neither value set it returns 0 without caching anything. Once tmpOneTurn
     * holds a value it is returned as is; only setTmpOneTurn replaces it.
     */
    public int getTmpOneTurn() {
        if (oneTurn==null&&tmpOneTurn==null){
            return 0;
        }
       if (tmpOneTurn==null){
           tmpOneTurn = (int)(oneTurn*60.0F*1000.0F);
       }
       return tmpOneTurn;
    }

    public void setTmpOneTurn(int tmpOneTurn) {
        this.tmpOneTurn = tmpOneTurn;
    }

    /**
     * Truncates toward zero, so 1.5 minutes reads as 1 and null reads as 0.
     */
    public int getOneTurn() {
        return oneTurn == null ? 0 : oneTurn.intValue();
    }

    /**
     * Both overloads set the same field; only the boxed one can store null.
     */
    public void setOneTurn(float oneTurn) {
        this.oneTurn = oneTurn;
    }

    private boolean slide;
    public Integer getTopicId() {

        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public String getMemoryMethod() {
        return memoryMethod;
    }

    public void setMemoryMethod(String memoryMethod) {
        this.memoryMethod = memoryMethod;
    }

    public String getMemoryUrl() {
        return memoryUrl;
    }

    public void setMemoryUrl(String memoryUrl) {
        this.memoryUrl = memoryUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    /**
     * Returns the live list, not a copy, so edits made by callers change this topic.
     */
    public List<CardVo> getCardVoList() {
        return cardVoList;
    }

    public void setCardVoList(ArrayList<CardVo> cardVoList) {
        this.cardVoList = cardVoList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }


    /**
     * One answer card. Besides its server fields, it keeps the list of display pieces built by
     * reSetTagString, plus the state and listener that the update methods copy onto every piece.
     */
    public static class CardVo implements Parcelable {
        private static final long serialVersionUID = -8967053674628113534L;
        private String answer;//答案
        private String createTime;
        private Integer isDelete;
        private Integer num;//抽卡次数
        private String keyWord;//关键字
        private int know=-1;//用户对结果的评价0不知道1模糊2知道
        private int spanState=SpannedEntity.SpanState.STATE_SHOW_BANK;//显示Dis抽卡，edit是编辑状态
        /**
         * Empty until reSetTagString fills it. Every update method and findNext work only on what
         * is in this list.
         */
        public ArrayList<SpannedEntity> mSpannedEntityList=new ArrayList<SpannedEntity>(0);//整个答案拆分list
        private SpannedClickLisenter clickLisenter;//item回调


        public CardVo() {
            mSpannedEntityList=new ArrayList<SpannedEntity>(0);
        }

        protected CardVo(Parcel in) {
            answer = in.readString();
            createTime = in.readString();
            if (in.readByte() == 0) {
                isDelete = null;
            } else {
                isDelete = in.readInt();
            }
            if (in.readByte() == 0) {
                num = null;
            } else {
                num = in.readInt();
            }
            keyWord = in.readString();
            know = in.readInt();
            spanState = in.readInt();
            // The listener comes back through Java serialization. A null written by writeToParcel
            // reads as null and leaves the field unset.
            Object object = in.readSerializable();
            if (object!=null) {
                clickLisenter = (SpannedClickLisenter) object;
            }
            // Pieces are not parcelled, so a restored card has none until reSetTagString runs
            // again.
            mSpannedEntityList=new ArrayList<SpannedEntity>();
        }




        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(answer);
            dest.writeString(createTime);
            if (isDelete == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(isDelete);
            }
            if (num == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(num);
            }
            dest.writeString(keyWord);
            dest.writeInt(know);
            dest.writeInt(spanState);
            dest.writeSerializable(clickLisenter);
        }

        public static final Creator<CardVo> CREATOR = new Creator<CardVo>() {
            @Override
            public CardVo createFromParcel(Parcel in) {
                return new CardVo(in);
            }

            @Override
            public CardVo[] newArray(int size) {
                return new CardVo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Uses Object's identity hash. reSetTagString passes it to each piece as the owning card's
         * id, so two cards with equal fields still tag their pieces differently.
         */
        @Override
        public int hashCode() {
            return super.hashCode();
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Integer getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(Integer isDelete) {
            this.isDelete = isDelete;
        }

        public Integer getNum() {
            return num;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public int getKnow() {
            return know;
        }

        public void setKnow(int know) {
            this.know = know;
        }

        public void updateLineIndex(int lineIndex) {
            for (SpannedEntity spanEntitySimple : mSpannedEntityList) {
                spanEntitySimple.setLineIndex(lineIndex);
            }
        }

        /**
         * Records the state on the card as well as on each piece, so that the no-argument
         * reCreateSpannedString and a later reSetTagString reuse it.
         */
        public void updateState(int state) {
            this.spanState = state;
            for (SpannedEntity spanEntitySimple : mSpannedEntityList) {
                spanEntitySimple.setState(state);
            }
        }


        /**
         * Also stored on the card, so pieces rebuilt by reSetTagString get the same listener.
         */
        public void updateClickLisenter(SpannedClickLisenter clickLisenter) {
            this.clickLisenter = clickLisenter;
            for (SpannedEntity spanEntitySimple : mSpannedEntityList) {
                spanEntitySimple.setClickLisenter(clickLisenter);
            }
        }


        /**
         * Sets the same value on every piece; updateEditAnswer later uses it to pick the piece
         * being edited.
         */
        public void updateNowEditHashCode(int nowEditHashCode) {
            for (SpannedEntity spanEntitySimple : mSpannedEntityList) {
                spanEntitySimple.setNowEditHashCode(nowEditHashCode);
            }
        }

        /**
         * Writes the text only into pieces whose own hashCode equals the nowEditHashCode they were
         * given. With no match, nothing changes.
         */
        public void updateEditAnswer(String editAnswer) {
            for (SpannedEntity spanEntitySimple : mSpannedEntityList) {
                if (spanEntitySimple.hashCode() == spanEntitySimple.nowEditHashCode) {
                    spanEntitySimple.setEditAnswer(editAnswer);
                }
            }
        }

        /**
         * Returns the first piece after the given one that has isSpan set, or null when there is
         * none. With null it returns the first such piece in the list. A piece not in the list
         * gives indexOf -1, so the search also starts at the first element. The exception is an
         * empty list, where -1 equals lastIndex and null is returned.
         */
        public SpannedEntity findNext(SpannedEntity spannedEntity) {
            if (spannedEntity == null) {
                if (mSpannedEntityList.isEmpty())
                    return null;
                else {
                    for (SpannedEntity item : mSpannedEntityList) {
                        if (item.isSpan) {
                            return item;
                        }
                    }
                    return null;
                }
            } else {
                int index = mSpannedEntityList.indexOf(spannedEntity);
                int lastIndex = mSpannedEntityList.size() - 1;
                if (index == lastIndex)
                    return null;
                else {
                    for (int i = index + 1; i < mSpannedEntityList.size(); i++) {
                        if (mSpannedEntityList.get(i).isSpan) {
                            return mSpannedEntityList.get(i);
                        }
                    }
                    return null;
                }
            }
        }

        /**
         * Rebuilds the piece list from HTML by repeatedly cutting off the text before the next
         * highlighted span, then the span itself. For example, 'ab<span style="background-color:
         * #ffff00">cd</span>ef' yields a plain piece for ab, a piece for cd and a plain piece for
         * ef. Plain text that is empty after removeTags is skipped.
         */
        public void reSetTagString(String source) {
//根据线段标志区分开连在一起的线段
            mSpannedEntityList.clear();
            while (!TextUtils.isEmpty(source)) {
                String spanStr = findBackgroudColorSpan(source);
                String preSpanStr = "";
                // With no highlighted span left, the whole remainder counts as plain text, so this
                // pass consumes all of it and ends the loop.
                if (!TextUtils.isEmpty(spanStr)) {
                    preSpanStr = source.substring(0, source.indexOf(spanStr));
                } else {
                    preSpanStr = source;

                }
                // preSpanStr is a prefix of source, so this cuts from index 0. An empty preSpanStr
                // also matches at 0 and removes nothing.
                int pstart = source.indexOf(preSpanStr);
                if (pstart > -1) {
                    source = source.substring(0, pstart) + source.substring(pstart + preSpanStr.length());
                }
                // Once the prefix is gone the span starts at 0. When spanStr is empty, indexOf
                // returns 0 and zero characters are removed.
                int start = source.indexOf(spanStr);
                if (start > -1) {
                    source = source.substring(0, start) + source.substring(start + spanStr.length());
                }
                String nospanStr = removeTags(preSpanStr);
                if (!TextUtils.isEmpty(nospanStr)) {
                    mSpannedEntityList.add(new SpannedEntity(this.hashCode(), false, mSpannedEntityList.size(), preSpanStr, nospanStr));
                }
                if (!TextUtils.isEmpty(spanStr)) {
                    // A highlighted span becomes a fillable piece only when the card has a
                    // non-empty keyWord. Otherwise its isSpan is false and it is shown like plain
                    // text.
                    mSpannedEntityList.add(new SpannedEntity(this.hashCode(), !TextUtils.isEmpty(keyWord), mSpannedEntityList.size(), spanStr, removeTags(spanStr)));
                }
            }
            // The new pieces take the card's current state and listener.
            updateState(spanState);
            updateClickLisenter(clickLisenter);
        }

        /**
         * Builds the visible text in a first pass, then lets each piece apply its span in a second
         * pass. Fillable pieces show their bare text in the two SHOW states and an edit box in the
         * two DIS states. In EDIT or MY_ANSWER they show the typed answer, or an edit box when
         * nothing is typed. Plain pieces always show their bare text, and a fillable piece under
         * any other state adds nothing.
         */
        public SpannableString reCreateSpannedString(int state) {
//连接展示字符串
            StringBuilder spannedHtml = new StringBuilder();
            for (SpannedEntity spanEntitySimple : mSpannedEntityList) {
                if (spanEntitySimple.isSpan) {
                    if (state == SpannedEntity.SpanState.STATE_SHOW_BANK) {
                        spannedHtml.append(spanEntitySimple.noTagStr);
                    } else if (state == SpannedEntity.SpanState.STATE_DIS_BANK) {
                        spannedHtml.append(spanEntitySimple.generateEditBox());
                    } else if (state == SpannedEntity.SpanState.STATE_DIS_ANSWER) {
                        spannedHtml.append(spanEntitySimple.generateEditBox());
                    } else if (state == SpannedEntity.SpanState.STATE_SHOW_ANSWER) {
                        spannedHtml.append(spanEntitySimple.noTagStr);
                    } else if (state == SpannedEntity.SpanState.STATE_EDIT || state == SpannedEntity.SpanState.STATE_MY_ANSWER) {
                        if (TextUtils.isEmpty(spanEntitySimple.editAnswer)) {
                            spannedHtml.append(spanEntitySimple.generateEditBox());
                        } else {
                            spannedHtml.append(spanEntitySimple.editAnswer);
                        }
                    }
                } else {
                    spannedHtml.append(spanEntitySimple.noTagStr);
                }
            }
            SpannableString spannableString = new SpannableString(spannedHtml);
            int start = 0;
            // Each piece receives the offset returned by the one before it, starting at 0, so this
            // loop must visit the pieces in the same order as the first.
            for (SpannedEntity spanEntitySimple : mSpannedEntityList) {
                start = spanEntitySimple.setSpan(spannableString, start, state);
            }
            return spannableString;
        }

        /**
         * Uses the state last set by updateState, which is STATE_SHOW_BANK by default.
         */
        public SpannableString reCreateSpannedString() {
            return reCreateSpannedString(spanState);
        }
        /**
         * Order matters: the known entities are decoded first, then any other entity is dropped,
         * then tags, then the characters ( ) / < > that are left, then newlines. For example
         * "<b>a&amp;b</b>" becomes "a&b", and a literal "1/2" becomes "12".
         */
        public String removeTags(String source) {
            // Null or empty input gives an empty string, which reSetTagString treats as nothing to
            // add.
            if (TextUtils.isEmpty(source))
                return "";
            String noTagStr = source
                    .replaceAll("&amp;", "&")
                    .replaceAll("&ldquo;", "“")
                    .replaceAll("&rdquo;", "”")
                    .replaceAll("&nbsp;", " ")
                    .replaceAll("&copy;", "©")
                    .replaceAll("\\&[a-zA-Z]{1,10};", "")
                    .replaceAll("<[^>]*>", "")
                    .replaceAll("[(/>)<]", "")
                    .replaceAll("\n", "");
            return noTagStr;
        }


        /**
         * Returns the whole outer span element, from its opening <span to its closing </span>,
         * whose style contains background-color: #ffff00 in any letter case. It returns an empty
         * string when there is no such element or it is unclosed.
         */
        private String findBackgroudColorSpan(String s) {

            String lowerCase = s.toLowerCase();
//匹配出背景色255，255，0的span标签里面的内容
            int start = 0;
            int index = 0;

            Pattern pattern = Pattern.compile("background-color: #ffff00");
            Matcher matcher = pattern.matcher(lowerCase);
            if (matcher.find()) {
                String group = matcher.group();
                start = lowerCase.indexOf(group);
            }
            // Only a match after position 0 can have an opening <span before it; the nearest
            // preceding <span is taken as the element's start.
            if (start > 0) {
                String beginStr = s.substring(0, start);
                int lastIndexOf = beginStr.lastIndexOf("<span");
                if (lastIndexOf < 0)
                    return "";
                String preStr = beginStr;
                String endStr = s.substring(start);
                start = lastIndexOf;
                // index tracks the matching position in s while endStr is consumed.
                index = preStr.length();
                int i = endStr.indexOf("<span");
                int j = endStr.indexOf("</span");

                // A <span that opens before the next </span> is nested, so the loop skips past
                // that closing tag (7 characters) and looks again until the outer element's own
                // closing tag is found. For example, in '<span style=...>a<span>b</span>c</span>'
                // the first </span> is skipped and the second one ends the result.
                while (i > -1 && i < j) {
                    if (!TextUtils.isEmpty(endStr)) {
                        String str = endStr.substring(0, j + 7);
                        endStr = endStr.substring(j + 7);
                        index += str.length();
                        i = endStr.indexOf("<span");
                        j = endStr.indexOf("</span");
                    } else {
                        break;
                    }
                }
                // With no closing tag left, index falls back to start and the check below returns
                // an empty string.
                if (j > -1) {
                    index += j;
                } else {
                    index = start;
                }
                // The 7 extra characters take in the closing </span>.
                if (index > start)
                    return s.substring(start, index + 7);
            }
            return "";
        }
    }
}
