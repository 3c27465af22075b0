/*
 * Plain holder for one stored tracking event, with public unvalidated fields.
 */
package com.wf.sdk.obj;

/**
 * 本地保存的打点事件（表wfevent的一行）
 */
public class WFEventBean {
    public String sid;
    public int sid_index;
    public long occur_time;
    public String event_data;
}
