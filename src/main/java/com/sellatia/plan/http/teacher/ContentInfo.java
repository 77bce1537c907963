/*
 * Public-field content entry, with CONTENT_TYPE giving the type codes: 1 for image-text and 2 for
 * plain text.
 */
package com.sellatia.plan.http.teacher;

public class ContentInfo {

    /*
    1:图文
    2:纯文字
     */
    public interface CONTENT_TYPE {
        int TYPE_IMG = 1;
        int TYPE_CONTENT = 2;
    }

    public int id;
    public int type;//内容类型 1:图文2:纯文字
    public String content;//内容（新闻图片的处理方式 url+“id=图片ID”异步标签方式）
    public String studyPlanTeacherId;
    public String infoUrl;//优惠信息url
}
