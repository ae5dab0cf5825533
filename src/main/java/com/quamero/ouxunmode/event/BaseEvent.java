package com.quamero.ouxunmode.event;

//事件的基类
public class BaseEvent {

}
