/*
 * ARouter-provided download contract: add a course download entity, download and open an
 * attachment, and resolve a file path by book id.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IDownloadService extends IProvider{
  void addCourse(Object downloadEntity, int scrollTop);

  /**
   *  下载附件
   * @param downloadEntity
   * @param b
   */
  void downloadFileAndOpen(Object downloadEntity, boolean b);

  String getFilePathById(final int bookId, String fileId, String fileName);
}
