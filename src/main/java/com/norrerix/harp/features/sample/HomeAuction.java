package com.norrerix.harp.features.sample;

/**
 * 版本列表项（示例接口的返回项，未读取任何字段）
 */
public class HomeAuction {
}
