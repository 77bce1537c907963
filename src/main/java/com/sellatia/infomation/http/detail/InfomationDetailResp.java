/*
 * Plain response model for the detail call, with public fields filled by name from the response
 * body: the item itself, a list of goods and a list of plans. Only GoodsEntity adds behaviour,
 * turning its numeric type into a display label.
 */
package com.sellatia.infomation.http.detail;

import java.util.List;

public class InfomationDetailResp {

    public InfoEntity consultVo;
    public List<GoodsEntity> consultGoodsVo;
    public List<PlanEntity> consultPlanVo;

    public static class PlanEntity {

        public int type;
        public String intro;
        public String planName;
        public String joinNum;
        public int id;
        public List<String> avatars;
    }

    public static class GoodsEntity {

        public int type;
        public String name;
        public int sales;
        public int id;
        public String cover;

        /**
         * Maps type codes 1 through 9 to fixed labels. Any other code, including the default 0 of
         * a field that was never set, yields an empty string, so callers get a non-null result.
         */
        public String getTypeStr() {
            switch (type) {
                case 1:
                    return "内部班";
                case 2:
                    return "训练营";
                case 3:
                    return "单卖小课";
                case 4:
                    return "书籍资料";
                case 5:
                    return "案例速练体验";
                case 6:
                    return "案例速练权限";
                case 7:
                    return "题库包";
                case 8:
                    return "全题库包";
                case 9:
                    return "学习包";
            }
            return "";
        }
    }

    public static class InfoEntity {

        public int id;
        public String title;
        public String content;
        public int viewCount;
        public String updateTime;
        public int consultStatus;
        public String createTime;
        public String contentUrl;
        public int mockType;

        /**
         * Each entry carries its own id, the owning item's consultId, a type code and an objectId.
         */
        public List<InfoGoods> mapperVos;

        public static class InfoGoods {
            public int id;
            public int consultId;
            public int type ;
            public int objectId;
        }

    }
}
