/*
 * Generic holder for an ERP read result: a list of records of type E, a type string and a primary
 * key column name.
 */
package org.zendatia.deliciousfruit.erp.bo;

import java.util.List;

public class ErpApiReadResponse<E> {

	/**
	 * Null until setData is called, so getData can return null.
	 */
	private List<E> Data;
	
	protected String Type;
	
	protected String pkColumn;

	public List<E> getData() {
		return Data;
	}

	public void setData(List<E> data) {
		this.Data = data;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public String getPkColumn() {
		return pkColumn;
	}

	public void setPkColumn(String pkColumn) {
		this.pkColumn = pkColumn;
	}

	public String toString() {
		return "ErpApiReadResponse [Type=" + Type + ", pkColumn=" + pkColumn + ", Data=" + Data + "]";
	}
}
