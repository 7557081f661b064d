/*
 * Wraps the status string the payment service returned; ok compares it with STATUS_PAID, so a null
 * status counts as not paid.
 */
package com.cylelin.android.pay;

/**
 * Outcome of an online payment: the status the billing service answered.
 */
public class Result {
	/** The status of a paid order. */
	public static final String STATUS_PAID = "9000";

	private String status;

	public Result(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/** True only when the order was paid. */
	public boolean ok() {
		return STATUS_PAID.equals(status);
	}
}
