/*
 * Mutable Joda-Time date range: the no-argument constructor starts it on today, and the copy
 * constructor gives a caller a separate filter to change without touching the original.
 */
package com.dorvevia.saposhipper.model;

import org.joda.time.DateTime;

/**
 * Date range of the dashboard. It starts on today, from 00:00:00 to 23:59:59.
 */
public class DashboardFilter {
    private DateTime startDate;
    private DateTime endDate;

    public DashboardFilter() {
        startDate = DateTime.now().withTimeAtStartOfDay();
        // Derived from startDate, so today at 00:00:00.000 gives 23:59:59.000 on the same day,
        // since withTimeAtStartOfDay already zeroed the milliseconds.
        endDate = startDate.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59);
    }

    public DashboardFilter(DashboardFilter other) {
        // Sharing these references is fine because Joda DateTime is immutable; the setters replace
        // a reference and never change the instance.
        startDate = other.startDate;
        endDate = other.endDate;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }
}
