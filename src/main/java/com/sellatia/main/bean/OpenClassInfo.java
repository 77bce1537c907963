/*
 * Open-class batch as read from a response, plus a static lookup that maps a status code to the
 * label shown after the batch name.
 */
package com.sellatia.main.bean;

/**
 * The current open-class batch. status is the batch state: 1 signing up, 5 about to open, 6 to be
 * set up, 7 booking open, 8 booking closed, 9 booking full.
 */
public class OpenClassInfo {
    private Integer id;
    private String name;
    /**
     * status is a primitive, so a missing value reads 0, which getStatusName maps to the empty
     * suffix.
     */
    private int status;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Suffix shown after the batch name; "" for a state with no label.
     */
    public static String getStatusName(int status) {
        switch (status) {
            case 1:
                return "（报名中）";
            case 5:
                return "（即将开班）";
            case 7:
                return "（预约中）";
            case 8:
                return "（预约已结束）";
            case 9:
                return "（预约已满）";
            // Status 6 and any unknown code fall through here and get no suffix.
            default:
                return "";
        }
    }
}
