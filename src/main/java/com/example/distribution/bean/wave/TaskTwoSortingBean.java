package com.example.distribution.bean.wave;

/**
 * 描述：播种中任务 弹窗数据
 */
public class TaskTwoSortingBean {
}
