/*
 * Reformats a UTC timestamp for display in the device's time zone.
 */
package com.jalvidor.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * LeanCloud 的 UTC 时间（2016-03-01T08:00:00.000Z）转为本地时间 yyyy-MM-dd HH:mm:ss；无法解析时原样返回
     */
    public static String getLeancloudTime(String leancloudTime) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Only the parser is pinned to UTC. The output formatter uses the device default, so in
        // UTC+8 the value 2016-03-01T08:00:00.000Z becomes 2016-03-01 16:00:00.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(utc.parse(leancloudTime));
        } catch (ParseException | NullPointerException e) {
            // A null input makes parse throw NullPointerException, so null comes back as null.
            return leancloudTime;
        }
    }
}
