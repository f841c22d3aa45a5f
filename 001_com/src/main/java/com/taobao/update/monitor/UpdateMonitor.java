/*
 * Names the module, points and arguments used for AppMonitor reporting and sends bundle update
 * alarms and timing stats. A static initializer registers the bundle update stat point with a
 * version dimension and five measures before any method of the class runs. statDDEff turns an
 * UpdateTimeLine of timestamps into stage durations and commits them under that registration.
 * alarm commits a success, or a failure whose message carries the current and target versions.
 */
package com.taobao.update.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.update.framework.TaskContext;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.io.Serializable;

public class UpdateMonitor {
    
    public static final String MODULE="update";
    
    public static final String POINT_APK="apkupdate";
    public static final String POINT_BUNDLE="bundleupdate";
    
    public static final String ARG_DISK="disk";
    public static final String ARG_DOWNLOAD="download";
    public static final String ARG_INSTALL="install";
    
    public static final String ARG_ROLLBACK="rollback";
    public static final String ARG_KILLAPP="killapp";
    public static final String ARG_MERGE="merge";
    public static final String ARG_REBOOT="reboot";
    public static final String ARG_REVUPDATE="revupdate";
    public static final String ARG_NOTIFYDOWNLOAD="notifydownload";
    public static final String ARG_NOTIFYINSTALL="notifyinstall";
    public static final String ARG_NOTIFYTIMES="notifytimes";
    
    public static final String DDEFFICIENCY="ddefficiency";
    public static final String DREFFICIENCY="drefficiency";
    public static final String APEFFICIENCY="apefficiency";
    
    /**
     * The context is appended through its string form.
     */
    public static void log(String arg,TaskContext context){
        UpdateRuntime.log(arg+"|"+context);
    }
    
    static{
        // These dimension and measure names must match the keys set in statDDEff, or the committed
        // values do not fit the registered point.
        DimensionSet ddEffiDimen=DimensionSet.create().addDimension("version");
        MeasureSet ddEffiMeas=MeasureSet.create()
                .addMeasure(ARG_REVUPDATE)
                .addMeasure(ARG_DOWNLOAD)
                .addMeasure(ARG_INSTALL)
                .addMeasure(ARG_KILLAPP)
                .addMeasure(ARG_REBOOT);
        AppMonitor.register(MODULE, POINT_BUNDLE, ddEffiMeas, ddEffiDimen);
    }
    
    @Deprecated
    public static void alarm(String arg,UpdateAlarmData data){
        if(data.success){
            AppMonitor.Alarm.commitSuccess(MODULE, arg, data.arg);
        }else{
            // Example message: current version 1.0, target 1.1 and error timeout give
            // "fv=1.0,tv=1.1,msg=timeout".
            StringBuilder errorMsg=new StringBuilder();
            errorMsg.append("fv=").append(UpdateUtils.getVersionName())
            .append(",tv=").append(data.toVersion)
            .append(",msg=").append(data.errorMsg);
            AppMonitor.Alarm.commitFail(MODULE, arg, data.arg,data.errorCode, errorMsg.toString());
        }
        UpdateRuntime.log("DDEff "+data.arg+":"+data.errorMsg);
    }
    
    /**
     * Holds stage timestamps; the reported values are differences between neighbouring fields.
     */
    public static class UpdateTimeLine implements Serializable{
        
        public String lastversion;
        public long revuptime;
        public long findowntime;
        public long fininstalltime;
        public long killapptime;
        public long reboottime;
        
        @Override
        public String toString() {
            // revuptime is printed as is and each later field as the gap from the one before.
            // Example: revuptime 1000 and findowntime 1500 print findowntime=500.
            return "lastversion="+lastversion+", revuptime="+revuptime+", findowntime="+(findowntime-revuptime)
                    +", fininstalltime="+(fininstalltime-findowntime)+", killapptime="+(killapptime-fininstalltime)
                    +", reboottime="+(reboottime-killapptime);
        }
        
    }
    
    public static void statDDEff(UpdateTimeLine data){
        // A null timeline commits nothing.
        if(data!=null){
            DimensionValueSet dvs=DimensionValueSet.create().setValue("version", data.lastversion);
            // The same subtraction as toString is used; a field left at zero makes its stage
            // negative, for example killapptime 0 after fininstalltime 3000 gives killapp -3000.
            MeasureValueSet mvs=MeasureValueSet.create()
                    .setValue(ARG_REVUPDATE, data.revuptime)
                    .setValue(ARG_DOWNLOAD, data.findowntime-data.revuptime)
                    .setValue(ARG_INSTALL, data.fininstalltime-data.findowntime)
                    .setValue(ARG_KILLAPP, data.killapptime-data.fininstalltime)
                    .setValue(ARG_REBOOT, data.reboottime-data.killapptime);
            AppMonitor.Stat.commit(MODULE, POINT_BUNDLE, dvs, mvs);
        }
    }
	
}
