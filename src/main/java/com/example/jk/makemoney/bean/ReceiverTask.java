package com.example.jk.makemoney.bean;

/**
 * 领取任务的返回 (api/getgold)。Only success matters; no member is read.
 */

public class ReceiverTask {
}
