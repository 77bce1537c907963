/*
 * Callback contract for one log packaging run. LogSaveManager calls onPreZip before writing and
 * then either onZipSuc or onZipFail. When no log directory is available, only onZipFail arrives,
 * with an empty path.
 */
package com.sellatia.logsave;

/**
 * 日志打包回调，回调可能在后台线程。codeNo 为本次打包的序号，path 为日志目录或 zip 文件路径。
 */
public abstract class ExtractCall {

    public abstract void onPreZip(int codeNo, String path);

    public abstract void onZipSuc(int codeNo, String path);

    public abstract void onZipFail(int codeNo, String path);
}
