/*
 * Wraps any adapter object and answers HeterogeneousExpandableList queries by delegating when the
 * adapter implements that interface. Otherwise it reports type 0 for every group and child, and a
 * type count of 1. The list view uses it to key its cached header views by group type.
 */
package com.alibaba.dt.opm.oneui.list.expandable;

import android.widget.HeterogeneousExpandableList;

public class DtExpandableList implements HeterogeneousExpandableList
{
    private Object mAdapter;

    public DtExpandableList(Object adapter)
    {
        this.mAdapter = adapter;
    }

    @Override
    public int getGroupType(int groupPosition)
    {
        return (mAdapter == null || !(mAdapter instanceof HeterogeneousExpandableList)) ? 0 : ((HeterogeneousExpandableList)mAdapter).getGroupType(groupPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition)
    {
        return (mAdapter == null || !(mAdapter instanceof HeterogeneousExpandableList)) ? 0 : ((HeterogeneousExpandableList)mAdapter).getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount()
    {
        // A count of 1 matches the type 0 fallback, so anything keyed by type holds exactly one
        // slot for adapters that declare no types.
        return (mAdapter == null || !(mAdapter instanceof HeterogeneousExpandableList)) ? 1 : ((HeterogeneousExpandableList)mAdapter).getChildTypeCount();
    }

    @Override
    public int getGroupTypeCount()
    {
        return (mAdapter == null || !(mAdapter instanceof HeterogeneousExpandableList)) ? 1 : ((HeterogeneousExpandableList)mAdapter).getGroupTypeCount();
    }

}
