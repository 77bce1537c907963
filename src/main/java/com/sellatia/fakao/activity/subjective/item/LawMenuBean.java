package com.sellatia.fakao.activity.subjective.item;

import java.util.ArrayList;

/**
 * One node of a law's table of contents (type 1 to 3 by depth). A node with a jsonUrl loads its
 * children from that file; a leaf carries the article text in lawWebContent. show is the
 * expanded state in the menu.
 */
public class LawMenuBean {
    private int id;
    private int parentId;
    private int type;
    private String content;
    private String jsonUrl;
    private String lawWebContent;
    private ArrayList<LawMenuBean> children;
    private boolean show;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public String getLawWebContent() {
        return lawWebContent;
    }

    public ArrayList<LawMenuBean> getChildren() {
        return children;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
