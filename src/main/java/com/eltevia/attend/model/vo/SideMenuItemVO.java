/*
 * Holds one side-menu entry: an icon resource id, a title, and an optional StepTransferEvent kept
 * as its schema.
 */
package com.eltevia.attend.model.vo;

import com.eltevia.sdk.eventbus.event.StepTransferEvent;

public class SideMenuItemVO {
	private int resIcon;
	private String title;
	private StepTransferEvent schema;

	public SideMenuItemVO() {
	}

	public SideMenuItemVO(int resIcon, String title) {
		this.resIcon = resIcon;
		this.title = title;
	}

	public int getResIcon() {
		return resIcon;
	}

	public StepTransferEvent getSchema() {
		return schema;
	}

	public String getTitle() {
		return title;
	}

	public void setResIcon(int resIcon) {
		this.resIcon = resIcon;
	}

	/**
	 * Returns this so a schema can be chained onto a new entry, e.g. new SideMenuItemVO(icon,
	 * title).setSchema(event); the other setters return void.
	 */
	public SideMenuItemVO setSchema(StepTransferEvent schema) {
		this.schema = schema;
		return this;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String toString() {
		return "SideMenuItemVO(resIcon=" + this.getResIcon() + ", title=" + this.getTitle() + ", schema=" + this.getSchema() + ")";
	}
}
