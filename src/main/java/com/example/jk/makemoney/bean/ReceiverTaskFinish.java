package com.example.jk.makemoney.bean;

/**
 * 领取任务  完成任务  bean
 */

public class ReceiverTaskFinish {
}
