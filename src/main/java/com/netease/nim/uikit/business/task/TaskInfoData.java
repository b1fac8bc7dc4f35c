/*
 * Holds one task's detail fields as strings, with public fields and plain accessors for each.
 * Unlike TaskData, it keeps interlinking as a single value instead of a separate id and name, and
 * it adds kjfl, kjxf, hxfl and customer_name. Nothing is validated or parsed, and unset fields
 * stay null. Implementing Serializable requires every field type to be serializable, which String
 * is.
 */
package com.netease.nim.uikit.business.task;

import java.io.Serializable;

public class TaskInfoData implements Serializable {
    public String task_id;                            //   任务ID
    public String interlinking;                   //    功能分类-风格分类
    public String fgfl;                              //    风格分类
    public String taskquality;                       //      任务品质
    public String drawing;                           //       出图份数
    public String drawingnot;                         //     出图完成时间
    public String yesimagedate;                       //     效果图完成时间
    public String taskimage;
    /**
     * Each accessor only reads or writes its same-named field.
     */
    public String getTask_id() {
        return task_id;
    }
    /**
     * These fields sit between getTask_id and setTask_id; the placement has no effect, since Java
     * lets fields and methods appear in any order.
     */
    public String kjfl;
    public String kjxf;
    public String hxfl;
    public String customer_name;
    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getInterlinking() {
        return interlinking;
    }

    public void setInterlinking(String interlinking) {
        this.interlinking = interlinking;
    }

    public String getFgfl() {
        return fgfl;
    }

    public void setFgfl(String fgfl) {
        this.fgfl = fgfl;
    }

    public String getKjfl() {
        return kjfl;
    }

    public void setKjfl(String kjfl) {
        this.kjfl = kjfl;
    }

    public String getKjxf() {
        return kjxf;
    }

    public void setKjxf(String kjxf) {
        this.kjxf = kjxf;
    }

    public String getHxfl() {
        return hxfl;
    }

    public void setHxfl(String hxfl) {
        this.hxfl = hxfl;
    }

    public String getCustomer_name() {
        return customer_name;
    }


    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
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
