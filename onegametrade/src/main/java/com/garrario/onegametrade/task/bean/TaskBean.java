/*
 * Read-only holder for one newbie task; the id and status are ints, while the reward points are a
 * string.
 */
package com.garrario.onegametrade.task.bean;

/**
 * A newbie task; task_status 0 to do, 1 reward ready, 2 done.
 */
public class TaskBean {
    private int tid;
    private String task_name;
    private String reward_integral;
    private String task_icon;
    private int task_status;

    public int getTid() {
        return tid;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getReward_integral() {
        return reward_integral;
    }

    public String getTask_icon() {
        return task_icon;
    }

    public int getTask_status() {
        return task_status;
    }
}
