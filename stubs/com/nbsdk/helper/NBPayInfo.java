package com.nbsdk.helper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the NB game SDK's order: the fields that the game sets, read back as a map.
 */
public class NBPayInfo {

	private final Map<String, String> order = new LinkedHashMap<String, String>();

	public void setCpOrderId(String cpOrderId) { order.put("cpOrderId", cpOrderId); }

	public void setGoodsId(String goodsId) { order.put("goodsId", goodsId); }

	public void setGoodsName(String goodsName) { order.put("goodsName", goodsName); }

	public void setGoodsDesc(String goodsDesc) { order.put("goodsDesc", goodsDesc); }

	public void setOrderAmount(int orderAmount) { order.put("orderAmount", String.valueOf(orderAmount)); }

	public void setUnitName(String unitName) { order.put("unitName", unitName); }

	public void setGoodsNum(int goodsNum) { order.put("goodsNum", String.valueOf(goodsNum)); }

	public void setCpExtra(String cpExtra) { order.put("cpExtra", cpExtra); }

	public Map<String, String> toMap() {
		return new LinkedHashMap<String, String>(order);
	}
}
