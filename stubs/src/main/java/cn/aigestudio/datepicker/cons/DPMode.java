// Stand-in for the date-picker library cn.aigestudio.datepicker (not served): DPMode, how days
// are picked. Only the constants the app uses.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /** One day; each pick is reported. */
    SINGLE,
    /** Several days; picks toggle. */
    MULTIPLE
}
