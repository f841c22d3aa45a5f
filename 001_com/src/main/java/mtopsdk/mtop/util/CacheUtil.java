package mtopsdk.mtop.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * 缓存工具类
 */
public class CacheUtil {
	private static final String TAG = "mtopsdk.CacheUtil";
	/** 在线数据标志 */
	public static final String OFFLINE_FLAG_OFF = "of=off";
	/** 离线数据标志 */
	public static final String OFFLINE_FLAG_ON = "of=on";
	/**
     * 将GMT格式的时间字符串转换为秒数，解析失败返回-1
     */
    public static long convertTimeFormatGMT2Long(String GMTDate){
        // Stays -1 when the input is blank or cannot be parsed, so callers can tell failure from a
        // real time.
        long l = -1;
        if(!StringUtils.isBlank(GMTDate)){
            //EEE semantic : day of the week (Monday)
            //d semantic : Day in month (31)
            //MMM::semantic :MONTH in year (July / Jul / 07)
            //yyyy: semantic :Year in (1996 / 96)
            //HH:mm:ss: semantic: Hour in day (0-23) :Minute in hour :Second in minute
            //'GMT' literal suffix
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            // Parses in GMT whatever the device time zone is, so the same header gives the same
            // value on every device.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = null;
            try {
                date = sdf.parse(GMTDate );
            } catch (Exception e) {
            	TBSdkLog.e(TAG, "[convertTimeFormatGMT2Long]parse gmt timeformat error");
            }
            if(date != null){
                // getTime() is in milliseconds; integer division truncates to whole seconds, e.g.
                // 1500 ms gives 1.
                l = date.getTime()/1000;
            }
        }
        return l;
    }
    
    public static final String MAX_AGE = "max-age=";
}
