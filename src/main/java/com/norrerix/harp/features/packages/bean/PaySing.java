package com.norrerix.harp.features.packages.bean;

import com.norrerix.harp.bean.CommonBean;

/**
 * 下单返回的支付宝签名（alipaySign），与 CommonBean 同一结构
 */
public class PaySing extends CommonBean {
}
