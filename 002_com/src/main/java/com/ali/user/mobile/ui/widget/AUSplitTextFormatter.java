/*
 * Formats an Editable by forcing a space at each configured index and removing spaces everywhere
 * else, while keeping the cursor on the same character. The index list is parsed once from a
 * comma-separated string, and a null or empty string leaves format doing nothing.
 */
package com.ali.user.mobile.ui.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;

import java.util.ArrayList;

/**
 * 手机号与验证码分隔
 */
public class AUSplitTextFormatter implements AUFormatter {

	private InputFilter[] filters;
	private ArrayList<Integer> separateIntList = new ArrayList<Integer>();

	/**
	 * Each entry must be a plain integer. Integer.parseInt throws on anything else, including
	 * entries with spaces such as "3, 8".
	 */
	public AUSplitTextFormatter(String separates) {
		if (separates != null && separates.length() > 0) {
			String[] curSeparateArr = separates.split(",");
			for (String curIndex : curSeparateArr) {
				separateIntList.add(Integer.parseInt(curIndex));
			}
		}
	}

	@Override
	public void format(Editable inputedStr) {
		if (separateIntList.size() == 0)
			return;
		int selected = Selection.getSelectionStart(inputedStr);
		// 现有的input字符串
		String orignalString = inputedStr.toString();

		ArrayList<Character> chars = new ArrayList<Character>();

		for (int i = 0; i < orignalString.length(); i++) {
			chars.add(orignalString.charAt(i));
		}
		// chars grows and shrinks inside this loop, so each index refers to the text as already
		// reformatted. With separates "3,8", "13812345678" becomes "138 1234 5678", and a cursor
		// at the end moves from 11 to 13.
		for (int i = 0; i < chars.size(); i++) {
			if (separateIntList.contains(i)) {
				if (chars.get(i) != ' ') {
					chars.add(i, ' ');
					if (i < selected)
						selected += 1;
				}
			} else {
				// At an index not in the list, a run of spaces is removed, and the cursor moves
				// left once for each removed space that lies before it.
				while (chars.size() > i && chars.get(i) == ' ') {
					chars.remove(i);
					if (i < selected) {
						selected -= 1;
					}
				}
			}
		}

		StringBuilder sb = new StringBuilder(chars.size());
		for (int i = 0; i < chars.size(); i++) {
			sb.append(chars.get(i));
		}
		final String newString = sb.toString();

		// 替换之前的字符串
		if (!newString.equals(orignalString)) {
			if (filters != null) {

				inputedStr.setFilters(filters);
			}
			inputedStr.replace(0, inputedStr.toString().length(), newString, 0, newString.length());
		}

		// 确定选中的位置
		while (selected > inputedStr.length() || selected > 0 && newString.charAt(selected - 1) == ' ') {
			selected--;
		}
		Selection.setSelection(inputedStr, selected);

	}

}
