/*
 * Holds nine string properties of one post, each with a plain getter and setter and no checks, so
 * a caller fills it field by field and reads the values back exactly as stored.
 */
package com.example.bean;

public class Text_baseVo {
	private String text_base_title;
	private String text_base_user;
	private String text_base_id;
	/**
	 * The click count is kept as text, so a caller must parse it before any arithmetic or sorting;
	 * null is accepted like any other value.
	 */
	private String text_base_click_count;
	/**
	 * The audit, top and recommend flags are plain strings too, and nothing here limits them to a
	 * fixed set of values.
	 */
	private String text_base_audit;
	private String text_base_top;
	private String text_base_recommend;
	/**
	 * The time is stored as given, with no format enforced.
	 */
	private String text_base_time;
	private String text_base_info;

	public String getText_base_title() {

		return text_base_title;

	}

	public void setText_base_title(String text_base_title) {

		this.text_base_title = text_base_title;

	}

	public String getText_base_user() {

		return text_base_user;

	}

	public void setText_base_user(String text_base_user) {

		this.text_base_user = text_base_user;

	}

	public String getText_base_id() {

		return text_base_id;

	}

	public void setText_base_id(String text_base_id) {

		this.text_base_id = text_base_id;

	}

	public String getText_base_click_count() {

		return text_base_click_count;

	}

	public void setText_base_click_count(String text_base_click_count) {

		this.text_base_click_count = text_base_click_count;

	}

	public String getText_base_audit() {

		return text_base_audit;

	}

	public void setText_base_audit(String text_base_audit) {

		this.text_base_audit = text_base_audit;

	}

	public String getText_base_top() {

		return text_base_top;

	}

	public void setText_base_top(String text_base_top) {

		this.text_base_top = text_base_top;

	}

	public String getText_base_recommend() {

		return text_base_recommend;

	}

	public void setText_base_recommend(String text_base_recommend) {

		this.text_base_recommend = text_base_recommend;

	}

	public String getText_base_time() {

		return text_base_time;

	}

	public void setText_base_time(String text_base_time) {

		this.text_base_time = text_base_time;

	}

	public String getText_base_info() {

		return text_base_info;

	}

	public void setText_base_info(String text_base_info) {

		this.text_base_info = text_base_info;

	}

}
