// Stand-in for the maker's statistics SDK (com.quatatec.statistic.Configuration): start-up
// settings of NiuDataAPI. Setters chain.
package com.quatatec.statistic;

public class Configuration {

    boolean timelyReport;
    String serverUrl;
    boolean logEnabled = true;
    String channel;

    public Configuration setTimelyReport(boolean timelyReport) {
        this.timelyReport = timelyReport;
        return this;
    }

    public Configuration serverUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public Configuration logClose() {
        logEnabled = false;
        return this;
    }

    public Configuration channel(String channel) {
        this.channel = channel;
        return this;
    }
}
