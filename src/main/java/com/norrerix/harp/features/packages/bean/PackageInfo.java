package com.norrerix.harp.features.packages.bean;

/**
 * 陪练套餐（1对1）：与班级套餐 Info45 同一结构
 */
public class PackageInfo extends Info45 {
}
