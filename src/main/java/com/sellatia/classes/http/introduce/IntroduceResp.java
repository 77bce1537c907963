/*
 * Wrapper that holds a list of batch entities under the field list.
 */
package com.sellatia.classes.http.introduce;

import java.util.List;

public class IntroduceResp {
    public List<IntroduceEntity> list;
}
