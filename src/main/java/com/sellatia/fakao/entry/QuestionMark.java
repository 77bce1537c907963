/*
 * Serializable holder for an analysis text and its list of marked phrases, each phrase wrapped in
 * a MarkListBean whose content is read back unchanged; nothing here ties a phrase to a position in
 * the text.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Analysis of a subjective question with its marked key phrases.
 */
public class QuestionMark implements Serializable {
    private String content;
    private List<MarkListBean> markList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MarkListBean> getMarkList() {
        return markList;
    }

    public void setMarkList(List<MarkListBean> markList) {
        this.markList = markList;
    }

    /**
     * Each entry carries only its phrase text, so finding that phrase inside the outer content is
     * left to whoever uses the list.
     */
    public static class MarkListBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
