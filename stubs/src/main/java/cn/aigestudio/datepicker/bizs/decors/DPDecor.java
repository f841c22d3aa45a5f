// Stand-in for the date-picker library cn.aigestudio.datepicker (not served): DPDecor, the
// decoration hook a month view can be given. The app hands one on and calls nothing on it.
package cn.aigestudio.datepicker.bizs.decors;

public class DPDecor {
}
