package com.jalvidor.lib.common;

/**
 * 事件 id 的基类：各应用继承它并加上自己的事件 id，用于 SystemEvent
 */
public class SystemEventID {
}
