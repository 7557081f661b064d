/*
 * Declares no fields or methods, so an instance carries no data.
 */
package org.zendatia.deliciousfruit.erp.bo;

public class ErpECoupon {
}
