package com.tortemex.ro.nbsdku;

/**
 * 订单信息
 */
class OrderInfo {

	/**
	 * 商品价格
	 */
	String orderAmount;
	
	/**
	 * CP订单号
	 */
	String cpOrderId;
	
	/**
	 * 商品ID
	 */
	String goodsId;
	
	/**
	 * 商品名称
	 */
	String goodsName;
	
	/**
	 * 商品描述
	 */
	String goodsDesc;
	
	/**
	 * 商品数量
	 */
	String goodsNum;
	
	/**
	 * cp自定义参数（透传参数）
	 */
	String cpExtra;
	
}
