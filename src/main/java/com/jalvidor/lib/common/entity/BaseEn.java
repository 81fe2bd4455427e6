package com.jalvidor.lib.common.entity;

/**
 * 实体基类
 */
public class BaseEn {
}
