/*
 * Orders beans by ascending priority, returning -1 rather than 0 when priorities are equal.
 */
package com.wf.sdk.acd.acdbean;

import java.util.Comparator;

public class WFSortByPriority implements Comparator<WFACDBean> {

    public int compare(WFACDBean first, WFACDBean second) {

        if (first.getPriority() > second.getPriority()) {
            return 1;
        }
        return -1;
    }

}
