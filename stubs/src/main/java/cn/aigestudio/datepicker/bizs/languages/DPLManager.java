// Stand-in for the date-picker library cn.aigestudio.datepicker (not served): DPLManager, the
// titles of the picker. Only the members the app calls, with Chinese titles.
package cn.aigestudio.datepicker.bizs.languages;

public class DPLManager {
    private static final DPLManager INSTANCE = new DPLManager();

    public static DPLManager getInstance() {
        return INSTANCE;
    }

    /** Week-day titles, Sunday first. */
    public String[] titleWeek() {
        return new String[]{"日", "一", "二", "三", "四", "五", "六"};
    }

    /** Month titles, January first. */
    public String[] titleMonth() {
        return new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
                "十一月", "十二月"};
    }

    /** Written in place of the minus sign of a year before the common era. */
    public String titleBC() {
        return "公元前";
    }
}
