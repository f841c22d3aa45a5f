// Stand-in for the date-picker library cn.aigestudio.datepicker (not served): DPTManager, which
// holds the theme in use. Only the members the app calls; each colour is the theme's.
package cn.aigestudio.datepicker.bizs.themes;

public class DPTManager {
    private static final DPTManager INSTANCE = new DPTManager();

    private DPCNTheme mTheme = new DPCNTheme();

    public static DPTManager getInstance() {
        return INSTANCE;
    }

    public void initCalendar(DPCNTheme theme) {
        mTheme = theme;
    }

    public int colorBG() {
        return mTheme.colorBG();
    }

    public int colorTitleBG() {
        return mTheme.colorTitleBG();
    }

    public int colorTitle() {
        return mTheme.colorTitle();
    }

    public int colorBGCircle() {
        return mTheme.colorBGCircle();
    }

    public int colorToday() {
        return mTheme.colorToday();
    }

    public int colorG() {
        return mTheme.colorG();
    }

    public int colorWeekend() {
        return mTheme.colorWeekend();
    }
}
