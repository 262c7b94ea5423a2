/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.example.distribution.bean;

public class ErpGoodsBean {
}
