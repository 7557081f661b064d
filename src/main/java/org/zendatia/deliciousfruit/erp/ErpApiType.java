/*
 * Seventeen ERP API kinds. name() returns each identifier exactly as written, and ordinals follow
 * declaration order.
 */
package org.zendatia.deliciousfruit.erp;

public enum ErpApiType {
	Address,
	Card,
	Cash,
	ChangeCard,
	ChangeCash,
	ChangeCoin,
	ChangePoint,
	Customer,
	Order,
	OrderCard,
	OrderCash,
	OrderProduct,
	PaySuccess,
	Product,
	Promotion,
	PromotionProduct, 
	DeliveryCoupon;
}
