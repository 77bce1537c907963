/*
 * Plain public-field holder for one project's id and name.
 */
package com.sellatia.usercenter.common.data.model;

/**
 * One project (system) of /sysManage/listByParams.
 */
public class JxProject {
    public String id;
    public String name;
}
