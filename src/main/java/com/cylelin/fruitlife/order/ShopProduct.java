/*
 * Cart line bean: the inherited ShoppingItem part carries what is settled, and these fields add
 * what the cart screen shows.
 */
package com.cylelin.fruitlife.order;

import java.math.BigDecimal;

import org.zendatia.deliciousfruit.api.v1.bo.SettlementRequest;

/**
 * One cart line: a provider row (row id, name, price, unit) with its product id and quantity, and
 * the delete mark set while the cart is edited.
 */
public class ShopProduct extends SettlementRequest.ShoppingItem {
	private int rowId;
	private String name;
	private BigDecimal price;
	private String unit;
	/**
	 * The provider's product table has no column for this flag, so it lives only in memory while
	 * the cart is edited.
	 */
	private boolean delete;

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
