/*
 * Two-level tree from the subjective category response: the root holds subjects, and each subject
 * holds its question types with per-type counts. Only getters exist, so every value comes from
 * deserialization.
 */
package com.sellatia.main.bean;

import java.util.List;

/**
 * Subjective category tree: subjects (contentArray), each split into question types (mtype).
 */
public class SubCategoryResult {
    private List<ContentArrayBean> contentArray;

    public List<ContentArrayBean> getContentArray() {
        return contentArray;
    }

    public static class ContentArrayBean {
        private int id;
        private String name;
        /**
         * Count of subjective questions for the whole subject, kept apart from the per-type
         * topicNum counts.
         */
        private int subjectiveTopicNum;
        private List<SubjectiveMTypeListBean> subjectiveMTypeList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSubjectiveTopicNum() {
            return subjectiveTopicNum;
        }

        public List<SubjectiveMTypeListBean> getSubjectiveMTypeList() {
            return subjectiveMTypeList;
        }

        public static class SubjectiveMTypeListBean {
            /**
             * mtype is the numeric code of the question type, and mtypeName is its label.
             */
            private int mtype;
            private String mtypeName;
            private int topicNum;

            public int getMtype() {
                return mtype;
            }

            public String getMtypeName() {
                return mtypeName;
            }

            public int getTopicNum() {
                return topicNum;
            }
        }
    }
}
