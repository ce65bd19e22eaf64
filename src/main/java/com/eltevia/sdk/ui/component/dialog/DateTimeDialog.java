package com.eltevia.sdk.ui.component.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.eltevia.sdk.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeDialog {
	/**
	 * The listener interface for receiving date and time changes of a
	 * DateTimeDialog. It is passed to the constructor or to
	 * setOnSetDateTimeListener.
	 */
	public interface OnSetDateTimeListener {

		/**
		 * On set date listener.
		 *
		 * @param dateTimeDialog the date time dialog
		 */
		void onSetDateListener(DateTimeDialog dateTimeDialog);

		/**
		 * On set time listener.
		 *
		 * @param dateTimeDialog the date time dialog
		 */
		void onSetTimeListener(DateTimeDialog dateTimeDialog);
	}

	/**
	 * Instantiates a new date time dialog.
	 *
	 * @param activity the activity
	 * @param listener the listener
	 */
	public DateTimeDialog(Activity activity, OnSetDateTimeListener listener) {
		this.activity = activity;
		this.initCurrentDateTime();
		this.listener = listener;
	}

	public void directTimeSetting(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * Gets the date.
	 *
	 * @return the date
	 */
	public String getDate() {
		String date = (this.month + 1) + "/" + this.twoDigits(this.day) + "/" + this.twoDigits(this.year);
		return date;
	}

	/**
	 * Gets the date time.
	 *
	 * @return the date time
	 */
	public Date getDateTime() {
		try {
			String date = this.getDate() + " " + this.getTime();
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

			return dateFormat.parse(date);
		} catch (Exception e) {
			Logger.e(" ++ err:", e);
		}

		return null;
	}

	/**
	 * Gets the hour.
	 *
	 * @return the hour
	 */
	public int getHour() {
		return this.hour;
	}

	/**
	 * Gets the minute.
	 *
	 * @return the minute
	 */
	public int getMinute() {
		return this.minute;
	}

	/**
	 * Gets the time.
	 *
	 * @return the time
	 */
	public String getTime() {
		String time = this.twoDigits(this.hour) + ":" + this.twoDigits(this.minute);
		return time;
	}

	/**
	 * Inits the current date time.
	 */
	public void initCurrentDateTime() {
		Calendar calendar = Calendar.getInstance();
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		this.day = calendar.get(Calendar.DATE);
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);

		if (this.listener != null) {
			this.listener.onSetDateListener(this);
			this.listener.onSetTimeListener(this);
		}
	}

	/**
	 * Sets the date.
	 *
	 * @param year  the year
	 * @param month the month
	 * @param day   the day
	 */
	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;

		if (this.listener != null) {
			this.listener.onSetDateListener(this);
		}
	}

	/**
	 * Sets the on set date time listener.
	 *
	 * @param listener the new on set date time listener
	 */
	public void setOnSetDateTimeListener(OnSetDateTimeListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the time.
	 *
	 * @param hour   the hour
	 * @param minute the minute
	 */
	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;

		if (this.listener != null) {
			this.listener.onSetTimeListener(this);
		}
	}

	/**
	 * Show date picker.
	 */
	public void showDatePicker() {
		this.datePickerDialog = new DatePickerDialog(this.activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, this.dateSetListener, this.year, this.month, this.day);
		this.datePickerDialog.show();
	}

	/**
	 * Show time picker.
	 */
	public void showTimePicker() {
		this.timePickerDialog = new TimePickerDialog(this.activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, this.timeSetListener, this.hour, this.minute, false);
		this.timePickerDialog.show();
	}

	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;

	private OnSetDateTimeListener listener;
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			DateTimeDialog.this.setYear(year);
			DateTimeDialog.this.setMonth(month);
			DateTimeDialog.this.setDay(day);

			if (DateTimeDialog.this.listener != null) {
				DateTimeDialog.this.listener.onSetDateListener(DateTimeDialog.this);
			}

			DateTimeDialog.this.datePickerDialog.dismiss();
		}
	};

	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hour, int minute) {
			DateTimeDialog.this.setHour(hour);
			DateTimeDialog.this.setMinute(minute);

			if (DateTimeDialog.this.listener != null) {
				DateTimeDialog.this.listener.onSetTimeListener(DateTimeDialog.this);
			}

			DateTimeDialog.this.timePickerDialog.dismiss();
		}
	};

	private Activity activity;

	private int year;

	private int month;

	private int day;

	private int hour;

	private int minute;

	private String twoDigits(int number) {
		return (number >= 10) ? String.valueOf(number) : "0" + String.valueOf(number);
	}

	/**
	 * Sets the day.
	 *
	 * @param day the new day
	 */
	private void setDay(int day) {
		this.day = day;
	}

	/**
	 * Sets the hour.
	 *
	 * @param hour the new hour
	 */
	private void setHour(int hour) {
		this.hour = hour;
	}

	/**
	 * Sets the minute.
	 *
	 * @param minute the new minute
	 */
	private void setMinute(int minute) {
		this.minute = minute;
	}

	/**
	 * Sets the month.
	 *
	 * @param month the new month
	 */
	private void setMonth(int month) {
		this.month = month;
	}

	/**
	 * Sets the year.
	 *
	 * @param year the new year
	 */
	private void setYear(int year) {
		this.year = year;
	}
}
