/*
 * Response of a conversion task request, holding only targetDocId.
 */
package com.alibaba.dingpaas.doc;

public final class CreateDocConversionTaskRsp {

    /**
     * 创建文档转换任务响应
     */
    public String targetDocId;

    public CreateDocConversionTaskRsp(
            String targetDocId) {
        this.targetDocId = targetDocId;
    }

    public CreateDocConversionTaskRsp() {
    }

    /** 目标文档Id */
    public String getTargetDocId() {
        return targetDocId;
    }

    @Override
    public String toString() {
        // A response from the no-argument constructor prints
        // CreateDocConversionTaskRsp{targetDocId=null}.
        return "CreateDocConversionTaskRsp{" +
                "targetDocId=" + targetDocId +
                "}";
    }

}
