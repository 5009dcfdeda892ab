/*
 * Records which user reported a post and the timestamp of the report; there are no setters, so
 * values come only from the constructors.
 */
package com.selvaria.holopix.model;

public class ReportedPost {

    public ReportedPost() {

    }

    public ReportedPost(String reporterUid, Object timestamp) {
        this.reporterUid = reporterUid;
        this.timestamp = timestamp;
    }

    public String getReporterUid() {
        return reporterUid;
    }

    public Object getTimestamp() {
        return timestamp;
    }

    private String reporterUid;
    private Object timestamp;
}
