/*
 * Collects the ERP change messages for one deduction: a single account coin change, a single point
 * change, a separate point change for given points, and lists of cash and card changes.
 * setPayByPoint, setPayFromAccount and setErpChangePointForGivePoint take a raw change and wrap it
 * in a new ErpMessage. setErpChangePoint and setErpChangeCoin take an already wrapped message.
 * Single-valued fields are replaced on each call, while the add methods append to their lists.
 */
package org.zendatia.deliciousfruit.erp.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * 扣款消息
 */
public class DeductionMessage {

	/**
	 * These three stay null until set, so their getters return null for a deduction that did not
	 * use them.
	 */
	private ErpMessage<ErpChangeCoin> erpChangeCoin ;
	
	private ErpMessage<ErpChangePoint> erpChangePoint ;
	
	private ErpMessage<ErpChangePoint> erpChangePointForGivePoint ;
	
	/**
	 * Both lists start empty and have no setters. The add methods append and keep duplicates, and
	 * the getters return the live lists.
	 */
	private List<ErpMessage<ErpChangeCash>> erpChangeCashList = new ArrayList<ErpMessage<ErpChangeCash>>();
	
	private List<ErpMessage<ErpChangeCard>> erpChangeCardList = new ArrayList<ErpMessage<ErpChangeCard>>();
	
	public void addErpChangeCash(ErpMessage<ErpChangeCash> erpMessage) {
		this.erpChangeCashList.add(erpMessage);
	}
	
	public void addErpChangeCard(ErpMessage<ErpChangeCard> erpMessage) {
		this.erpChangeCardList.add(erpMessage);
	}
	
	/**
	 * Writes the same field as setErpChangePoint, so whichever of the two is called last wins.
	 */
	public void setPayByPoint(ErpChangePoint erpChangePoint) {
		this.erpChangePoint = new ErpMessage<ErpChangePoint>(erpChangePoint);
	}
	
	public void setPayFromAccount(ErpChangeCoin erpChangeCoin) {
		this.erpChangeCoin = new ErpMessage<ErpChangeCoin>(erpChangeCoin);
	}

	public ErpMessage<ErpChangePoint> getErpChangePoint() {
		return erpChangePoint;
	}

	public void setErpChangePoint(ErpMessage<ErpChangePoint> erpChangePoint) {
		this.erpChangePoint = erpChangePoint;
	}

	public ErpMessage<ErpChangeCoin> getErpChangeCoin() {
		return erpChangeCoin;
	}

	public void setErpChangeCoin(ErpMessage<ErpChangeCoin> erpChangeCoin) {
		this.erpChangeCoin = erpChangeCoin;
	}

	public List<ErpMessage<ErpChangeCash>> getErpChangeCashList() {
		return erpChangeCashList;
	}

	public List<ErpMessage<ErpChangeCard>> getErpChangeCardList() {
		return erpChangeCardList;
	}

	/**
	 * Kept apart from erpChangePoint, so a point deduction and a point grant can be held together
	 * without overwriting each other.
	 */
	public void setErpChangePointForGivePoint(ErpChangePoint erpChangePoint) {
		this.erpChangePointForGivePoint = new ErpMessage<ErpChangePoint>(erpChangePoint);
	}

	public ErpMessage<ErpChangePoint> getErpChangePointForGivePoint() {
		return erpChangePointForGivePoint;
	}
}
