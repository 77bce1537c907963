/*
 * Builds a save request from a user id, a mock type and two parallel lists. Each index of the
 * lists becomes one IbQos pair in the public ibQos list.
 */
package com.sellatia.classroom.http.skin;

import java.util.ArrayList;
import java.util.List;

public class SaveSkinReq {

    public List<IbQos> ibQos = new ArrayList<>(2);
    public int ruserId;
    public int mockType;

    public SaveSkinReq(int ruserId, int mockType, List<Integer> ibIds, List<Integer> ibTypes) {
        this.ruserId = ruserId;
        this.mockType = mockType;
        // ibIds and ibTypes are paired by index
        for (int i = 0; i < ibIds.size(); i++) {
            // ibTypes needs at least ibIds.size() entries, or get(i) throws. Any extra ibTypes
            // entries are ignored, and an empty ibIds leaves ibQos empty.
            ibQos.add(new IbQos(ibIds.get(i), ibTypes.get(i)));
        }
    }

    public static class IbQos{
        public int ibId;
        public int ibType;

        public IbQos(int ibId, int ibType) {
            this.ibId = ibId;
            this.ibType = ibType;
        }
    }
}
