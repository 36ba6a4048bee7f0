/*
 * Converts between epoch values, Calendar dates and display strings: it builds day boundaries from
 * the current local time, formats seconds or milliseconds with shared SimpleDateFormat patterns,
 * produces relative labels such as minutes ago or today/tomorrow, and compares or subtracts date
 * strings. Units differ per method: most long inputs are seconds and are multiplied by 1000, while
 * some are already milliseconds, so callers must match each method's unit. Several labels read
 * year, month, day and yesterday words from app resources through the application context held by
 * AppLifecyclesImpl. Day-boundary helpers set hour, minute and second but keep the current
 * milliseconds.
 */
package com.brarilio.agent.app.utils;

import android.text.format.Time;

import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.jessyan.art.utils.ArtUtils;

/**
 * ================================================
 * 使用 {@link SimpleDateFormat} 需要创建实例
 * 而这其中涉及 {@link java.util.Calendar} 以及可能会被当前系统时区 影响
 * {@link java.util.TimeZone}, 所以在使用此工具类时应该注意线程安全和时区的处理, 请务必做好测试
 * ================================================
 */
public class DateUtil {

    /**
     * Shared formatter instances, built once at class load with the default locale of that moment
     * and reused by every caller of the matching helpers.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat dateFormatNormal = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
    public static SimpleDateFormat dateFormatWithOutYear = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
    public static SimpleDateFormat dateFormatWithoutSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static SimpleDateFormat dateFormatWithoutHour = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat dateFormatWithoutHourCN = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    public static SimpleDateFormat dateFormatWithoutHourCNEndTime = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    public static SimpleDateFormat dateFormatNoDayNoSecnd = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static SimpleDateFormat dateFormatNoDay = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * 获取时间戳
     *
     * @return
     */
    public static long getTimestamps(String dateString) {
        try {
            // Integer division drops the milliseconds, e.g. 1500 ms becomes 1 s.
            return simpleDateFormat.parse(dateString).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Steps back n days from now, with month and year rollover handled by Calendar, then sets the
     * clock to 00:00:00; a negative n moves forward instead.
     */
    public static Date getNDayBeforeAt0Oclock(int n) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -n);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    /**
     * Same day arithmetic as the method above, but the time is set to 23:59:59 so the result marks
     * the end of that day.
     */
    public static Date getNDayBeforeAt0LastSec(int n) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -n);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }

    public static Date getLastSunDayAt0() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so stepping back d - 1 days lands on
        // this week's Sunday; on a Wednesday d is 4 and the step is 3 days, and on a Sunday the
        // result is today.
        int d = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(Calendar.DAY_OF_YEAR, -(d - 1));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    public static int getHourOfDay() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static Date getLastLastSunDayAt0() {
        Calendar cal = Calendar.getInstance();
        // Adds 7 to the previous method's offset to reach the Sunday one week earlier; on a
        // Wednesday this is 4 - 1 + 7 = 10 days back.
        int d = cal.get(Calendar.DAY_OF_WEEK) - 1 + 7;
        cal.add(Calendar.DAY_OF_YEAR, -d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    public static Date getYesterdayAt0() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    public static Date getTodayAt0() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }


    /**
     * Unlike the neighbouring helpers, this returns epoch seconds rather than a Date.
     */
    public static long getNDayLaterAt0Oclock(int n) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, n);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    public static Date getNDayLaterAt0LastSec(int n) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, n);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }


    /**
     * Input is epoch seconds; the "yyMMddHHmmss" pattern yields a 12-digit string with no
     * separators.
     */
    public static String toNormalDataString(long s) {
        Date date = new Date(s * 1000);
        return dateFormatNormal.format(date);
    }

    public static String toDateStringWithOutYear(long s) {
        Date date = new Date(s * 1000);
        return dateFormatWithOutYear.format(date);
    }

    public static String toDateString(Date data) {
        return simpleDateFormat.format(data);
    }

    public static String toDateString(long s) {
        Date date = new Date(s * 1000);
        return simpleDateFormat.format(date);
    }

    public static String toDateStringWithoutSecond(Date data) {
        return dateFormatWithoutSecond.format(data);
    }

    public static String toDateStringWithoutSecond(long s) {
        Date date = new Date(s * 1000);
        return dateFormatWithoutSecond.format(date);
    }

    /**
     * Takes milliseconds, not seconds, and shows only hours and minutes.
     */
    public static String toDateStringWithoutDayAndSecond(long s) {
        Date date = new Date(s);
        return dateFormatNoDayNoSecnd.format(date);
    }

    public static String toDateStringWithoutHour(Date data) {
        return dateFormatWithoutHour.format(data);
    }

    public static String toDateStringWithoutHour(long s) {
        Date date = new Date(s * 1000);
        return dateFormatWithoutHour.format(date);
    }


    /**
     * Takes milliseconds as well; the same holds for the MM月dd日 variant below.
     */
    public static String toDateStringWithoutHourCN(long s) {
        Date date = new Date(s);
        return dateFormatWithoutHourCN.format(date);
    }

    public static String toDateStringWithoutHourCNEndTime(long s) {
        Date date = new Date(s);
        return dateFormatWithoutHourCNEndTime.format(date);
    }

    /**
     * 根据 系统当前时间 与 传入时间 判断当前时间 1分钟前 1小时前...
     * 60*1000 的意思 一分钟
     * 60*60*1000 的意思 一小时
     * 24*60*60*1000 的意思 一天
     *
     * @param time 单位为 秒
     * @return
     */
    public static String getTimeTag(long time) {
        // Picks the first matching band for how long ago the time was; 150000 ms ago gives 150000
        // / 60000 = "2分钟前", and 5 hours ago gives 18000000 / 3600000 = "5小时前".
        String resultStr = "";
        // Converts the input from seconds to milliseconds in place, so the later new Date(time)
        // also receives milliseconds.
        time *= 1000;

        // A time in the future gives a negative difference, which falls into the first band and
        // shows "刚刚".
        long timeTamp = System.currentTimeMillis() - time;
        if (timeTamp < 60 * 1000) {
            resultStr = "刚刚";
        } else if (between(timeTamp, 60 * 1000 + 1, 60 * 60 * 1000 - 1)) {
            // 小于一小时 取间隔分钟
            resultStr = timeTamp / (60 * 1000) + "分钟前";
        } else if (between(timeTamp, 60 * 60 * 1000, 24 * 60 * 60 * 1000 - 1)) {
            // 小于一天 取间隔小时
            resultStr = timeTamp / (60 * 60 * 1000) + "小时前";
        } else if (timeTamp < 7 * 24 * 60 * 60 * 1000) {
            // 7天前之内 取间隔天数
            resultStr = timeTamp / (24 * 60 * 60 * 1000) + "日前";
        } else {
            // Seven days or more: shows the input's own date as yyyy-MM-dd instead of a relative
            // count.
            resultStr = dateFormatWithoutHour.format(new Date(time));
        }
        return resultStr;
    }

    /**
     * Input is in milliseconds; times that fall on today or tomorrow become "今天 HH:mm" or "明天
     * HH:mm", and anything else becomes yyyy-MM-dd HH:mm.
     */
    public static String getTodayAndTomorrowTimeTag(long time) {
        String resultStr = "";
        try {
            // Offset from today's 00:00:00, which still carries the current millisecond because
            // getTodayAt0 does not reset it.
            long timeTamp = (time - getTodayAt0().getTime() );
            if (between(timeTamp,0, 24 * 60 * 60 * 1000 )) {
                long hours = timeTamp / (60 * 60 * 1000);
                // The remainder within the hour divided by 60000 gives minutes, e.g. offset
                // 52200000 gives 14 hours, 30 minutes and "今天 14:30".
                long minutes = (timeTamp % (60 * 60 * 1000)) / 60000;
                resultStr = String.format("今天 %1$02d:%2$02d",hours,minutes);
            } else if (between(timeTamp, 24 * 60 * 60 * 1000, 2 * 24 * 60 * 60 * 1000 )) {
                // Shifts the offset back one day so hours and minutes are counted from tomorrow's
                // midnight.
                timeTamp = timeTamp - 24 * 60 * 60 * 1000;
                long hours = timeTamp / (60 * 60 * 1000);
                long minutes = (timeTamp % (60 * 60 * 1000)) / 60000;
                resultStr = String.format("明天 %1$02d:%2$02d",hours,minutes);
            } else {
                resultStr = toDateStringWithoutSecond(new Date(time));
            }
        } catch (Exception e) {
            // Any exception in the branches above falls back to the same full date-and-minute
            // format.
            resultStr = toDateStringWithoutSecond(new Date(time));
        }
        return resultStr;
    }

    /**
     * 0-24 为 百分之一秒
     * 1-00 为 一秒
     * 1-60 为 一分
     * 0 -60 为 一小时
     * 24-60 为 一天
     *
     * @param time 单位为 毫秒
     */
    public static String getCountDownTimeWithHour(long time) {
        String resultStr = "";
        long hours = time / (60 * 60 * 1000);
        // minuteStr holds minutes within the hour, secondStr seconds and hundredthStr hundredths
        // of a second. For 3723450 ms that is 1 hour, 2 min, 3 s and 45 hundredths, giving
        // "1:2:03:45".
        String minuteStr = String.format("%1$01d", (time % (60 * 60 * 1000)) / 60000);
        String secondStr = String.format("%1$02d", (time % (60 * 60 * 1000) % 60000) / 1000);
        String hundredthStr = String.format("%1$02d", (time % (60 * 60 * 1000) % 60000) % 1000 / 10);

        // The hour part and its colon are omitted when zero, e.g. 65000 ms gives "1:05:00"; hours
        // are not capped at 24.
        resultStr = (hours == 0 ? "" : String.format("%1$01d", hours) + ":") +
                minuteStr + ":" +
                secondStr + ":" +
                hundredthStr;
        return resultStr;
    }

    /**
     * 0-24 为 百分之一秒
     * 1-00 为 一秒
     * 1-60 为 一分
     * 0 -60 为 一小时
     * 24-60 为 一天
     *
     * @param time 单位为 毫秒
     */
    public static String getCountDownTimeWithHourZHCN(long time) {
        String resultStr = "";
        long hours = time / (60 * 60 * 1000);
        // Differs from the method above only in padding minutes to two digits, so 65000 ms gives
        // "01:05:00".
        String minuteStr = String.format("%1$02d", (time % (60 * 60 * 1000)) / 60000);
        String secondStr = String.format("%1$02d", (time % (60 * 60 * 1000) % 60000) / 1000);
        String hundredthStr = String.format("%1$02d", (time % (60 * 60 * 1000) % 60000) % 1000 / 10);

        resultStr = (hours == 0 ? "" : String.format("%1$01d", hours) + ":") +
                minuteStr + ":" +
                secondStr + ":" +
                hundredthStr;
        return resultStr;
    }

    /**
     * 0-24 为 百分之一秒
     * 1-00 为 一秒
     * 1-60 为 一分
     * 0 -60 为 一小时
     * 24-60 为 一天
     *
     * @param time 单位为 毫秒
     */
    public static String getCountDownTimeWithHourZH(long time, boolean space) {
        String resultStr = "";
        long hours = time / (60 * 60 * 1000);
        String minuteStr = String.format("%1$02d", (time % (60 * 60 * 1000)) / 60000);
        String secondStr = String.format("%1$02d", (time % (60 * 60 * 1000) % 60000) / 1000);
        String hundredthStr = String.format("%1$02d", (time % (60 * 60 * 1000) % 60000) % 1000 / 10);

        // With any whole hour the result drops seconds, e.g. 3723450 ms gives "还有1时02分"; under an
        // hour it is mm:ss:hundredths, with spaces around the colons when space is true, e.g.
        // 65000 ms gives "01 : 05 : 00".
        resultStr = (space ? (hours == 0 ? minuteStr + " : " + secondStr + " : " + hundredthStr : "还有" + String.format("%1$01d", hours) + "时" + minuteStr + "分") :
                (hours == 0 ? minuteStr + ":" + secondStr + ":" + hundredthStr : "还有" + String.format("%1$01d", hours) + "时" + minuteStr + "分"));
        return resultStr;
    }

    /**
     * 可用于计算剩余时间
     * 1-00 为 一分
     * 0-60 为小时
     * 24-60 为天
     *
     * @param time 毫秒
     * @return
     */
    public static String getCountDownTimeWithMinute(long time) {
        String resultStr = "";

        // Minutes are total minutes, not wrapped at the hour, so 3725000 ms gives "62:05".
        String minuteStr = String.format("%1$02d", (time / 60000));
        String secondStr = String.format("%1$02d", (time % 60000) / 1000);

        resultStr = minuteStr + ":" + secondStr;
        return resultStr;
    }

    /**
     * 判断传入时间是否在今天之内
     *
     * @param time 毫秒
     * @return
     */
    public static boolean getBooleanTodayTime(long time) {
        try {
            // Input is milliseconds; it is true when the input lies from today's midnight to 24
            // hours later, both ends included by between.
            long timeTamp = (time - getTodayAt0().getTime() );
            if (between(timeTamp,0, 24 * 60 * 60 * 1000 )) {
                return  true;
            }
        } catch (Exception e) {

        }
        return  false;
    }

    /**
     * 计算 两个时间间隔 分钟表示
     *
     * @param time 单位为 秒  当前时间 减 发布时间
     * @return
     */
    public static String getTimeMinute(long time) {
        // Input is seconds and integer division makes whole minutes; 2700 s gives 45, which falls
        // into the 41 to 50 band and shows "40分钟以上", while exactly 2400 s shows "40分钟".
        int minute = (int) Math.floor(time / 60);

        String result = "";
        if (minute > 40 && minute <= 50) {
            result = "40分钟以上";
        } else if (minute > 50 && minute <= 60) {
            result = "50分钟以上";
        }else if (minute > 60){
            result = "1小时以上";
        } else {
            result = minute + "分钟";
        }

        return result;
    }

    public static long getTimeMinutes(long time) {
        // Whole minutes from seconds, e.g. 125 gives 2; the value passes through int before being
        // widened back to long.
        return (int) Math.floor(time / 60);
    }

    /**
     * Both bounds are inclusive, which decides how exact boundary values are classified by the
     * label methods.
     */
    private static boolean between(long x, long left, long right) {
        return x >= left && x <= right;
    }

    /**
     * 获取系统当前时间字符串（转换为long。toString之后的字符串。）
     */
    public static String getSystemCurrentTimeStr() {
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        long millis = date.getTime();
        millis = millis / 1000;
        return Long.toString(millis);
    }

    /**
     * 获取系统当前时间（秒）
     *
     * @return
     */
    public static long getSystemCurrentTime() {
        long millis = System.currentTimeMillis();
        return millis / 1000;
    }

    /**
     * 获取动态显示的时间字符串
     *
     * @param time 单位为 秒
     * @return
     */
    public static String getTimeStr(long time) {
        // Input is seconds and 0 gives an empty string; the checks run from latest to earliest,
        // each testing only "after this boundary", so their order keeps later ranges from matching
        // earlier ones.
        String timeStr;
        if (time == 0) {
            timeStr = "";
            return timeStr;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        Date currentData = calendar.getTime();
        Calendar todaylast = Calendar.getInstance();
        todaylast.set(Calendar.HOUR_OF_DAY, 23);
        todaylast.set(Calendar.MINUTE, 59);
        //当前时间在今天之后，则表示是明天的时间
        if (todaylast.before(calendar)) {
            timeStr = new SimpleDateFormat("yyyy" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_year)
                    + "MM" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_month)
                    + "dd" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_day)).format(currentData);
            return timeStr;
        }
        Calendar todayTimeCalendar = Calendar.getInstance();
        todayTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayTimeCalendar.set(Calendar.MINUTE, 0);
        todayTimeCalendar.set(Calendar.SECOND, 0);
        todayTimeCalendar.set(Calendar.MILLISECOND, 0);//当前时间今天之内，则表示是今天的时间
        // Times reaching here are no later than today 23:59, so strictly after today's midnight
        // means today and shows only HH:mm.
        if (todayTimeCalendar.before(calendar)) {
            timeStr = (new SimpleDateFormat("HH:mm")).format(currentData);
            return timeStr;
        }
        // Moves the boundary to yesterday's midnight for the yesterday check.
        todayTimeCalendar.add(Calendar.DAY_OF_MONTH, -1);
        //当前时间在昨天之内，则表示是昨天的时间
        if (todayTimeCalendar.before(calendar)) {
            timeStr = ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_yesterday);
            return timeStr;
        }
        // Resets to 1 January of the year the calendar holds after stepping back one day; on the
        // first day of a year that is the previous year.
        todayTimeCalendar.set(Calendar.DAY_OF_MONTH, 1);
        todayTimeCalendar.set(Calendar.MONTH, 0);
        //当前时间在今年之内，则表示是今年的时间
        if (todayTimeCalendar.before(calendar)) {
            timeStr = new SimpleDateFormat("M" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_month)
                    + "d" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_day)).format(currentData);
            return timeStr;
        } else {//以上时间范围之外，则显示完整日期
            timeStr = new SimpleDateFormat("yyyy" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_year)
                    + "MM" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_month)
                    + "dd" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_day)).format(currentData);
            return timeStr;
        }
    }

    /**
     * 获取聊天页面的时间字符串
     *
     * @param time 单位为 秒
     * @return
     */
    public static String getChatTimeStr(long time) {
        String timeStr;
        if (time == 0) {
            timeStr = "";
            return timeStr;
        }
        // Same cascade as getTimeStr, but the first check compares against the current instant and
        // the later labels also carry HH:mm.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        Date currentData = calendar.getTime();

        Calendar nowCalendar = Calendar.getInstance();
        //当前时间不晚于传入时间，则表示是将来的时间
        if (!nowCalendar.after(calendar)) {
            timeStr = new SimpleDateFormat("yyyy" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_year)
                    + "MM" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_month)
                    + "dd" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_day)).format(currentData);
            return timeStr;
        }
        Calendar todayTimeCalendar = Calendar.getInstance();
        todayTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayTimeCalendar.set(Calendar.MINUTE, 0);
        todayTimeCalendar.set(Calendar.SECOND, 0);
        todayTimeCalendar.set(Calendar.MILLISECOND, 0);

        //当前时间在今天之内，则表示是今天的时间
        if (todayTimeCalendar.before(calendar)) {
            timeStr = (new SimpleDateFormat("HH:mm")).format(currentData);
            return timeStr;
        }
        todayTimeCalendar.add(Calendar.DAY_OF_MONTH, -1);
        //当前时间在昨天之内，则表示是昨天的时间
        if (todayTimeCalendar.before(calendar)) {
            // Yesterday shows the resource word followed by a space and HH:mm.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            timeStr = ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_yesterday) + " " + simpleDateFormat.format(currentData);
            return timeStr;
        }
        todayTimeCalendar.set(Calendar.DAY_OF_MONTH, 1);
        todayTimeCalendar.set(Calendar.MONTH, 0);
        //当前时间在今年之内，则表示是今年的时间
        if (todayTimeCalendar.before(calendar)) {
            timeStr = new SimpleDateFormat("M" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_month)
                    + "d" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_day) + " HH:mm").format(currentData);
            return timeStr;
        } else {//以上时间范围之外，则显示完整日期
            timeStr = new SimpleDateFormat("yyyy" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_year)
                    + "MM" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_month)
                    + "dd" + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.time_day) + " HH:mm").format(currentData);
            return timeStr;
        }
    }

    /**
     * 返回当前时间，格式 年-月-日 时:分
     *
     * @return
     */
    public static String getNowTime() {
        // Builds "yyyy-MM-dd HH:mm" from android.text.format.Time, matching the pattern that
        // compareNowTime parses.
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        // Time.month is zero-based, so 1 is added to get the calendar month.
        int month = t.month + 1;
        int date = t.monthDay;
        int hour = t.hour; // 0-23
        int minute = t.minute;

        return (thanTen(year) + "-" + thanTen(month) + "-" + thanTen(date) + " " + thanTen(hour) + ":" + thanTen(minute));
    }

    /**
     * 计算该年该月的天数
     * <p>
     * ①、闰年，2月29天
     * <p>
     * ②、非闰年，2月28天
     * <p>
     * ③、1、3、5、7、8、10、12月，31天
     * <p>
     * ④、4、6、9、11月，30天
     *
     * @param year  年
     * @param month 月
     * @return
     */
    public int getDaysOfMonth(int year, int month) {
        // month is 1-based, with 2 meaning February; any value other than 2, 4, 6, 9 or 11,
        // including out-of-range ones, returns 31.
        boolean isRunYear = isLeapYear(year);
        if (isRunYear == true && month == 2) {
            return 29;
        } else if (isRunYear == false && month == 2) {
            return 28;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        } else {
            return 31;
        }
    }

    //判断是否为闰年
    public boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is a leap year, 1900 is not, and 2024 is.
        if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
            return true;
        }
        return false;
    }

    //小于10的数的处理
    public static String thanTen(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }

    /**
     * 计算时间差 返回字符串
     *
     * @param time1 时间字串     例如：2018-05-23 15:00
     * @param time2 另一时间字串 例如：2018-05-24 15:00
     * @return 返回两个时间字串的差值, 结果为     N小时M分
     */
    public static String getTimeDifference(String time1, String time2) {
        // Parses both strings as "yyyy-MM-dd HH:mm" and returns an empty string when either fails
        // to parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String str = "";
        try {
            Date date1 = simpleDateFormat.parse(time1);
            Date date2 = simpleDateFormat.parse(time2);
            long difference = date2.getTime() - date1.getTime();
            long hours = (difference / (1000 * 60 * 60));
            // Total minutes; subtracting hours * 60 below leaves the minutes within the last hour,
            // so 15:00 one day to 16:30 the next gives "25小时30分".
            long minutes = (difference / (1000 * 60));

            str += (difference / (1000 * 60 * 60));
            str = hours + "小时" + (minutes - (hours * 60)) + "分";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 计算时间差 返回 - 小时
     *
     * @param time1 时间字串     例如：2018-05-23 15:00
     * @param time2 另一时间字串 例如：2018-05-24 15:00
     * @return 返回两个时间字串的差值, 结果为     N小时
     */
    public static float getTimeDifferenceHour(String time1, String time2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        float countHour = 0;
        try {
            Date date1 = simpleDateFormat.parse(time1);
            Date date2 = simpleDateFormat.parse(time2);
            long difference = date2.getTime() - date1.getTime();
            // Fractional hours as a float, e.g. a 90-minute gap is 5400000 / 3600000 = 1.5; a
            // parse failure leaves 0.
            countHour =  Float.parseFloat(Long.toString(difference)) / (1000f * 60 * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return countHour;
    }

    /**
     * 传入秒值的 开始时间与 结束时间
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static  float getTimeDifferenceHour(long startTime, long endTime) {
        long difference = endTime - startTime;
        float countHour = 0;
        // Inputs are seconds, so 5400 seconds apart gives 5400 / 3600 = 1.5 hours.
        countHour =  Float.parseFloat(Long.toString(difference)) / (60f * 60);
        return countHour;
    }

    /**
     * 解析/获取指定日期时间中的年,月,日,时,分
     * shiJianFormat			要解析的日期时间
     * type				1:获取年,2:获取月,3:获取日,4:获取时,5:获取分
     * 返回数值
     */
    public String getJsonParseShiJian(String shiJianFormat, int type) {
        // Expects "yyyy-MM-dd HH:mm" and slices by the first and last '-', the first space and the
        // last ':'; all five parts are cut before the switch, so a string missing a separator
        // throws StringIndexOutOfBoundsException whatever the type.
        String year = shiJianFormat.substring(0, shiJianFormat.indexOf("-"));
        String mouth = shiJianFormat.substring(shiJianFormat.indexOf("-") + 1, shiJianFormat.lastIndexOf("-"));
        String day = shiJianFormat.substring(shiJianFormat.lastIndexOf("-") + 1, shiJianFormat.indexOf(" "));

        String houer = shiJianFormat.substring(shiJianFormat.indexOf(" ") + 1, shiJianFormat.lastIndexOf(":"));

        String minute = shiJianFormat.substring(shiJianFormat.lastIndexOf(":") + 1, shiJianFormat.length());
        // For an input ending in "15:07", type 4 gives "15" and type 5 gives "07"; any type
        // outside 1 to 5 returns null.
        switch (type) {
            case 1:
                shiJianFormat = year;
                break;
            case 2:
                shiJianFormat = mouth;
                break;
            case 3:
                shiJianFormat = day;
                break;
            case 4:
                shiJianFormat = houer;
                break;
            case 5:
                shiJianFormat = minute;
                break;
            default:
                shiJianFormat = null;
                break;
        }
        return shiJianFormat;
    }

    /**
     * 字符串转int
     */
    public int strToInt(String str) {
        return Integer.parseInt(str);
    }

    /**
     * 比较所给的时间是否大于当前的时间
     *
     * @return false/true     false则不能选择该时间, true反之
     */
    public boolean compareNowTime(String sj) {
        // Returns true when the given time is at or after the current minute; a parse failure
        // returns false.
        boolean temp = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = simpleDateFormat.parse(sj);
            // getNowTime has minute precision, so a time in the current minute counts as not
            // earlier and yields true.
            Date date2 = simpleDateFormat.parse(getNowTime());
            long difference = date2.getTime() - date1.getTime();
            if (difference <= 0) {
                temp = true;
            } else {
                temp = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Replaced by a new formatter on every getDateToString call.
     */
    private SimpleDateFormat sf = null;

    /**
     * 时间戳转换成字符窜
     */
    public  String getDateToString(long time) {
        // Input is epoch milliseconds.
        Date d = new Date(time);
        sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(d);
    }

    /**
     * 日期格式字符串转换成  毫秒值，解析失败返回 0
     */
    public long dateStringToMillis(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long millis;
        try {
            millis = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            millis = 0;
        }
        return millis;

    }

    /**
     * 比较两个时间的大小，用于判读另一时间，是否大于等于传入时间
     *
     * @param time       时间字符串
     * @param targetTime 时间字符串
     * @return 		大于等于返回true，否则false
     */
    public boolean compareTwoTime(String time, String targetTime) {
        // Compares at day precision: the same day or a later targetTime returns true, and a parse
        // failure returns false.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean temp = false;
        try {
            Date date1 = simpleDateFormat.parse(time);
            Date date2 = simpleDateFormat.parse(targetTime);
            long difference = date2.getTime() - date1.getTime();
            if (difference >= 0) {
                temp = true;
            } else {
                temp = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 比较两个时间的大小，用于判读另一时间，是否大于等于传入时间
     *
     * @param time       时间字符串
     * @param targetTime 时间字符串
     * @return 		大于等于返回true，否则false
     */
    public boolean compareTwoTime2(String time, String targetTime) {
        // Same comparison as compareTwoTime, but at minute precision with "yyyy-MM-dd HH:mm".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean temp = false;
        try {
            Date date1 = simpleDateFormat.parse(time);
            Date date2 = simpleDateFormat.parse(targetTime);
            long difference = date2.getTime() - date1.getTime();
            if (difference >= 0) {
                temp = true;
            } else {
                temp = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 获取 日期格式字符串 -  去除 时分
     *
     * @param shuxing
     * @return
     */
    public String getTimeYear(String shuxing) {
        // Drops everything from the last space, e.g. "yyyy-MM-dd HH:mm" keeps the date part; with
        // no space lastIndexOf gives -1 and substring throws.
        int spaceIndex = shuxing.lastIndexOf(" ");
        return shuxing.substring(0, spaceIndex);
    }

    /**
     * 将小数表示的小时数格式化为 N小时N分
     *
     * @param shichang 例如 1.5
     * @return
     */
    private String convertTime(String shichang) {
        // Needs a '.' in the input; "1.5" splits into "1" and "5".
        String zhengshu = shichang.substring(0, shichang.lastIndexOf("."));
        String xiaoshu = shichang.substring(shichang.lastIndexOf(".") + 1, shichang.length());
        // The fractional part times 60 gives minutes, e.g. 0.5 * 60 = 30.0, and the text before
        // its '.' yields "1小时30分".
        float f = Float.parseFloat("0." + xiaoshu) * 60;
        String minuteStr = Float.toString(f);
        return zhengshu + "小时" + minuteStr.substring(0, minuteStr.lastIndexOf(".")) + "分";
    }

}
