/*
 * A plain id and name pair. The empty constructor leaves both null; the other constructor sets
 * both.
 */
package com.alibaba.dt.cloudbi.page.biz.bo.dashboard;

/**
 * DashboardCanvasBO.
 */
public class DashboardCanvasBO {
    public String id;
    public String name;

    public DashboardCanvasBO() {

    }

    public DashboardCanvasBO(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
