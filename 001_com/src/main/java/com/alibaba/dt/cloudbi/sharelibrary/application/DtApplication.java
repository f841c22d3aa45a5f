package com.alibaba.dt.cloudbi.sharelibrary.application;

import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.taobao.verify.Verifier;

/**
 * 应用 Application 基础接口
 */
@SuppressWarnings("unused")
public interface DtApplication {
    /**
     * The condition is always true, so this field always holds String.class, and Verifier appears
     * only as a type reference.
     */
    Class _inject_field__ = true ? String.class : Verifier.class;

    /**
     * 读取 build config 中环境变量字段
     *
     * @return 当前环境变量
     */

    EnvEnum getEnvFromBuildConfig();

    /**
     * 环境切换的钩子函数
     */
    void onPreSwitchRunEnv(final EnvEnum envEnum);
}
