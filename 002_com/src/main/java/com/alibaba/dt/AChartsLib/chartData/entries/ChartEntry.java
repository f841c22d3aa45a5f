package com.alibaba.dt.AChartsLib.chartData.entries;

/**
 * One point of a data set: its index on the x axis and its value (a label for x entries, a
 * number for y entries).
 */
public class ChartEntry<T> {
    private float mIndex;
    private T mValue;

    public ChartEntry(float index, T value) {
        this.mIndex = index;
        this.mValue = value;
    }

    public float getIndex() {
        return mIndex;
    }

    public T getValue() {
        return mValue;
    }
}
