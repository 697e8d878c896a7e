/*
 * Hook that receives a ViewHolder so the implementer can bind view events.
 */
package cn.cu.cloud.anylink.imp;

import cn.cu.cloud.anylink.base.ViewHolder;

public interface AdapterEvent {
    void setViewEvent(ViewHolder holder);
}
