// Stand-in for Firebase Crashlytics' CrashlyticsReportWithSessionId (not served): the report a sent task completes with.
package session;

public class SessionReport {
}
