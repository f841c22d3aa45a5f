package com.alibaba.motu.crashreporter.builder.collectorService.collector.logcat;

import com.alibaba.motu.crashreporter.builder.collectorService.collector.logcat.collections.RingLinkedList;
import com.alibaba.motu.crashreporter.logger.MotuLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a logcat buffer of this process's device log (logcat -d), keeping its last tailSize lines
 * and returning no more than the last maxSize characters of them, in whole lines.
 */
public class LogcatService {

    /**
     * @param buffer the buffer's name, used when withBuffer is set (else the main buffer)
     * @return the lines kept, each with its line end, or "" when logcat can't be read
     */
    public static String logcat(String buffer, boolean withBuffer, int maxSize, int tailSize) {
        List<String> command = new ArrayList<String>();
        command.add("logcat");
        command.add("-d");
        command.add("-v");
        command.add("time");
        if (withBuffer) {
            command.add("-b");
            command.add(buffer);
        }
        RingLinkedList<String> lines = new RingLinkedList<String>(tailSize);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int read = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line + "\n");
                read += line.length() + 1;
            }
            reader.close();
            process.destroy();
        } catch (Exception e) {
            MotuLogger.w("LogcatService", "logcat " + buffer + ": " + e);
        }
        String result = lines.toString();
        if (result.length() > maxSize) {
            result = result.substring(result.indexOf('\n', result.length() - maxSize - 1) + 1);
        }
        return result;
    }
}
