package com.welvavik.huazan.jd.mycar.contact;

import java.util.Comparator;

/**
 * ListView中各项的排序方式
 */
public class PinyinComparator implements Comparator<SortModel> {

	/**
	 * 按首字母排序，"@"排在最前，"#"排在最后
	 */
	@Override
	public int compare(SortModel o1, SortModel o2) {

		// "@" sorts first and "#" sorts last. Other tags use String.compareTo, so case matters.
		// Equal tags (two "@" or two "#" too) compare as equal.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}


}
