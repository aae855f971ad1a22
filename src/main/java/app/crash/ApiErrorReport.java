package app.crash;

import android.content.Context;

import reporting.CrashReporter;
import logging.AppLogger;

import reportcore.CrashReportController;
import reportcore.ExceptionEvent;
import reportcore.ReportTask;
import reportcore.ReportTaskQueue;

public final class ApiErrorReport {
    public String apiName = "";
    public Context context;
    public String exceptionText = "";
    public String request = "";
    public String response = "";
    public String statusCode = "";
    public String url = "";

    /**
     * Sets one custom key on the crash reporter. A rejected key is logged and dropped instead of
     * reaching the caller.
     */
    public static void setCustomAttribute(String key, String value) {
        CrashReportController crashReportController = CrashReporter.getInstance().core.controller;
        try {
            crashReportController.userMetadata.customKeys.setKey(key, value);
        } catch (IllegalArgumentException e) {
            Context context = crashReportController.context;
            // Debuggable builds rethrow; other builds only log
            if (context != null && (context.getApplicationInfo().flags & 2) != 0) {
                throw e;
            }
            AppLogger.instance.log("Attempting to set custom attribute with null key, ignoring.");
        }
    }

    /**
     * Pushes all six fields as custom keys, so a null field is sent as the text "null". The user
     * id comes from the stored customerId and is empty if none was saved.
     */
    public final void reportData() {
        setCustomAttribute("url", String.valueOf(this.url));
        setCustomAttribute("api_name", String.valueOf(this.apiName));
        setCustomAttribute("status_code", String.valueOf(this.statusCode));
        setCustomAttribute("exception", String.valueOf(this.exceptionText));
        setCustomAttribute("request", String.valueOf(this.request));
        setCustomAttribute("response", String.valueOf(this.response));
        Context context = this.context;
        if (context != null) {
            String customerId = context.getSharedPreferences("customerData", 0).getString("customerId", "");
            CrashReporter.getInstance().setUserId(customerId);
        }
    }

    /**
     * Fields are stored first, then the exception event is queued, then the custom keys are
     * pushed.
     */
    public final void recordError(Context context, String url, String getApiName, String statusCode, Exception exception, String requestString, String responseString) {
        this.url = url;
        this.context = context;
        this.apiName = getApiName;
        this.statusCode = statusCode;
        this.request = requestString;
        this.response = responseString;
        this.exceptionText = String.valueOf(exception);
        CrashReportController crashReportController = CrashReporter.getInstance().core.controller;
        Thread thread = Thread.currentThread();
        ExceptionEvent exceptionEvent = new ExceptionEvent(crashReportController, System.currentTimeMillis(), exception, thread);
        ReportTaskQueue reportTaskQueue = crashReportController.taskQueue;
        reportTaskQueue.submit(new ReportTask(exceptionEvent));
        reportData();
    }

    /**
     * Unlike recordError, this queues no event and clears statusCode. It keeps exceptionText from
     * any earlier call.
     */
    public final void recordResponse(Context context, String url, String getApiName, String requestString, String responseString) {
        this.url = url;
        this.context = context;
        this.apiName = getApiName;
        this.statusCode = "";
        this.request = requestString;
        this.response = responseString;
        reportData();
    }
}
