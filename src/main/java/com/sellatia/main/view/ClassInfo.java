/*
 * Plain holder of public fields, mostly boxed and nullable, with no behavior or validation.
 */
package com.sellatia.main.view;

public class ClassInfo {
    public String nikeName;
    public Integer classId;
    public Boolean hasRad;
    public Boolean hasFirst;
    public Integer changeRank;
    public Integer umiId;
    public int mockType;
    public Integer groupRank;
}
