/*
 * A named task group whose list holds the TaskListInner items shown beneath it.
 */
package com.example.jk.makemoney.bean;

import java.util.List;

/**
 * 任务分组 (api/mm_task_list)
 */

public class TaskListoutter {

    private String name;
    private List<TaskListInner> list;

    public String getName() {
        return name;
    }

    public List<TaskListInner> getList() {
        return list;
    }
}
