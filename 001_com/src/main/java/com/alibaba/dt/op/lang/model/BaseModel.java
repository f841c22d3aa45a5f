package com.alibaba.dt.op.lang.model;

import java.io.Serializable;

/**
 * <p>
 * 所有业务对象的基类, 可序列化
 * </p>
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
