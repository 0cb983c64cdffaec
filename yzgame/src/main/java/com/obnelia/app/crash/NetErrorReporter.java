/*
 * Reports a caught exception without stopping the caller. The stack trace, followed by each
 * cause's trace, is flattened to text and recorded as an "error" event, and the exception goes to
 * UMCrash as a custom log tagged NET_ERROR.
 */
package com.obnelia.app.crash;

import com.umeng.umcrash.UMCrash;

import support.stats.report.EventLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NetErrorReporter {
    public static void reportNetError(Throwable e){
            try {
                // 再转换异常栈
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                Throwable cause = e.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                EventLog.record("error",writer.toString());
                UMCrash.generateCustomLog(e,"NET_ERROR");
            } catch (Exception e1) {
                // Failures while reporting are printed and swallowed.
                e1.printStackTrace();
            }
    }
}
