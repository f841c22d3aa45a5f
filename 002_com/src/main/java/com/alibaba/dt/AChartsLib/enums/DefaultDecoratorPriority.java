package com.alibaba.dt.AChartsLib.enums;

/**
 * Tags and default priorities of the decorators. A strategy keeps its decorators ordered by
 * priority, lower first; equal priorities keep the order they were added in.
 */
public enum DefaultDecoratorPriority {
    ORIGIN_DECORATOR("OriginDecorator", 0),
    DESCRIPTION_DECORATOR("DescriptionDecorator", 0);

    private String mTag;
    private int mPriority;

    DefaultDecoratorPriority(String tag, int priority) {
        this.mTag = tag;
        this.mPriority = priority;
    }

    public String getTag() {
        return mTag;
    }

    public int getPriority() {
        return mPriority;
    }
}
