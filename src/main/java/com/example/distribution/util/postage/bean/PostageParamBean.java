package com.example.distribution.util.postage.bean;

public class PostageParamBean {
}
