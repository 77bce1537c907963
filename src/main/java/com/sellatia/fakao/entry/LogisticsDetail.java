/*
 * Carries one parcel's tracking result: the carrier name, tracking code, state text and a list of
 * trace steps. The class stores the list as given and neither sorts the traces nor parses state.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking of one parcel; state starts with the express state digit.
 */
public class LogisticsDetail implements Serializable {
    private String expName;
    private String logisticCode;
    /**
     * Reading state's first character with charAt(0) throws StringIndexOutOfBoundsException on an
     * empty string, and NullPointerException if state was never set.
     */
    private String state;
    private List<Trace> traces;

    public String getExpName() {
        return expName;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<Trace> getTraces() {
        return traces;
    }

    public void setTraces(List<Trace> traces) {
        this.traces = traces;
    }

    /**
     * One tracking step. acceptTime is kept as text, so ordering traces by it compares strings.
     */
    public static class Trace implements Serializable {
        private String acceptTime;
        private String acceptStation;
        private String action;

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }

        public void setAcceptStation(String acceptStation) {
            this.acceptStation = acceptStation;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
