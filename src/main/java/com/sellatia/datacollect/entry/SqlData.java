/*
 * Holds one stored row: uuidCode, a time, a result code that defaults to -99, and the data string.
 */
package com.sellatia.datacollect.entry;

public class SqlData {
    public int uuidCode = 0;
    public long time = 0L;
    public int code = -99;
    public String data = "";

    public SqlData(int _uuidCode, long _time, int _code, String _data) {
        uuidCode = _uuidCode;
        time = _time;
        code = _code;
        data = _data;
    }
}
