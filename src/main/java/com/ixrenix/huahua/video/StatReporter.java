/*
 * Sends named events to both Tracker and EventTracker. Several one-time events are wrapped so they
 * are sent only while a flag persisted in AppSettings is unset, and the flag is set after the
 * event is sent. Each flag is keyed by the event name itself, except the login start event, which
 * has its own flag.
 */
package com.ixrenix.huahua.video;

import analytics.sdk.core.api.Tracker;

import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.UserSession;

public class StatReporter {
    public static void reportEvent(String event) {
        // Every event is also logged at debug level under the tag FunReporter.
        Logger.debug("FunReporter", event);
        Tracker.getInstance().onEvent(event);
        EventTracker.reportEvent(event);
    }

    public static void reportNextFfStaar() {
        // The event is sent before the flag is saved. A second call sees the flag and does
        // nothing.
        if (!AppSettings.isPrefixSth("next_ff_staar")) {
            reportEvent("next_ff_staar");
            AppSettings.setPrefixSth("next_ff_staar");
        }
    }

    public static void reportNextFftitt() {
        if (!AppSettings.isPrefixSth("next_fftitt")) {
            reportEvent("next_fftitt");
            AppSettings.setPrefixSth("next_fftitt");
        }
    }

    public static void reportNextStarrm() {
        if (!AppSettings.isPrefixSth("next_starrm")) {
            reportEvent("next_starrm");
            AppSettings.setPrefixSth("next_starrm");
            // On the first time only, this event also registers the user id with EventTracker.
            EventTracker.registerUserId();
        }
    }

    public static void reportLoginStaartm() {
        if (!AppSettings.isRStartTm()) {
            boolean login = UserSession.getInstance().isLoggedIn();
            // For example, a logged-in user sends "login_staartm", anyone else
            // "not_login_staartm". Only the first call counts, whichever state it sees.
            reportEvent((login ? "login" : "not_login") + "_staartm");
            AppSettings.setRStartTmOnce();
        }
    }

    public static void reportU5a5() {
        if (!AppSettings.isPrefixSth("u5a5")) {
            reportEvent("u5a5");
            AppSettings.setPrefixSth("u5a5");
        }
    }

    public static void reportU3a3() {
        if (!AppSettings.isPrefixSth("u3a3")) {
            reportEvent("u3a3");
            AppSettings.setPrefixSth("u3a3");
        }
    }
}
