/*
 * After a successful status upload, records state 2 for the same AnalyticsManager session, which
 * stores that record locally.
 */
package com.fensanix.manager;

final class SessionFlushListener implements FlushListener {
    final AnalyticsManager analytics;

    SessionFlushListener(AnalyticsManager analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void onFlush() {
        analytics.recordSessionState(2);
    }
}
