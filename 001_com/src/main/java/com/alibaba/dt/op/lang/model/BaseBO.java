/*
 * Empty business-object subclass of BaseModel that adds only a fixed serialVersionUID.
 */
package com.alibaba.dt.op.lang.model;

public class BaseBO extends BaseModel {

    private static final long serialVersionUID = -8897986679614449233L;
}
