/*
 * Container for a list of ProofsBean records, each carrying integer ids for a proof, a question
 * and a record, two text fields, and two integer type codes. No logic runs here; the list is
 * stored and returned by reference and stays null until setProofs is called.
 */
package com.sellatia.fakao.entry;

import java.util.List;

public class SubjectiveFeedback {
    private List<ProofsBean> proofs;

    public List<ProofsBean> getProofs() {
        return proofs;
    }

    public void setProofs(List<ProofsBean> proofs) {
        this.proofs = proofs;
    }

    /**
     * Each field defaults to 0 or null until its setter runs; nothing here checks that ids are
     * positive or that content and proofContent are non-null.
     */
    public static class ProofsBean {
        private int proofId;
        private int questId;
        private String content;
        private String proofContent;
        private int type;
        private int mockType;
        private int recordId;

        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public int getQuestId() {
            return questId;
        }

        public void setQuestId(int questId) {
            this.questId = questId;
        }

        public int getProofId() {
            return proofId;
        }

        public void setProofId(int proofId) {
            this.proofId = proofId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getProofContent() {
            return proofContent;
        }

        public void setProofContent(String proofContent) {
            this.proofContent = proofContent;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
        }
    }
}
