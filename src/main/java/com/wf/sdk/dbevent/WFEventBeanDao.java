/*
 * Storage contract for locally kept events: add one, read all or a limited number as a JSON array,
 * count them, and delete all, some or old ones.
 */
package com.wf.sdk.dbevent;

import com.wf.sdk.obj.WFEventBean;

import org.json.JSONArray;

/**
 * 本地打点事件的存取
 */
public interface WFEventBeanDao {
    void addEvent(WFEventBean wfEventBean);

    JSONArray findAllEvents();

    int findEventCountsByTime();

    JSONArray findEventsByCounts(int limit);

    void delAllEvents();

    void delEventByCounts(int limit);

    int delOldTimeEvent();
}
