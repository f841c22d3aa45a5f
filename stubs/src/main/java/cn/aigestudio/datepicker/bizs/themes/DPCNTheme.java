// Stand-in for the date-picker library cn.aigestudio.datepicker (not served): DPCNTheme, the
// picker's colours (ARGB). Only the members the app overrides or reads, with plain values.
package cn.aigestudio.datepicker.bizs.themes;

public class DPCNTheme {
    /** Background of the month grid. */
    public int colorBG() {
        return 0xFFFFFFFF;
    }

    /** Background of the title bar and week-day row. */
    public int colorTitleBG() {
        return 0xFFFFFFFF;
    }

    /** Text of the title bar and week-day row. */
    public int colorTitle() {
        return 0xFF000000;
    }

    /** Circle behind a picked day. */
    public int colorBGCircle() {
        return 0x44000000;
    }

    /** Circle behind today. */
    public int colorToday() {
        return 0x88000000;
    }

    /** Day numbers. */
    public int colorG() {
        return 0xFF000000;
    }

    /** Festival text. */
    public int colorF() {
        return 0xFF000000;
    }

    /** Day numbers on Saturday and Sunday. */
    public int colorWeekend() {
        return 0xFF000000;
    }

    /** Holiday mark. */
    public int colorHoliday() {
        return 0xFF000000;
    }

    /** Working-day (deferred holiday) mark. */
    public int colorDeferred() {
        return 0xFF000000;
    }

    /** Lunar-calendar text. */
    public int colorL() {
        return 0xFF000000;
    }
}
