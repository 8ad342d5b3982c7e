/*
 * Serializable payload pairing an order entity with its list position, posted through EventBus.
 */
package com.rendatia.hsjt.getui;

import com.rendatia.hsjt.entity.qd.QiangDanEntity;

import java.io.Serializable;

public class Event_OrderStatusData implements Serializable {
    public QiangDanEntity orderDetail;
    public int position;
}
