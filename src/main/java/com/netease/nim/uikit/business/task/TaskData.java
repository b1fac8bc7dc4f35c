/*
 * Holds one task entry as strings. TaskFragment builds a list of these by handing the server's
 * "dt" JSON array to fastjson, which fills the fields by matching names, so field names must match
 * the response keys. List items supply task_id when a task is claimed, and task_id plus
 * interlinking_id when its details are opened. Implementing Serializable allows Java serialization
 * of an instance.
 */
package com.netease.nim.uikit.business.task;

import java.io.Serializable;

public class TaskData implements Serializable {
    public String task_id;                            //   任务ID
    public String interlinking_id;                   //    功能分类ID
    public String interlinking_name;                 //     功能分类名
    public String fgfl;                              //    风格分类名
    public String taskquality;                       //      任务品质
    /**
     * Counts and dates are kept as the raw strings from the response; nothing here parses them.
     */
    public String drawing;                           //       出图份数
    public String drawingnot;                         //     出图完成时间
    public String yesimagedate;                       //     效果图完成时间
    public String taskimage;
    /**
     * Each accessor below only reads or writes its same-named field, with no checks.
     */
    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getInterlinking_id() {
        return interlinking_id;
    }

    public void setInterlinking_id(String interlinking_id) {
        this.interlinking_id = interlinking_id;
    }

    public String getInterlinking_name() {
        return interlinking_name;
    }

    public void setInterlinking_name(String interlinking_name) {
        this.interlinking_name = interlinking_name;
    }

    public String getFgfl() {
        return fgfl;
    }

    public void setFgfl(String fgfl) {
        this.fgfl = fgfl;
    }

    public String getTaskquality() {
        return taskquality;
    }

    public void setTaskquality(String taskquality) {
        this.taskquality = taskquality;
    }

    public String getDrawing() {
        return drawing;
    }

    public void setDrawing(String drawing) {
        this.drawing = drawing;
    }

    public String getDrawingnot() {
        return drawingnot;
    }

    public void setDrawingnot(String drawingnot) {
        this.drawingnot = drawingnot;
    }

    public String getYesimagedate() {
        return yesimagedate;
    }

    public void setYesimagedate(String yesimagedate) {
        this.yesimagedate = yesimagedate;
    }

    public String getTaskimage() {
        return taskimage;
    }

    public void setTaskimage(String taskimage) {
        this.taskimage = taskimage;
    }
}
