/*
 * Turns HTML or raw text into one-line plain text for share summaries. htmlFilter removes whole
 * script and style blocks and comments, then the remaining tags, collapses whitespace and finally
 * decodes entities through decodeEntity. WeiXinFilter only normalises whitespace.
 */
package com.talrilia.fund.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本过滤工具类，用于生成分享摘要
 */
public class Filter {

	private static final Pattern SCRIPT_STYLE = Pattern.compile(
			"<(script|style)[^>]*>.*?</\\1\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
	private static final Pattern TAG = Pattern.compile("<[^>]*>");
	private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);");

	/**
	 * 去掉HTML标签和实体，返回纯文本。script、style和注释连同内容一起去掉，连续空白算一个空格，
	 * 常用实体和数字实体还原为字符，其他实体去掉。null返回空串。
	 */
	public static String htmlFilter(String html) {
		if (html == null) {
			return "";
		}
		// Blocks are removed before generic tags so their inner code goes too; the \1
		// backreference requires a closing tag with the same name as the opening one.
		String text = SCRIPT_STYLE.matcher(html).replaceAll("");
		text = COMMENT.matcher(text).replaceAll("");
		text = TAG.matcher(text).replaceAll("");
		// 与网页显示一致，连续空白只算一个空格
		text = text.replaceAll("\\s+", " ");
		// Decoding runs after whitespace is collapsed, so "a&nbsp;&nbsp;b" keeps two spaces, and
		// after tags are removed, so &lt;b&gt; stays visible as text.
		Matcher m = ENTITY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps a decoded '$' or '\' from being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(decodeEntity(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString().trim();
	}

	/**
	 * 微信分享摘要过滤：去掉换行、制表符和全角/不换行空格，连续空白合并为一个空格，并去掉首尾空白。null返回空串。
	 */
	public static String WeiXinFilter(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("[\\s\\u00a0\\u3000]+", " ").trim();
	}

	private static String decodeEntity(String name) {
		// &#65; parses decimal 65 and &#x41; parses hex 0x41, both giving "A". Oversized or
		// invalid code points make parseInt or toChars throw IllegalArgumentException, and the
		// entity is dropped.
		if (name.charAt(0) == '#') {
			try {
				int code;
				if (name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')) {
					code = Integer.parseInt(name.substring(2), 16);
				} else {
					code = Integer.parseInt(name.substring(1));
				}
				return new String(Character.toChars(code));
			} catch (IllegalArgumentException e) {
				return "";
			}
		}
		if ("nbsp".equals(name)) {
			return " ";
		} else if ("amp".equals(name)) {
			return "&";
		} else if ("lt".equals(name)) {
			return "<";
		} else if ("gt".equals(name)) {
			return ">";
		} else if ("quot".equals(name)) {
			return "\"";
		} else if ("apos".equals(name)) {
			return "'";
		} else if ("ldquo".equals(name)) {
			return "\u201c";
		} else if ("rdquo".equals(name)) {
			return "\u201d";
		} else if ("lsquo".equals(name)) {
			return "\u2018";
		} else if ("rsquo".equals(name)) {
			return "\u2019";
		} else if ("mdash".equals(name)) {
			return "\u2014";
		} else if ("hellip".equals(name)) {
			return "\u2026";
		} else if ("middot".equals(name)) {
			return "\u00b7";
		}
		return "";
	}
}
