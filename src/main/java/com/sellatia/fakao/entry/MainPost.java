/*
 * Holds one post: author fields, content and summary text, board ids and names, counters, flags
 * for the viewer's own state, an optional poll, an optional linked Topic, and an optional earlier
 * copy in oldPost. Most members are plain accessors. The derived getters shorten large counts into
 * a 万 form through one shared helper and print epoch-millisecond times as text. Other derived
 * getters fall back from oldPost to the post's own values, or build a summary preview with
 * numbered image markers. The nested VoteInfo and VoteListBean hold the poll and its options, and
 * all three classes are Serializable so a post can be written out whole.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainPost implements Serializable
{
    private int id;
    private String subContent;
    private int ruserId;
    private String avatar;
    private String badgeAvatar;
    private String content;
    private int tipStatus;
    private int autoStatus;
    private int personStatus;
    private String subjectLabel;
    private int plantId;
    private String plantName;
    private long createTime;
    private long updateTime;
    private int isVisible;
    private int isDelete;
    private String subLabel;
    private int goodCount;
    private int replyCount;
    private int alreadyGood;
    private int alreadyCollection;
    private int alreadyFollow;
    private String ruserName;
    private String notiyfUser;
    private String labelName;
    private int topicNumber;
    private int topicId;
    private String topicTitle;
    private int position;
    /**
     * Serializing a post whose topicDetail is non-null also needs Topic to be Serializable;
     * otherwise writeObject throws NotSerializableException.
     */
    private Topic topicDetail;
    private int repeatCount;
    private String videoImg;
    private String sharedUrl;
    private int userIsVip;
    private int mockType;
    private int type;
    private int draftId;
    /**
     * Set independently of isVote. No getter here checks one against the other.
     */
    private VoteInfo voteInfo;
    private int isVote;
    private long collectionTime;
    //答案提交的剩余次数
    private int leftCommitTimes;
    private int isSpecialUser;
    private String specialLabel;
    private String imageUrls;
    private int collectionCount;
    private int isEdit;
    /**
     * 帖子原来板块的信息
     */
    MainPost oldPost;

    private String dealMsg;

    public String getBadgeAvatar()
    {
        return badgeAvatar;
    }

    public void setBadgeAvatar(String badgeAvatar)
    {
        this.badgeAvatar = badgeAvatar;
    }

    public VoteInfo getVoteInfo()
    {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo)
    {
        this.voteInfo = voteInfo;
    }

    public int getIsVote()
    {
        return isVote;
    }

    public void setIsVote(int isVote)
    {
        this.isVote = isVote;
    }

    public long getCollectionTime()
    {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime)
    {
        this.collectionTime = collectionTime;
    }

    public int getLeftCommitTimes()
    {
        return leftCommitTimes;
    }

    public void setLeftCommitTimes(int leftCommitTimes)
    {
        this.leftCommitTimes = leftCommitTimes;
    }

    public String getLeftString()
    {
        // Returns the word for one only when the value is exactly 1. Every other value, including
        // 0 or 3, returns the word for two.
        return leftCommitTimes == 1 ? "一" : "两";
    }

    public int getDraftId()
    {
        return draftId;
    }

    public void setDraftId(int draftId)
    {
        this.draftId = draftId;
    }

    public int getIsSpecialUser()
    {
        return isSpecialUser;
    }

    public void setIsSpecialUser(int isSpecialUser)
    {
        this.isSpecialUser = isSpecialUser;
    }

    public String getSpecialLabel()
    {
        return specialLabel;
    }

    public void setSpecialLabel(String specialLabel)
    {
        this.specialLabel = specialLabel;
    }

    public boolean isSpUser()
    {
        // Only a stored 1 counts; 0, 2 or any other value gives false.
        return isSpecialUser == 1;
    }

    public int getRepeatCount()
    {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount)
    {
        this.repeatCount = repeatCount;
    }

    public String getRepeatCountString()
    {
        // Uses the same 万 shortening as the reply, good and collection counters.
        return getCountString(repeatCount);
    }

    public String getVideoImg()
    {
        return videoImg;
    }

    public void setVideoImg(String videoImg)
    {
        this.videoImg = videoImg;
    }

    public String getSharedUrl()
    {
        return sharedUrl;
    }

    public void setSharedUrl(String sharedUrl)
    {
        this.sharedUrl = sharedUrl;
    }

    public int getUserIsVip()
    {
        return userIsVip;
    }

    public void setUserIsVip(int userIsVip)
    {
        this.userIsVip = userIsVip;
    }

    public boolean isVip()
    {
        // Same rule as isSpUser: only a stored 1 gives true.
        return userIsVip == 1;
    }

    public MainPost getOldPost()
    {
        return oldPost;
    }

    public void setOldPost(MainPost oldPost)
    {
        this.oldPost = oldPost;
    }

    public int getOldPlantId()
    {
        // Without oldPost this falls back to the post's own plantId, so callers always get a
        // usable board id.
        return oldPost != null ? oldPost.plantId : plantId;
    }

    public String getOldAvatar()
    {
        // Returns "" when there is no oldPost. It can still return null when oldPost exists but
        // its avatar is null.
        return oldPost != null ? oldPost.avatar : "";
    }

    public String getDealMsg()
    {
        return dealMsg;
    }

    public void setDealMsg(String dealMsg)
    {
        this.dealMsg = dealMsg;
    }

    public Topic getTopicDetail()
    {
        return topicDetail;
    }

    public void setTopicDetail(Topic topicDetail)
    {
        this.topicDetail = topicDetail;
    }

    public int getTopicNumber()
    {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber)
    {
        this.topicNumber = topicNumber;
    }

    public int getAlreadyGood()
    {
        return alreadyGood;
    }

    public void setAlreadyGood(int alreadyGood)
    {
        this.alreadyGood = alreadyGood;
    }

    public int getAlreadyCollection()
    {
        return alreadyCollection;
    }

    public void setAlreadyCollection(int alreadyCollection)
    {
        this.alreadyCollection = alreadyCollection;
    }

    public String getLabelName()
    {
        return labelName;
    }

    public void setLabelName(String labelName)
    {
        this.labelName = labelName;
    }

    public String getTopicTitle()
    {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle)
    {
        this.topicTitle = topicTitle;
    }

    public int getTopicId()
    {
        return topicId;
    }

    public void setTopicId(int topicId)
    {
        this.topicId = topicId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    private String title;

    public String getPlantName()
    {
        return plantName;
    }

    public void setPlantName(String plantName)
    {
        this.plantName = plantName;
    }

    public String getSubjectLabel()
    {
        return subjectLabel;
    }

    public void setSubjectLabel(String subjectLabel)
    {
        this.subjectLabel = subjectLabel;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public int getPersonStatus()
    {
        return personStatus;
    }

    public void setPersonStatus(int personStatus)
    {
        this.personStatus = personStatus;
    }

    public int getRuserId()
    {
        return ruserId;
    }

    public int getPostUserId()
    {
        // Alias of getRuserId; both read the same field.
        return ruserId;
    }

    public void setRuserId(int ruserId)
    {
        this.ruserId = ruserId;
    }

    public int getAlreadyFollow()
    {
        return alreadyFollow;
    }

    public void setAlreadyFollow(int alreadyFollow)
    {
        this.alreadyFollow = alreadyFollow;
    }

    public int getMockType()
    {
        return mockType;
    }

    public void setMockType(int mockType)
    {
        this.mockType = mockType;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public int getGoodCount()
    {
        return goodCount;
    }

    public String getGoodCountString()
    {
        return getCountString(getGoodCount());
    }

    public void setGoodCount(int goodCount)
    {
        this.goodCount = goodCount;
    }

    public int getId()
    {
        return id;
    }

    public int getOriginId()
    {
        // Alias of getId; both read the same field.
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getNotiyfUser()
    {
        return notiyfUser;
    }

    public void setNotiyfUser(String notiyfUser)
    {
        this.notiyfUser = notiyfUser;
    }

    public String getSubLabel()
    {
        return subLabel;
    }

    public String getOriginSubLabel()
    {
        // Alias of getSubLabel; both read the same field.
        return subLabel;
    }

    public void setSubLabel(String subLabel)
    {
        this.subLabel = subLabel;
    }

    public int getIsDelete()
    {
        return isDelete;
    }

    public void setIsDelete(int isDelete)
    {
        this.isDelete = isDelete;
    }

    public int getTipStatus()
    {
        return tipStatus;
    }

    public void setTipStatus(int tipStatus)
    {
        this.tipStatus = tipStatus;
    }

    public int getAutoStatus()
    {
        return autoStatus;
    }

    public void setAutoStatus(int autoStatus)
    {
        this.autoStatus = autoStatus;
    }

    public int getPlantId()
    {
        return plantId;
    }

    public void setPlantId(int plantId)
    {
        this.plantId = plantId;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public int getIsVisible()
    {
        return isVisible;
    }

    public void setIsVisible(int isVisible)
    {
        this.isVisible = isVisible;
    }

    public int getReplyCount()
    {
        return replyCount;
    }

    public String getReplyCountString()
    {
        return getCountString(getReplyCount());
    }

    /**
     * Shared by every *CountString getter, so any change to the format changes all four counters
     * at once.
     */
    private String getCountString(int count)
    {
        // Counts below 10000 are printed unchanged, and so are negative counts.
        if (count < 10000)
            return count + "";

        // Divides down to whole thousands with truncation, so the last digit of temp becomes the
        // single decimal place. For example, 12345 gives temp 12, which prints "1" plus ".2", i.e.
        // "1.2万". 15999 gives "1.5万", because nothing is rounded.
        int temp = count / 1000;
        String tempStr = String.valueOf(temp);
        String lastChar = tempStr.substring(tempStr.length() - 1);
        // A last digit of 0 drops the decimal. Both 20000 and 20999 give temp 20 and print "2万",
        // and 10000 prints "1万".
        if ("0".equals(lastChar))
        {
            //整万
            return String.valueOf(temp / 10) + "万";
        } else
        {
            return String.valueOf(temp / 10) + "." + lastChar + "万";
        }
    }

    public void setReplyCount(int replyCount)
    {
        this.replyCount = replyCount;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public String getCreateTimeStr()
    {
        // Treats createTime as epoch milliseconds and prints it in the device's default time zone.
        // A time of 0 prints the epoch start in that zone.
        Date dt = new Date(createTime);
        // Creates a new formatter on each call, so no SimpleDateFormat instance is ever shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(dt);
    }

    public String getCollectionTimeStr()
    {
        // Uses the same pattern, locale and time-zone handling as getCreateTimeStr, applied to
        // collectionTime.
        Date dt = new Date(collectionTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(dt);
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    /**
     * Holds the poll data: type, end time, total votes, the ended flag, vipStatus, the viewer's
     * vote state and the option list. Each member reads or writes one field, and nothing is
     * computed from the others.
     */
    public static class VoteInfo implements Serializable
    {
        private int voteType;
        private long endTime;
        private int totalVoteNum;
        private int isEnd;

        public int getVipStatus()
        {
            return vipStatus;
        }

        public void setVipStatus(int vipStatus)
        {
            this.vipStatus = vipStatus;
        }

        private int vipStatus;
        private int ruserAlreadyVote;
        /**
         * Stored and returned by reference, so edits made through getVoteList change this poll.
         */
        private List<VoteListBean> voteList;

        public int getVoteType()
        {
            return voteType;
        }

        public void setVoteType(int voteType)
        {
            this.voteType = voteType;
        }

        public int getTotalVoteNum()
        {
            return totalVoteNum;
        }

        public void setTotalVoteNum(int totalVoteNum)
        {
            this.totalVoteNum = totalVoteNum;
        }

        public long getEndTime()
        {
            return endTime;
        }

        public void setEndTime(long endTime)
        {
            this.endTime = endTime;
        }

        public int getIsEnd()
        {
            return isEnd;
        }

        public void setIsEnd(int isEnd)
        {
            this.isEnd = isEnd;
        }

        public int getRuserAlreadyVote()
        {
            return ruserAlreadyVote;
        }

        public void setRuserAlreadyVote(int ruserAlreadyVote)
        {
            this.ruserAlreadyVote = ruserAlreadyVote;
        }

        public List<VoteListBean> getVoteList()
        {
            return voteList;
        }

        public void setVoteList(List<VoteListBean> voteList)
        {
            this.voteList = voteList;
        }

        /**
         * One poll option: its text, vote count, the viewer's vote flag and the id of the post it
         * belongs to.
         */
        public static class VoteListBean implements Serializable
        {
            private int id;
            private String item;
            private int voteNum;
            private int ruserVoteFlag;
            private int postId;

            public String getItem()
            {
                return item;
            }

            public void setItem(String item)
            {
                this.item = item;
            }

            public int getVoteNum()
            {
                return voteNum;
            }

            public void setVoteNum(int voteNum)
            {
                this.voteNum = voteNum;
            }

            public int getRuserVoteFlag()
            {
                return ruserVoteFlag;
            }

            public void setRuserVoteFlag(int ruserVoteFlag)
            {
                this.ruserVoteFlag = ruserVoteFlag;
            }

            public int getId()
            {
                return id;
            }

            public void setId(int id)
            {
                this.id = id;
            }

            public int getPostId()
            {
                return postId;
            }

            public void setPostId(int postId)
            {
                this.postId = postId;
            }
        }
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    private String phone;

    public int getIsEdit()
    {
        return isEdit;
    }

    public void setIsEdit(int isEdit)
    {
        this.isEdit = isEdit;
    }

    public String getImageUrls()
    {
        // Turns null or empty into "", so getSubContentWithImg can split the result without a null
        // check.
        return TextUtils.isEmpty(imageUrls) ? "" : imageUrls;
    }

    public void setImageUrls(String imageUrls)
    {
        this.imageUrls = imageUrls;
    }

    public int getCollectionCount()
    {
        return collectionCount;
    }

    public String getCollectionCountString()
    {
        return getCountString(getCollectionCount());
    }

    public void setCollectionCount(int collectionCount)
    {
        this.collectionCount = collectionCount;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public String getRuserName()
    {
        return ruserName;
    }

    public void setRuserName(String ruserName)
    {
        this.ruserName = ruserName;
    }

    public String getSubContent()
    {
        return subContent;
    }

    public String getOriginSubContent()
    {
        // Alias of getSubContent; both read the same field.
        return subContent;
    }

    public String getSubContentWithImg()
    {
        // Builds a preview from the summary text, or "" when there is none. If image urls exist,
        // it adds a newline (only when there was text) and then one numbered marker per url.
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(getSubContent()) ? "" : getSubContent());
        // String.split drops trailing empty pieces, so "a,b," gives two markers. A lone "," splits
        // into zero elements, and the block below is skipped completely.
        String[] imgArr = getImageUrls().split(",");
        // an empty url string still splits into one element
        if (!TextUtils.isEmpty(getImageUrls()) && imgArr.length > 0)
        {
            if (!TextUtils.isEmpty(getSubContent()))
                sb.append("\n");
            // Numbering starts at 1. For example, summary "hi" with urls "a,b" gives
            // "hi\n「图片1」「图片2」".
            for (int i = 1; i <= imgArr.length; i++)
            {
                sb.append("「图片").append(i).append("」");
            }
        }
        return sb.toString();
    }

    public void setSubContent(String subContent)
    {
        this.subContent = subContent;
    }

}
