/*
 * Holds one entry of a Baidu NetDisk file listing and adapts it to FileModel, so the same object
 * can feed list and download code. getFID uses fs_id, and getFileName prefers filename over
 * server_filename. getUrl and getPath combine stored fields with the current access token and
 * download directory from BaiduNetDiskManager, read at call time. The download-progress members of
 * FileModel return fixed zero or empty values.
 */
package com.sellatia.baidunetdisk.bean;

import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.model.FileModel;
import com.sellatia.baidunetdisk.utils.FileUtils;

public class FileInfo implements FileModel {

    /**
     * Selection flag kept alongside the listing data and changed only through setSelect.
     */
    private boolean isSelect;


    private String dlink;
    private String filename;
    private long oper_id;
    private int category;
    private long fs_id;
    private int isdir;
    private long local_ctime;
    private long local_mtime;
    private String md5;
    private String object_key;
    /**
     * Remote path as received; getBaiduPath returns it, but getPath does not.
     */
    private String path;

    /**
     * 服务器创建时间
     */
    private long server_ctime;


    private String server_filename;
    private long server_mtime;
    private int share;
    private long size;
    private Thumbs thumbs;

    public boolean getSelect() {
        return isSelect;
    }

    /**
     * The argument is unboxed, so passing null throws NullPointerException.
     */
    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public String getDlink() {
        return dlink;
    }

    public void setDlink(String dlink) {
        this.dlink = dlink;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Long getOper_id() {
        return oper_id;
    }

    /**
     * Unboxes on assignment, so a null argument throws NullPointerException.
     */
    public void setOper_id(Long oper_id) {
        this.oper_id = oper_id;
    }

    @Override
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getFs_id() {
        return fs_id;
    }

    public void setFs_id(long fs_id) {
        this.fs_id = fs_id;
    }

    public int getIsdir() {
        return isdir;
    }

    public void setIsdir(int isdir) {
        this.isdir = isdir;
    }

    public long getLocal_ctime() {
        return local_ctime;
    }

    public void setLocal_ctime(long local_ctime) {
        this.local_ctime = local_ctime;
    }

    public long getLocal_mtime() {
        return local_mtime;
    }

    public void setLocal_mtime(long local_mtime) {
        this.local_mtime = local_mtime;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getObject_key() {
        return object_key;
    }

    public void setObject_key(String object_key) {
        this.object_key = object_key;
    }

    public String getBaiduPath() {
        return path;
    }

    @Override
    public String getPath() {
        // Builds the local file location from the download directory, the md5 and the extension
        // taken from getFileName. Two entries with the same md5 and extension therefore map to the
        // same local path. The value stored by setPath plays no part here.
        return FileUtils.getDownloadPathByMd5(BaiduNetDiskManager.getDownloadPath(), this.md5, FileUtils.getFileExtensionFromUrl(getFileName()));
    }

    /**
     * Stores the remote path that getBaiduPath returns.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public long getServer_ctime() {
        return server_ctime;
    }

    public void setServer_ctime(long server_ctime) {
        this.server_ctime = server_ctime;
    }

    public String getServer_filename() {
        return server_filename;
    }

    public void setServer_filename(String server_filename) {
        this.server_filename = server_filename;
    }

    public long getServer_mtime() {
        return server_mtime;
    }

    public void setServer_mtime(long server_mtime) {
        this.server_mtime = server_mtime;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Thumbs getThumbs() {
        return thumbs;
    }

    public void setThumbs(Thumbs thumbs) {
        this.thumbs = thumbs;
    }



    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public String getStatusStr() {
        return "";
    }

    @Override
    public long getCreateTime() {
        return 0;
    }

    @Override
    public long getDownLoadedSize() {
        return 0;
    }

    @Override
    public long getSpeed() {
        return 0;
    }

    @Override
    public long getFID() {
        return fs_id;
    }

    @Override
    public String getFileName() {
        // Falls back to server_filename only when filename is null; an empty filename is still
        // returned as is.
        return filename == null ? server_filename : filename;
    }

    @Override
    public long getFileSize() {
        return size;
    }

    @Override
    public String getUrl() {
        // The token is read on every call, so the URL carries whatever token is current. dlink is
        // used unchanged and must already contain a query string for the appended parameter to
        // parse.
        return dlink + "&access_token=" + BaiduNetDiskManager.getAccessToken();
    }

    @Override
    public String getShowName() {
        return getFileName();
    }

}
