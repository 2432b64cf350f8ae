/*
 * Runs a subclass's caughtRun body when executed as a Runnable, catching any Exception so it is
 * logged and reported to the analytics agent rather than propagated.
 */
package com.youku.analytics.exception;

import com.youku.analytics.AnalyticsAgent;
import com.youku.analytics.utils.Log;

public abstract class CaughtThread implements Runnable {

    @Override
    public final void run() {
        try {
            caughtRun();
        }
        catch (Exception ex) {
            Log.e("Thread Exception:" + ex.toString());
            AnalyticsAgent.unionOnError(ex);
        }
    }

    public abstract void caughtRun();

}
