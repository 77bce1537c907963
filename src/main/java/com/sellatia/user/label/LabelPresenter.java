/*
 * Turns a JSON array into Label objects by reading an int id field and a string name field from
 * each element; it holds no state beyond the view reference.
 */
package com.sellatia.user.label;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LabelPresenter implements LabelContract.Presenter {

    private final LabelContract.View mView;

    public LabelPresenter(LabelContract.View view){
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public List<Label> readLabelList(JsonArray jsonArray, String key1, String key2) {
        List<Label> labels = new ArrayList<>(0);
        // A null array or an empty key name gives an empty list, while a non-object element or a
        // missing key throws instead.
        if (jsonArray == null || TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)){
            return labels;
        }
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            labels.add(new Label(jsonObject.get(key1).getAsInt(), jsonObject.get(key2).getAsString()));
        }
        return labels;
    }

    @Override
    public void destroy() {

    }
}
