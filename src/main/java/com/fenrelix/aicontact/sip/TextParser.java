/*
 * Scans a fixed string with a cursor. Skip and read methods move position forward, and peek and
 * rest read from it without moving. A token is a run of printable ASCII characters, so spaces,
 * tabs, line breaks and non-ASCII characters all end a token.
 */
package com.fenrelix.aicontact.sip;

/**
 * 解析Sip数据，包括文本，数字，跳过空行，解析所有的被接受的字符
 */
public class TextParser {
	public static char[] blankChars = new char[] {
		' ', '\t'
	};
	
	/**
	 * The same array object as blankChars, so a change to one shows in the other.
	 */
	public static char[] whitespaceChars = blankChars;
	
	public static char[] lineBreakChars = new char[] {
		'\r', '\n'
	};
	
	/**
	 * Copies the values of the two arrays at class load. Later changes to them do not reach this
	 * array.
	 */
	public static char[] whitespaceAndBreakChars = new char[] {
		blankChars[0], blankChars[1], lineBreakChars[0], lineBreakChars[1]
	};
	
	protected String input;
	protected int position;
	
	public TextParser(String input) {
		if (input == null) {
			throw new RuntimeException("Tried to costruct a new Parser with a null String");
		}
		this.input = input;
		position = 0;
	}
	
	/**
	 * initialIndex is not checked. An out-of-range value fails later in charAt or substring.
	 */
	public TextParser(String input, int initialIndex) {
		if (input == null) {
			throw new RuntimeException("Tried to costruct a new Parser with a null String");
		}
		this.input = input;
		position = initialIndex;
	}
	
	public static boolean isVisibleChar(char ch) {
		// Covers 0x21 to 0x7E. A non-ASCII letter therefore ends a token just as a space does.
		return (ch > ' ' && ch <= '~');
	}
	
	public static boolean containsChar(char[] charList, char ch) {
		boolean containsChar = false;
		for (int i = 0; i < charList.length; i++) {
			if (charList[i] == ch) {
				containsChar = true;
				break;
			}
		}
		return containsChar;
	}
	
	public static boolean isLineBreak(char ch) {
		return containsChar(lineBreakChars, ch);
	}

	public static boolean isSpace(char ch) {
		// Only the space character counts, unlike isBlank, so skipSpaces stops at a tab.
		return (ch == ' ');
	}
	
	public static boolean isBlank(char ch) {
		return containsChar(blankChars, ch);
	}

	/**
	 * 返回从当前位置偏移offset处的字符
	 */
	public char peekChar(int offset) {
		// There is no bounds check. Reading past the end throws StringIndexOutOfBoundsException.
		return input.charAt(position + offset);
	}
	
	public int getPosition() {
		return position;
	}
	
	public TextParser skipTo(char[] delim) {
		// find next delimiter
		position = indexOfAny(delim);
		if (position < 0) {
			position = input.length();
		}
		return this;
	}
	
	public int indexOfAny(char[] delim) {
		int i = position;
		boolean found = false;
		while (i < input.length() && !found) {
			for (int j = 0; j < delim.length; j++) {
				// found delimiter
				if (input.charAt(i) == delim[j]) {
					found = true;
					break;
				}
			}
			// i is incremented even after a match, hence the minus one below. For "ab:c" from 0
			// with ':', the match at 2 leaves i at 3, and 2 is returned.
			++i;
		}
		i = (found ? i - 1 : -1);
		return i;
	}

	public String rest() {
		return input.substring(position);
	}
	
	public int remainingLength() {
		return input.length() - position;
	}
	
	public boolean hasMore() {
		return remainingLength() > 0;
	}
	
	public char currentChar() {
		return peekChar(0);
	}
	
	/**
	 * 跳过至下一行
	 */
	public TextParser skipLine() {
		// find NEXT line break
		while (position < input.length() && !isLineBreak(input.charAt(position))) {
			position++;
		}
		
		// if we didn't reach the end of the line, move just beyond the line
		// break
		if (position < input.length()) {
			// CRLF is treated as one break. A lone CR or LF moves the cursor by one.
			if (input.startsWith("\r\n", position)) {
				position += 2;
			} else {
				++position;
			}
		}
		return this;
	}

	/**
	 * 跳过当前位置至下一个非空格
	 */
	public TextParser skipSpaces() {
		while (position < input.length() && isSpace(input.charAt(position))) {
			position++;
		}
		return this;
	}
	
	public TextParser skipWord() {
		readToken();
		return this;
	}
	
	/**
	 * 返回下一个命令符号，如果没有命令符号，返回空字符串
	 */
	public String readToken() {
		// skip non-visible characters
		int tokenStart = position;
		// Leading invisible characters, line breaks included, are skipped, so a token can come
		// from a later line.
		while (tokenStart < input.length() && !isVisibleChar(input.charAt(tokenStart))) {
			++tokenStart;
		}
		
		// scan for next non-visible character
		int tokenEnd = tokenStart;
		while (tokenEnd < input.length() && isVisibleChar(input.charAt(tokenEnd))) {
			++tokenEnd;
		}

		// At end of input this returns an empty string with position at the end.
		position = tokenEnd;
		return input.substring(tokenStart, tokenEnd);
	}
	
	public int readInt() {
		String token = readToken();
		// An empty or non-numeric token throws NumberFormatException. The position has already
		// moved past that token.
		return Integer.parseInt(token);
	}
	
	public String toString() {
		return rest();
	}
}
