/*
 * Holds a shipment's status and its track nodes, and prepares the nodes for a multi-type list
 * adapter. Each node's view type comes from its short status. If sort has stored an override, that
 * wins instead; sort marks interior nodes by whether their status repeats the previous node's.
 */
package com.sellatia.shopcenter.common.bean.response;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Collections;
import java.util.List;

public class LogisticsDetails {

    public String status;
    public String updateDate;
    public List<TrackNode> trackList;

    public static class TrackNode implements MultiItemEntity {
        public static final int _START = 0;
        public static final int _WAY = 1;
        public static final int _MOVE = 2;
        public static final int _END = 3;
        public static final int _UNKNOW = -1;

        public long trackDate;
        public String shortStatus;
        public String trackStatus;

        private int itemType = -1;

        @Override
        public int getItemType() {
            return getType();
        }

        /**
         * An unmatched short status returns the unset itemType, -1, which equals _UNKNOW.
         */
        public int getType() {
            if (itemType != -1) {
                return itemType;
            }

            if ("收件".equals(shortStatus)) {
                return _START;
            }

            if ("在途".equals(shortStatus)) {
                return _WAY;
            }

            if ("派送".equals(shortStatus)) {
                return _MOVE;
            }

            if ("签收".equals(shortStatus)) {
                return _END;
            }

            return itemType;
        }
    }

    /**
     * Mutates and returns the same list. For [收件, 在途, 在途, 签收], nodes 1 and 2 become _MOVE and
     * _WAY, and the ends keep _START and _END. The list is then reversed so the latest node comes
     * first. A second call reverses the list back and recomputes the overrides against the new
     * neighbours.
     */
    public List<TrackNode> sort() {
        if (trackList == null) {
            return null;
        }

        for (int i = 0; i < trackList.size(); i++) {
            TrackNode node = trackList.get(i);

            boolean needProcessItemType = i > 0 && i < (trackList.size() - 1);
            if (needProcessItemType) {
                TrackNode lastNode = trackList.get(i - 1);
                if (TextUtils.equals(node.shortStatus, lastNode.shortStatus)) {
                    node.itemType = TrackNode._WAY;
                } else {
                    node.itemType = TrackNode._MOVE;
                }
            }
        }
        Collections.reverse(trackList);
        return trackList;
    }
}
