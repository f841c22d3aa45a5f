/*
 * Runnable holding a report, a parameter map and an event id; running it calls the report's post
 * with that report's own url field, and any Throwable it raises is swallowed.
 */
package com.taobao.accs.ut;

import java.util.LinkedHashMap;

class WjasReport$1 implements Runnable
{
  final WjasReport report;
  final LinkedHashMap param;
  final String eventId;

  WjasReport$1(WjasReport paramWjasReport, LinkedHashMap paramLinkedHashMap, String paramString)
  {
    this.report = paramWjasReport;
    this.param = paramLinkedHashMap;
    this.eventId = paramString;
  }

  @Override
  public void run()
  {
    try
    {
      // Reads url from the report at run time, not when the task was built.
      this.report.post(this.report.url, this.param, this.eventId);
  } catch (Throwable localThrowable) {
	  
  }
    
  }
}
