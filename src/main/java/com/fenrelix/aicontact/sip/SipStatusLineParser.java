/*
 * Finds where the reason text of a status line ends, using the search helpers it inherits from
 * TextParser.
 */
package com.fenrelix.aicontact.sip;

/**
 * 解析Sip状态行
 */
public class SipStatusLineParser extends TextParser {

	public SipStatusLineParser(String input) {
		super(input);
	}

	/**
	 * 返回当前位置之后的第一个换行符的位置，没有换行符时返回输入的长度
	 */
	public int findReasonEnd() {
		int end = indexOfAny(lineBreakChars);
		// A negative index means no line break was found, so the rest of the input counts as the
		// reason.
		return end < 0 ? input.length() : end;
	}
}
