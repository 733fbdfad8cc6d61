/*
 * Serializes a crash report to JSON with the shared ReportSerializer Gson instance and returns its
 * UTF-8 bytes; any input that is not a CrashReport fails the cast.
 */
package app.encode;

import report.CrashReport;

import java.nio.charset.StandardCharsets;

import com.google.android.datatransport.Transformer;

public final class StringEncoder implements Transformer {
  public static final StringEncoder INSTANCE = new StringEncoder();

  @Override
  public final Object apply(Object obj) {
    CrashReport message = (CrashReport) obj;
    return ReportSerializer.gson.toJson(message).getBytes(StandardCharsets.UTF_8);
  }
}
