/*
 * Wraps one payload of any type with sent and rolled-back flags. Both flags start false and change
 * only through their setters, and nothing ties one flag to the other.
 */
package org.zendatia.deliciousfruit.erp.bo;

public class ErpMessage<T> {

	private T message;
	private boolean hasSent = false;
	private boolean hasRollback = false;

	public ErpMessage(T t) {
		message = t;
	}

	public T getMessage() {
		return message;
	}

	public void setMessage(T message) {
		this.message = message;
	}

	public boolean hasSent() {
		return hasSent;
	}

	public void setHasSent(boolean sent) {
		this.hasSent = sent;
	}

	public boolean hasRollback() {
		return hasRollback;
	}

	public void setHasRollback(boolean hasRollback) {
		this.hasRollback = hasRollback;
	}

}
