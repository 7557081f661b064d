/*
 * Request holding a list of receivers, reusing AllReceiversResponse.ReceiverBo as its element
 * type. The list starts empty, so getReceivers is non-null unless setReceivers is passed null.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

public class UpdateReceiverRequest {

	private List<AllReceiversResponse.ReceiverBo> receivers = new ArrayList<AllReceiversResponse.ReceiverBo>();

	public List<AllReceiversResponse.ReceiverBo> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<AllReceiversResponse.ReceiverBo> receivers) {
		this.receivers = receivers;
	}

	public String toString() {
		return "UpdateReceiverRequest [receivers=" + receivers + "]";
	}
}
