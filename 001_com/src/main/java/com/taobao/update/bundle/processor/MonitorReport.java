/*
 * Reports a file name, MD5 and size to AppMonitor under module "dexMerge", point "Monitor".
 * getInstance lazily creates one shared instance whose constructor registers the dimension and
 * measure sets, so registration happens before the first commit. Each trace call refills the same
 * reused value sets and commits one stat record.
 */
package com.taobao.update.bundle.processor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class MonitorReport {
    private DimensionValueSet interactiveDSet;
    private MeasureValueSet interactiveMSet;

    public MonitorReport(){
        interactiveDSet = DimensionValueSet.create();
        interactiveMSet = MeasureValueSet.create();

        DimensionSet interactiveDimensionSet= DimensionSet.create().addDimension("FileName").addDimension("Md5");
        MeasureSet interactiveMeasureSet = MeasureSet.create().addMeasure("FileSize");
        AppMonitor.register("dexMerge", "Monitor", interactiveMeasureSet, interactiveDimensionSet);
    }

    private static MonitorReport mMonitorReport = null;

    /**
     * Synchronized so that concurrent first calls create, and register, only one instance.
     */
    public static synchronized MonitorReport getInstance() {

        if(null == mMonitorReport) {
            mMonitorReport = new MonitorReport();
        }

        return mMonitorReport;
    }

    public void trace(String FileName,String Md5,String FileSize){
        try {
            // FileSize is parsed as a double, so "2048" is reported as 2048.0; a non-numeric size
            // throws, and the empty catch drops that record without reporting it.
            AppMonitor.Stat.commit("dexMerge", "Monitor",interactiveDSet.setValue("FileName", FileName).setValue("Md5", Md5), interactiveMSet.setValue("FileSize",Double.parseDouble(FileSize)));
        }catch(Exception e){
        }
    }

}
