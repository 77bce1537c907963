package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

/**
 * @Description 班级教室module中提供 （classroom）
 */
public interface IClassroomService extends IProvider {
  /**
   * 关注用户
   * @param guanzhuId 关注ID
   * @param guanzhuType  0-取消关注 1-关注
   */
  void focusUser(BaseActivity activity, String guanzhuId, int guanzhuType);
}
