/*
 * Wraps a result made of a boxed Integer type, which may be null, plus a WaveBean and an
 * OrderBean. The class itself never checks type or links it to which of the two is set.
 */
package com.example.distribution.combinepick.bean;

public class WaveOrderResultBean {

    private Integer type;
    private WaveBean waveResultDTO;
    private OrderBean order;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public WaveBean getWaveResultDTO() {
        return waveResultDTO;
    }

    public void setWaveResultDTO(WaveBean waveResultDTO) {
        this.waveResultDTO = waveResultDTO;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }
}
