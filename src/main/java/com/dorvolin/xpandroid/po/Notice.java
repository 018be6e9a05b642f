/*
 * Holds an announcement's title and content in public fields, with getters for reading them.
 */
package com.dorvolin.xpandroid.po;

/**
 * @Description: 公告（标题与内容由 Msg 的 TITTLE、NOTICE 填入）
 */
public class Notice {

	public String title;
	public String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
