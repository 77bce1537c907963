/*
 * Response to document creation: the new docId, the ossBucket and ossObject names, and a
 * CredentialsModel, exposed through public fields and getters.
 */
package com.alibaba.dingpaas.doc;

public final class CreateDocRsp {

    /**
     * 创建文档响应
     */
    public String docId;
    public String ossBucket;
    public String ossObject;
    public CredentialsModel credentials;

    public CreateDocRsp(
            String docId,
            String ossBucket,
            String ossObject,
            CredentialsModel credentials) {
        this.docId = docId;
        this.ossBucket = ossBucket;
        this.ossObject = ossObject;
        // Stores the credentials reference itself, so later changes to that object show through
        // getCredentials.
        this.credentials = credentials;
    }

    public CreateDocRsp() {
    }

    /** 文档 Id */
    public String getDocId() {
        return docId;
    }

    /** OSS bucket */
    public String getOssBucket() {
        return ossBucket;
    }

    /** OSS object */
    public String getOssObject() {
        return ossObject;
    }

    /** 临时AccessKey */
    public CredentialsModel getCredentials() {
        return credentials;
    }

    @Override
    public String toString() {
        // credentials is printed through its own toString, or as null when absent, for example
        // CreateDocRsp{docId=x,ossBucket=null,ossObject=null,credentials=null}.
        return "CreateDocRsp{" +
                "docId=" + docId + "," +
                "ossBucket=" + ossBucket + "," +
                "ossObject=" + ossObject + "," +
                "credentials=" + credentials +
                "}";
    }

}
