/*
 * Names a group of tasks and holds its TaskInfo entries from the "tasks" array.
 */
package com.ixrenix.huahua.video.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskGroup {
    @SerializedName("groupName")
    public String groupName;

    @SerializedName("tasks")
    public List<TaskInfo> tasks;
}
