/*
 * Turns a list of date ranges into groups of "begin|end" strings for a given date-type key.
 * translateDate maps the key to a grouping rule. calculateDateList splits the list into runs of
 * neighbours that judgeGroupIsSameGroup says belong together, and that check parses begin dates
 * with the shared yyyy-MM-dd format. A begin date that fails to parse ends the call with
 * ParseException.
 */
package com.alibaba.dt.opm.oneui.calendar.util;

import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.oneui.calendar.data.DateRangeBO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DTClandarDateUtil {

	/**
	 * Shared by getMonth and getYear for parsing begin dates.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 获取dateString对应当前年的第几月
	 */
	public static int getMonth(String dateString) throws ParseException {
		Date d = sdf.parse(dateString);
		return DateUtil.getMonthOfYear(d);
	}

	/**
	 * 获取dateString对应第几年
	 */
	public static int getYear(String dateString) throws ParseException {
		Date d = sdf.parse(dateString);
		return DateUtil.getYear(d);
	}

	/**
	 * live, day and unknown keys give null, not an empty list; fiscalyear uses the year rule, so
	 * each range becomes its own group.
	 */
	public static List<List<String>> translateDate(List<DateRangeBO> dateRangeList, String module) throws ParseException {
		List<List<String>> result;
		switch (module) {
			case "live":
			case "day":
				result = null;
				break;

			case "week":
				result = calculateDateList(dateRangeList, "week");
				break;
			case "month":
				result = calculateDateList(dateRangeList, "month");
				break;
			case "quarter":
				result = calculateDateList(dateRangeList, "quarter");
				break;
			case "year":
			case "fiscalyear":
				result = calculateDateList(dateRangeList, "year");
				break;
			default:
				result = null;
        }

		return result;
	}

	public static String joinString(DateRangeBO dateRangeBO) {
		return dateRangeBO.beginDate + "|" + dateRangeBO.endDate;
	}

	/**
	 * 构造二级列表
	 * list中某个元素是否与其相邻的元素是同组关系以周、月、季、年规则为依据
	 *
	 * @param dateRangeList
	 * @param type
	 * @return 按组划分的日期字符串列表
	 * @throws ParseException
	 */
	public static List<List<String>> calculateDateList(List<DateRangeBO> dateRangeList, String type) throws ParseException {
		ArrayList<List<String>> result = new ArrayList<>();

		// childGroupCount counts the boundaries between neighbours; outIndex is where the next
		// group starts.
		int childGroupCount = 0, outIndex = 0;

		// First pass: n boundaries mean n + 1 groups. For begin months 3, 3, 4 under "week" there
		// is one boundary, so two groups.
		for (int j = 0; j < dateRangeList.size(); j++) {
			if (j != 0) {
				if (!judgeGroupIsSameGroup(dateRangeList.get(j - 1), dateRangeList.get(j), type)) {
					childGroupCount++;
				}
			}
		}

		// Second pass: each group takes the range at outIndex without a check, then adds
		// neighbours until a boundary, leaving outIndex on that range. Months 3, 3, 4 yield [r0,
		// r1] and [r2]. An empty input still makes one empty group, so the result is a list
		// holding one empty list.
		for (int i = 0; i < childGroupCount + 1; i++) {
			ArrayList<String> dateGroup = new ArrayList<>();
			int originNewStart = outIndex;

			for (int k = outIndex; k < dateRangeList.size(); k++) {
				if (k == originNewStart) {
					dateGroup.add(joinString(dateRangeList.get(k)));
					outIndex++;
				} else {
					if (!judgeGroupIsSameGroup(dateRangeList.get(k - 1), dateRangeList.get(k), type)) {
						outIndex = k;
						break;
					}
					dateGroup.add(joinString(dateRangeList.get(k)));
					outIndex++;
				}
			}

			result.add(dateGroup);
		}

		return result;
	}

	/**
	 * 判断相邻两个日期范围是否属于同一组
	 *
	 * @return 是否同组
	 */
	public static boolean judgeGroupIsSameGroup(DateRangeBO item1, DateRangeBO item2, String type) throws ParseException {
		boolean result;
		// Only the beginDate of each range is compared. week compares just the month numbers, and
		// month and quarter compare the years. day, year and any other type never group, so each
		// of those ranges stands alone.
		switch (type) {
			case "day":
				result = false;
				break;
			case "week":
				result = getMonth(item1.beginDate) == getMonth(item2.beginDate);
				break;
			case "month":
				result = getYear(item1.beginDate) == getYear(item2.beginDate);
				break;
			case "quarter":
				result = getYear(item1.beginDate) == getYear(item2.beginDate);
				break;
			case "year":
				result = false;
				break;
			default:
				result = false;
        }
        return result;
	}
}
