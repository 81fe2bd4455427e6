/*
 * Adds a login event id to the event ids inherited from SystemEventID.
 */
package com.jalvidor.express.business;

import com.jalvidor.lib.common.SystemEventID;

public class SystemEventApp extends SystemEventID {
    public static final int EVENT_LOGIN = 1001;
}
