/*
 * User adapter for this channel that inherits WFUserAdapter unchanged.
 */
package com.wf.sdk;

import com.wf.sdk.adaimpl.WFUserAdapter;

public class AlipayZhaoShangH5User extends WFUserAdapter {


}
