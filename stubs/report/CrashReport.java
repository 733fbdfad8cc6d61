// Stand-in for Firebase Crashlytics' CrashlyticsReport (not served): a report that StringEncoder turns into JSON.
package report;

public class CrashReport {
}
