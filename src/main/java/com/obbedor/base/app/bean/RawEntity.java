package com.obbedor.base.app.bean;

/**
 * 标记接口，没有任何方法
 */
public interface RawEntity {

}
