/*
 * Defines the contract for a crash data collector. It receives the reporter configuration, the
 * Android context, the report storage and the report builder. It then hands back its gathered
 * results in three forms: built-in fields keyed by CrashReportField, user-defined entries keyed by
 * string, and the last activity state as text.
 */
package com.alibaba.motu.crashreporter.builder.collectorService;

import android.content.Context;

import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.crashreporter.builder.ICrashReportBuilder;
import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.alibaba.motu.crashreporter.store.ICrashReportStorage;
import com.taobao.verify.Verifier;

import java.util.Map;

public interface ICollector {
    /**
     * The condition is the constant true, so this field always holds String.class, and
     * Verifier.class is only referenced, never chosen.
     */
    Class _inject_field__ = true? String.class : Verifier.class;

    /***************************************************************************
     * 需要在初始化收集线程的时候传入的一些配置参数，有一些是无法在线程内部调用api获得的
     * 
     * @param reporterConfigure
     *             collector的运行上下文
     * @param context
     *             collector的运行上下文
     */
    void initCollector(ReporterConfigure reporterConfigure, Context context, ICrashReportStorage crashReportStorage, ICrashReportBuilder crashReportBuilder);

    /***************************************************************************
     * 返回在collector的运行时上下文内存里面的各类数据参数
     * 
     * @return 返回一套收集到的信息，包括log, ram, cpu等所有你需要的崩溃相关数据
     */
    public Map<CrashReportField, String> getInternalData();

    /***************************************************************************
     * 返回自定义的用户崩溃上下文数据项
     * 
     * @return 返回一套自定义的用户崩溃上下文数据项信息
     */
    public Map<String, String> getExternalData();

    /***************************************************************************
     * 返回上一个用户交互的activity状态（例如：xxx.a.onpause/create/onresume
     * 
     * @return 返回上一个用户交互的activity状态
     */
    public String getActivityStatus();

}
