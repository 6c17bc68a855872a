package com.elrora.mmsdk;

final class ReportConfig {
    // Where reports are posted: the system property mmsdk.report.url, else a server on this machine.
    static final String REPORT_URL = System.getProperty("mmsdk.report.url", "http://localhost:8080/report");
    static final boolean GZIP_REPORTS = false;
}
