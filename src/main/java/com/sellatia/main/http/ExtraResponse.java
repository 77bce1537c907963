/*
 * Extends the base response with a second, separately typed payload, extraData, carried alongside
 * the main data.
 */
package com.sellatia.main.http;

import com.sellatia.http.BaseResponse;

public class ExtraResponse<T, M> extends BaseResponse<T>{

    private M extraData;

    public M getExtraData() {
        return extraData;
    }

    public void setExtraData(M extraData) {
        this.extraData = extraData;
    }
}
