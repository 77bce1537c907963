/*
 * Holds a free plan's course timetable, arranged as parent entries with children, and the user's
 * selections in checkMap, keyed by child course id. getChosenTime and getSubArray walk the same
 * two levels and apply the same selection test, so their results always cover the same selected
 * children. Changing that rule means changing both methods.
 */
package com.sellatia.fakao.entry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DiyFreePlanBean implements Serializable {
    public int learnTime;
    public int leftTime;
    public List<PlanCourse> timetable;
    /**
     * A missing key and a false value both count as not selected. Only child ids are looked up, so
     * keys for parent entries have no effect.
     */
    public HashMap<Integer, Boolean> checkMap = new HashMap<>();
    public int mockType;

    public int getChosenTime() {
        int chosenTime = 0;
        if (timetable != null) {
            for (PlanCourse courseTypeBean : timetable) {
                List<PlanCourse> son = courseTypeBean.getChildList();
                if (son != null) {
                    for (PlanCourse courseBean : son) {
                        // Example: children with id 3 (totalTime 40) mapped to true, id 5 (20)
                        // mapped to false, and id 7 (15) absent give a total of 40.
                        if (checkMap.get(courseBean.getId()) != null && checkMap.get(courseBean.getId())) {
                            chosenTime += courseBean.getTotalTime();
                        }
                    }
                }
            }
        }
        return chosenTime;
    }

    public JSONArray getSubArray(){
        JSONArray jsonArray = new JSONArray();

        if (timetable != null) {
            for (PlanCourse courseTypeBean : timetable) {
                List<PlanCourse> son = courseTypeBean.getChildList();
                if (son != null) {
                    for (PlanCourse courseBean : son) {
                        // Each selected child becomes an object with keys "id", "content" and
                        // "totalTime", added in timetable order. The result is an empty array when
                        // timetable is null or nothing is selected.
                        if (checkMap.get(courseBean.getId()) != null && checkMap.get(courseBean.getId())) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", courseBean.getId());
                            jsonObject.put("content", courseBean.getContent());
                            jsonObject.put("totalTime", courseBean.getTotalTime());
                            jsonArray.add(jsonObject);
                        }
                    }
                }
            }
        }

        return jsonArray;
    }
}
